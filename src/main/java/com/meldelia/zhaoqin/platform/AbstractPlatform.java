/*
 * Gives every Platform hook that a platform may ignore a default that does nothing: start, resume,
 * pause, stop, new intents, focus and activity results. Subclasses must still supply the type, SDK
 * setup, login, payment, account switch and destroy.
 */
package com.meldelia.zhaoqin.platform;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * Base of the platforms: the platform-specific calls stay abstract, the lifecycle hooks do nothing.
 */
public abstract class AbstractPlatform implements Platform {

	@Override
	public void start() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void stop() {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void windowFocusChanged(boolean hasFocus) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// The default reports every key as not handled by the platform.
		return false;
	}

	@Override
	public boolean getIsNeedWaitForSdk() {
		// By default a platform needs no wait for its SDK.
		return false;
	}
}
