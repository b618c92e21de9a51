/*
 * Keeps a static login status that the game reads and writes, 0 until set, and passes account
 * switching to whatever platform GameManager holds.
 */
package com.meldelia.zhaoqin;

import com.meldelia.zhaoqin.platform.GameManager;

/**
 * The bridge that the game calls for its login status and account switching.
 */
public class Test {

	private static int loginStatus = 0;

	public static int getLoginStatus() {
		return loginStatus;
	}

	public static void setLoginStatus(int status) {
		loginStatus = status;
	}

	public static void changeAccountOrGotoSDKLogin() {
		// Throws NullPointerException if no platform has been registered with GameManager yet.
		GameManager.getPlatform().switchAccount();
	}
}
