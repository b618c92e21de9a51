/*
 * Static registry. setPlatform and setActivity keep the references they are given until they are
 * replaced. Both start null, so getPlatform returns null until a platform has been set.
 */
package com.meldelia.zhaoqin.platform;

import com.meldelia.zhaoqin.GameActivity;

/**
 * Holds the platform that the launcher registers and the running game activity.
 */
public class GameManager {

	private static Platform platform = null;
	private static GameActivity activity = null;

	public static void setPlatform(Platform p) {
		platform = p;
	}

	public static Platform getPlatform() {
		return platform;
	}

	public static void setActivity(GameActivity a) {
		activity = a;
	}
}
