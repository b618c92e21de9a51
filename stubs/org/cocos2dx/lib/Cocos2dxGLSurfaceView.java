/*
 * Stand-in for the cocos2d-x engine's GL view (engine not rebuilt here): starts no GL thread.
 * The values the game's C++ side would report (timers, post-notify URL, version code) are plain
 * static fields that a test sets as the game would; what the Java side hands to the game
 * (login result, head picture path) is kept for a test to read.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import org.json.JSONObject;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	private static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;
	public static String appName;
	public static int updatePushTime, playerLeftTiliTime, playerLeftNeiLiTime, firstFreeCardTime,
			fastestCombineMijiTime, digCornerSuccTime, foodAfternoonTime, foodAndEscortTime,
			sociatyBattleApplyTime, sociatyBattleOpenTime, rapineReciveTime, towerOpenTime,
			sociatyBossOpenTime, worldBossOpenTime, gardenHarvestTime, escortArrivalTime, versionCode;
	public static String postNotifyUrl;

	public JSONObject loginInfo;
	public boolean loginResult;
	public String headPath;
	private Cocos2dxRenderer mCocos2dxRenderer;
	private Cocos2dxGLSurfaceViewListener mListener;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		// Only registers this instance, unlike cocos2d-x, whose constructor also sets up GL ES 2
		// and focus.
		mCocos2dxGLSurfaceView = this;
	}

	public static Cocos2dxGLSurfaceView getCocos2dxGLSurfaceView() {
		return mCocos2dxGLSurfaceView;
	}

	public static void setAppName(String name) {
		appName = name;
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		// Only stores the renderer, unlike cocos2d-x, whose setter also calls setRenderer and so
		// starts the GL thread.
		mCocos2dxRenderer = renderer;
	}

	public Cocos2dxRenderer getCocos2dxRenderer() {
		return mCocos2dxRenderer;
	}

	public void setCocos2dxGLSurfaceViewListener(Cocos2dxGLSurfaceViewListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mListener != null && mListener.onTouchEvent(event);
	}

	public void returnLogin(JSONObject info, boolean result) {
		loginInfo = info;
		loginResult = result;
	}

	public void updateHead(String path) {
		headPath = path;
	}

	public static int getUpdatePushTime() { return updatePushTime; }
	public static int getPlayerLeftTiliTime() { return playerLeftTiliTime; }
	public static int getPlayerLeftNeiLiTime() { return playerLeftNeiLiTime; }
	public static int getFirstFreeCardTime() { return firstFreeCardTime; }
	public static int getFastestCombineMijiTime() { return fastestCombineMijiTime; }
	public static int getDigCornerSuccTime() { return digCornerSuccTime; }
	public static int getFoodAfternoonTime() { return foodAfternoonTime; }
	public static int getFoodAndEscortTime() { return foodAndEscortTime; }
	public static int getSociatyBattleApplyTime() { return sociatyBattleApplyTime; }
	public static int getSociatyBattleOpenTime() { return sociatyBattleOpenTime; }
	public static int getRapineReciveTime() { return rapineReciveTime; }
	public static int getTowerOpenTime() { return towerOpenTime; }
	public static int getSociatyBossOpenTime() { return sociatyBossOpenTime; }
	public static int getWorldBossOpenTime() { return worldBossOpenTime; }
	public static int getGardenHarvestTime() { return gardenHarvestTime; }
	public static int getEscortArrivalTime() { return escortArrivalTime; }
	public static String getPostNotifyUrl() { return postNotifyUrl; }
	public static int getVersionCode() { return versionCode; }
}
