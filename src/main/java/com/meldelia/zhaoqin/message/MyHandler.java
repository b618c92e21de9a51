/*
 * A main-thread Handler holding the GameActivity whose exit it drives. deallocMyHandler drops
 * pending messages and the activity, after which every message is ignored.
 */
package com.meldelia.zhaoqin.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meldelia.zhaoqin.GameActivity;

/**
 * Handles the game's exit requests on the main thread: what 3, arg1 1 asks first, arg1 2 exits at once.
 */
public class MyHandler extends Handler {

	private GameActivity activity;

	public MyHandler(GameActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A null activity means deallocMyHandler has already run; any what other than 3, and any
		// arg1 other than 1 or 2, does nothing.
		if (msg.what != 3 || activity == null) {
			return;
		}
		if (msg.arg1 == 1) {
			// The negative button has no listener, so it only dismisses the dialog and the game
			// goes on.
			new AlertDialog.Builder(activity)
					.setTitle("确定退出游戏吗?")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									activity.deallocInstance();
								}
							})
					.setNegativeButton("取消", null).show();
		} else if (msg.arg1 == 2) {
			activity.deallocInstance();
		}
	}

	public void deallocMyHandler() {
		// Passing null removes every pending callback and message of this handler, so nothing
		// queued earlier reaches the activity later.
		removeCallbacksAndMessages(null);
		activity = null;
	}
}
