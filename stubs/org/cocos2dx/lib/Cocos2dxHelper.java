/*
 * Stand-in for the cocos2d-x engine's helper (engine not rebuilt here): init does nothing; the
 * background music that is paused and resumed is kept as a flag.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;

public class Cocos2dxHelper {

	public static boolean backgroundMusicPaused = false;

	/**
	 * Empty here; cocos2d-x's init sets up audio and file paths.
	 */
	public static void init(Context context, Activity activity) {
	}

	public static void pauseBackgroundMusic() {
		backgroundMusicPaused = true;
	}

	public static void resumeBackgroundMusic() {
		backgroundMusicPaused = false;
	}
}
