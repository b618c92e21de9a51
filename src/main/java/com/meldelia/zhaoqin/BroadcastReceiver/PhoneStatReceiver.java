/*
 * Maps phone broadcasts to Cocos2dxHelper music calls. The outgoing-call broadcast is matched by
 * its action, and the ringing, off-hook and idle cases are matched by the EXTRA_STATE string. Any
 * other state, or none, leaves the music as it is.
 */
package com.meldelia.zhaoqin.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Pauses the game's background music during a call and resumes it when the phone is idle again.
 */
public class PhoneStatReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// state is null when the intent carries no EXTRA_STATE; because equals is called on the
		// constants, a null state fails every test and neither branch runs.
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())
				|| TelephonyManager.EXTRA_STATE_RINGING.equals(state)
				|| TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			Cocos2dxHelper.pauseBackgroundMusic();
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			Cocos2dxHelper.resumeBackgroundMusic();
		}
	}
}
