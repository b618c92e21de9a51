/*
 * The contract each login and payment platform implements: SDK setup, login, payment and account
 * switching. It also takes the activity's lifecycle, intent, focus, result and key callbacks.
 */
package com.meldelia.zhaoqin.platform;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * What the game and GameActivity ask of a login/payment platform.
 */
public interface Platform {

	/**
	 * DangLePlatform returns 1, which StartTest checks and which ExitTest expects to find saved
	 * under PlatformType after exit.
	 */
	int getPlatformType();

	void initSDK(Context activity);

	void showLoginScene();

	/**
	 * DangLePlatformTest shows amount 60 reaching the SDK's money argument unchanged, gameServerId
	 * passed as the transaction number, and roleId not passed on.
	 */
	void showPayScene(String gameServerId, String roleId, int amount, String roleName, String serverName);

	void switchAccount();

	void start();

	void resume();

	void pause();

	void stop();

	void destroy();

	void onNewIntent(Intent intent);

	void windowFocusChanged(boolean hasFocus);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	boolean onKeyDown(int keyCode, KeyEvent keyEvent);

	boolean getIsNeedWaitForSdk();
}
