/*
 * A Handler bound to the main looper that shows each queued text message as a short toast. Because
 * it is bound to the main looper, any thread may post to it.
 */
package com.meldelia.zhaoqin.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.meldelia.zhaoqin.GameActivity;

/**
 * Shows the game's error messages (a message whose obj is text) as toasts.
 */
public class ErrorMsgHandler extends Handler {

	public ErrorMsgHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		// An obj that is not a String, including null, is dropped without a toast; what and the
		// arg fields are ignored.
		if (msg.obj instanceof String) {
			Toast.makeText(GameActivity.getContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
