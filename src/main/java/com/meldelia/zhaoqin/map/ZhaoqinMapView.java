/*
 * Wraps one shared BMapManager. initBMapManager creates and inits it once, onResume and onPause
 * start and stop it, and destroy tears it down and clears the field, so a later init makes a fresh
 * one. Until init, and again after destroy, every call does nothing. The touch and instance-state
 * hooks are empty.
 */
package com.meldelia.zhaoqin.map;

import android.os.Bundle;
import android.view.MotionEvent;

import com.baidu.mapapi.BMapManager;
import com.meldelia.zhaoqin.GameActivity;

/**
 * Static holder of the map SDK's manager. No map view is shown, so touches and instance state
 * have nothing to act on.
 */
public class ZhaoqinMapView {

	/**
	 * Package-private; null means not yet created, or destroyed.
	 */
	static BMapManager mBMapMan = null;

	public static void initBMapManager() {
		if (mBMapMan == null) {
			// Needs GameActivity.getGameActivity() to return the running activity already, or this
			// line throws; only its application context is kept by the manager.
			mBMapMan = new BMapManager(GameActivity.getGameActivity().getApplicationContext());
			mBMapMan.init();
		}
	}

	public static void onResume() {
		if (mBMapMan != null) {
			mBMapMan.start();
		}
	}

	public static void onPause() {
		if (mBMapMan != null) {
			mBMapMan.stop();
		}
	}

	public static void destroy() {
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
	}

	public static void onTouchEvent(MotionEvent event) {
	}

	public static void onSaveInstanceState(Bundle outState) {
	}

	public static void onRestoreInstanceState(Bundle savedInstanceState) {
	}
}
