/*
 * Builds and posts one notification for each alarm broadcast. The notifyType extra serves both as
 * the PendingIntent request code and as the notification id. Each type therefore replaces its own
 * earlier notification and gets its own tap intent, while the title and content come from string
 * extras.
 */
package com.meldelia.zhaoqin.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the reminder that an alarm of GameActivity.onDestroy carries; tapping it opens the game.
 */
public class NotifyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// An intent without notifyType uses 0, the same id as a real type 0 (ExitTest schedules
		// one).
		int notifyType = intent.getIntExtra("notifyType", 0);
		// The package's launch intent, so a tap starts the launcher activity, which the tests
		// resolve to MainActivity.
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		PendingIntent contentIntent = PendingIntent.getActivity(context, notifyType, launchIntent, 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(intent.getStringExtra("title"))
				.setContentText(intent.getStringExtra("content"))
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notifyType, notification);
	}
}
