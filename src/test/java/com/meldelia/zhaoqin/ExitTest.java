/*
 * Robolectric tests of leaving the game. The back key shows an exit dialog whose confirm button
 * kills the process. deallocInstance schedules reminder alarms from static timers and saves
 * settings, and the next start cancels those alarms. A fired alarm posts its notification.
 * alarms() indexes the shadow AlarmManager's pending alarms by notifyType, and delay() turns a
 * trigger time into whole seconds from now.
 */
package com.meldelia.zhaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.meldelia.zhaoqin.youai.MainActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Read through its shadow, this lists every alarm the app has scheduled and not cancelled.
	 */
	private final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

	/** The scheduled alarms by the notifyType that they carry. */
	private Map<Integer, ScheduledAlarm> alarms() {
		Map<Integer, ScheduledAlarm> byType = new HashMap<Integer, ScheduledAlarm>();
		for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			// An alarm whose saved intent lacks notifyType is filed under 99, and a later alarm of
			// the same type overwrites an earlier one in the map.
			byType.put(shadowOf(alarm.operation).getSavedIntent().getIntExtra("notifyType", 99), alarm);
		}
		return byType;
	}

	/** Seconds from now until the alarm of this notifyType goes off. */
	private long delay(int notifyType) {
		// Adding 500 ms before dividing rounds to the nearest second, which absorbs the few
		// milliseconds between scheduling and this call: a trigger 300 995 ms ahead gives (300995
		// + 500) / 1000 = 301.
		return (alarms().get(notifyType).getTriggerAtMs() - System.currentTimeMillis() + 500) / 1000;
	}

	private static MainActivity startGame() {
		// setup() drives create, start, postCreate, resume and visible, so each call gives a fully
		// started game.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void backKeyAsksThenExits() {
		MainActivity activity = startGame();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// Runs once with login status 2 and once with 0; each round resets the dialog record so
		// getLatestDialog sees only that round's dialog.
		for (int status : new int[] { 2, 0 }) {
			com.meldelia.zhaoqin.Test.setLoginStatus(status);
			ShadowAlertDialog.reset();
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// Idling the main looper lets main-thread work posted by the key handling run before
			// the checks.
			shadowOf(Looper.getMainLooper()).idle();

			// The back key must also reach the Cocos2d-x renderer.
			assertEquals(KeyEvent.KEYCODE_BACK, activity.getCocos2dxGLSurfaceView().getCocos2dxRenderer().lastKeyDown);
			// The default is the opposite of the expected value, so the check only passes if the
			// key was written: true for status 2, false for 0.
			assertEquals(status == 2, prefs.getBoolean("YOUAILOGIN", status != 2));
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			if (status == 2) {
				// Cancelling in the first round must leave the process alive; the second round's
				// dialog is confirmed after the loop.
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
			}
		}
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// ShadowProcess records the kill instead of ending the test process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void exitSchedulesRemindersAndNextStartCancelsThem() {
		// Static values read when the game exits; in the checks below, 300, 50 and 20 reappear as
		// delays of 301, 51 and 21 seconds.
		Cocos2dxGLSurfaceView.playerLeftTiliTime = 100;
		Cocos2dxGLSurfaceView.playerLeftNeiLiTime = 300;
		Cocos2dxGLSurfaceView.fastestCombineMijiTime = 50;
		Cocos2dxGLSurfaceView.towerOpenTime = 20;
		Cocos2dxGLSurfaceView.firstFreeCardTime = 10;
		Cocos2dxGLSurfaceView.digCornerSuccTime = 0;
		Cocos2dxGLSurfaceView.versionCode = 7;
		Cocos2dxGLSurfaceView.postNotifyUrl = "http://localhost/notify";

		startGame().deallocInstance();

		// Each delay is matched by notifyType: 0 at one hour, -1, -3 and -12 at one second past
		// their set values.
		assertEquals(3600, delay(0));
		assertEquals(301, delay(-1));
		assertEquals(51, delay(-3));
		assertEquals(21, delay(-12));
		// Type -4 is expected exactly two days out.
		assertEquals(2 * 24 * 3600, delay(-4));
		Map<Integer, ScheduledAlarm> alarms = alarms();
		Calendar morning = Calendar.getInstance();
		morning.setTimeInMillis(alarms.get(-5).getTriggerAtMs());
		// Only the hour of type -5 is checked, 9 in the local time zone, not the day.
		assertEquals(9, morning.get(Calendar.HOUR_OF_DAY));
		// With these inputs, types -2 and -6 must not be scheduled.
		assertFalse(alarms.containsKey(-2) || alarms.containsKey(-6));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		assertEquals(7, prefs.getInt("versionCode", 0));
		assertEquals("http://localhost/notify", prefs.getString("postNotifyURL", null));
		// The exit also saves the version code, the notify URL and the platform type 1 in the
		// default preferences.
		assertEquals(1, prefs.getInt("PlatformType", 0));

		// Type -5 is removed by hand, so the next start must cancel the remaining timer reminders.
		alarmManager.cancel(alarms.get(-5).operation);
		startGame();
		alarms = alarms();
		assertFalse(alarms.containsKey(0) || alarms.containsKey(-1) || alarms.containsKey(-3) || alarms.containsKey(-4)
				|| alarms.containsKey(-12));

		startGame().deallocInstance();
		// After the later exit, -5 is still absent, so that exit did not schedule it again.
		assertFalse(alarms().containsKey(-5));
	}

	@Test
	public void reminderAlarmPostsItsNotification() {
		// Only the tower time is set, which is enough for a type -12 alarm to exist.
		Cocos2dxGLSurfaceView.towerOpenTime = 20;
		startGame().deallocInstance();
		// Fires the alarm by broadcasting its saved intent rather than by advancing the clock.
		context.sendBroadcast(shadowOf(alarms().get(-12).operation).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The shadow keeps notifications by id, and NotifyReceiver uses notifyType as the id.
		Notification notification = shadowOf(manager).getNotification(-12);
		assertEquals("Zhaoqin", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("The tower is open.", notification.extras.getString(Notification.EXTRA_TEXT));
		// Auto-cancel comes from setAutoCancel(true) in NotifyReceiver.
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		PendingIntent tap = notification.contentIntent;
		// The tap intent is the package launch intent, which resolves to MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
	}
}
