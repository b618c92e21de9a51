/*
 * Robolectric tests of the game's side jobs. They cover: a picked head picture arriving through
 * onActivityResult with request code 9; unusable picks giving only a toast; a hot-update native
 * library being copied in and the game restarted; phone states pausing music; saved SDK accounts
 * read from an encrypted SQLite table; and text error messages. Gallery is a ContentProvider under
 * the authority gallery whose one-row cursor returns the Uri's path, so LocalPicPath's content
 * branch resolves to a real file.
 */
package com.meldelia.zhaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.meldelia.zhaoqin.youai.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

	/** A picture gallery whose content Uris carry the picture's file path. */
	public static class Gallery extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns follow the requested projection, so the single value sits at index 0, where
			// LocalPicPath reads it.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { uri.getPath() });
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private final Context context = RuntimeEnvironment.getApplication();

	private static MainActivity startGame() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static File picture(File dir, String name, int width, int height) throws Exception {
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank PNG of the given size; only its dimensions matter to the tests.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static String pick(MainActivity activity, Uri uri) {
		// Cleared first, so a null result means this pick stored no head.
		Cocos2dxGLSurfaceView.getCocos2dxGLSurfaceView().headPath = null;
		ShadowToast.reset();
		// Request code 9 and RESULT_OK with the Uri as data, as a picker would return it.
		activity.onActivityResult(9, Activity.RESULT_OK, new Intent().setData(uri));
		return Cocos2dxGLSurfaceView.getCocos2dxGLSurfaceView().headPath;
	}

	@Test
	public void pickedPictureBecomesThePlayerHead() throws Exception {
		MainActivity activity = startGame();
		// Player id 5 names the saved file head5.png.
		activity.setPlayerId(5);

		String head = pick(activity, Uri.fromFile(picture(activity.getCacheDir(), "big.png", 1000, 500)));
		// The head is saved under the external cache directory in playerHead.
		assertEquals(new File(activity.getExternalCacheDir(), "playerHead/head5.png").getAbsolutePath(), head);
		Bitmap saved = BitmapFactory.decodeFile(head);
		// A 1000x500 picture comes out 640x640.
		assertEquals(640, saved.getWidth());
		assertEquals(640, saved.getHeight());

		Robolectric.setupContentProvider(Gallery.class, "gallery");
		// The file name has no extension, yet the picture is still accepted.
		File small = picture(Environment.getExternalStorageDirectory(), "small", 100, 80);
		head = pick(activity, Uri.parse("content://gallery" + small.getAbsolutePath()));
		// A 100x80 picture keeps width 100, unlike the large one above.
		assertEquals(100, BitmapFactory.decodeFile(head).getWidth());
	}

	@Test
	public void unusablePicturesOnlyShowTheTip() {
		MainActivity activity = startGame();
		String tip = activity.getString(R.string.imageisnotrightformedtips);

		// null data; a content Uri with no provider, so the query gives no cursor; and the opaque
		// file:photo, whose getPath is null. Each must store no head and show the
		// imageisnotrightformedtips toast.
		for (Uri uri : new Uri[] { null, Uri.parse("content://nowhere/1"), Uri.parse("file:photo") }) {
			assertNull(pick(activity, uri));
			assertEquals(tip, ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void hotUpdateReplacesTheGameLibrary() throws Exception {
		MainActivity activity = startGame();
		File hotRoot = new File(Environment.getExternalStorageDirectory(), ".Zhaoqin");
		hotRoot.createNewFile(); // a hot-update folder that can't be listed
		// loadLib(true) must return normally here.
		activity.loadLib(true);
		hotRoot.delete();
		File hotDir = new File(hotRoot, "resource");
		File away = new File(Environment.getExternalStorageDirectory(), "away");
		hotDir.mkdirs();
		File so = new File(hotDir, "libZhaoQin_Android.so");
		// Builds an empty shared library from /dev/null with the host gcc, so this test needs gcc
		// on the path.
		assertEquals(0, new ProcessBuilder("gcc", "-shared", "-o", so.getPath(), "-x", "c", "/dev/null")
				.inheritIO().start().waitFor());
		// The version file beside the library holds 2, the value getLibVerCodeJni must report once
		// it is loaded.
		Files.write(new File(hotDir, "libZhaoQin_Android.txt").toPath(), "2\n".getBytes());
		File lib = new File(activity.getFilesDir(), "libs/libZhaoQin_Android.so");

		// A source library that does not exist raises no dialog.
		GameActivity.copySoToLib(new File(hotDir, "gone.so").getPath(), new File(hotDir, "libZhaoQin_Android.txt").getPath());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Copying a real library places it at files/libs and loads it at version 2. It also raises
		// a dialog whose positive button starts MainActivity again and kills the process.
		GameActivity.copySoToLib(so.getPath(), new File(hotDir, "libZhaoQin_Android.txt").getPath());
		assertTrue(lib.exists());
		assertEquals(2, GameActivity.getLibVerCodeJni());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		// The restart finds the update gone from the hot-update folder: back to the default library.
		hotDir.renameTo(away);
		// A start with the update gone must delete the copied library and report version 0.
		MainActivity restarted = startGame();
		assertFalse(lib.exists());
		assertEquals(0, GameActivity.getLibVerCodeJni());

		// With the update in the folder again, it is copied in and loaded.
		away.renameTo(hotDir);
		// loadLib(true) copies the update in again from the hot-update folder and loads it.
		restarted.loadLib(true);
		assertTrue(lib.exists());
		assertEquals(2, GameActivity.getLibVerCodeJni());
	}

	@Test
	public void callsPauseTheMusicAndIdleResumesIt() {
		startGame();
		String[] states = { TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE,
				TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE };
		for (String state : states) {
			// The application delivers this broadcast to the PhoneStatReceiver that the started
			// game registered, which StartTest finds there.
			context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
					.putExtra(TelephonyManager.EXTRA_STATE, state));
			shadowOf(Looper.getMainLooper()).idle();
			// Comparing with != by reference works because the array holds the very same constant
			// objects: paused after ringing and off hook, cleared after each idle.
			assertEquals(state != TelephonyManager.EXTRA_STATE_IDLE, Cocos2dxHelper.backgroundMusicPaused);
		}
		// The outgoing-call action carries no state extra and still pauses the music.
		context.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Cocos2dxHelper.backgroundMusicPaused);
	}

	@Test
	public void savedSdkAccountsComeNewestFirstAndDecoded() throws Exception {
		MainActivity activity = startGame();
		// Creates, in the app's database cmge_sdk_db, the table the game reads.
		SQLiteDatabase db = activity.openOrCreateDatabase("cmge_sdk_db", Context.MODE_PRIVATE, null);
		db.execSQL("create table cmge_sdk_account (user_id text, user_name text, user_password text, last_login_time integer)");
		// Names and passwords are encrypted with the default AES transformation under this key and
		// then Base64-encoded; getSdkUserInfo must undo both.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes("ASCII"), "AES"));
		// Two accounts with login times 100 and 200, inserted oldest first.
		String[][] rows = { { "1", "old", "pw1", "100" }, { "2", "new", "pw2", "200" } };
		for (String[] row : rows) {
			ContentValues values = new ContentValues();
			values.put("user_id", row[0]);
			values.put("user_name", Base64.getEncoder().encodeToString(cipher.doFinal(row[1].getBytes())));
			values.put("user_password", Base64.getEncoder().encodeToString(cipher.doFinal(row[2].getBytes())));
			values.put("last_login_time", Long.parseLong(row[3]));
			db.insert("cmge_sdk_account", null, values);
		}
		db.close();

		// Rows must come back by last_login_time descending (200 before 100), each as name,
		// password, then user_id.
		assertEquals(Arrays.asList(Arrays.asList("new", "pw2", "2"), Arrays.asList("old", "pw1", "1")),
				activity.getSdkUserInfo());
	}

	@Test
	public void textErrorMessagesShowAsToasts() {
		MainActivity activity = startGame();
		ShadowToast.reset();
		// An Integer obj, 42, must show no toast.
		activity.getErrorMsgHandler().obtainMessage(1, 42).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());

		// A String obj is shown as it is.
		activity.getErrorMsgHandler().obtainMessage(1, "server busy").sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("server busy", ShadowToast.getTextOfLatestToast());
	}
}
