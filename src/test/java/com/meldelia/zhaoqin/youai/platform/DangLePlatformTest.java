/*
 * Tests DangLePlatform against the Downjoy class. Each test starts MainActivity fresh and takes
 * the registered platform. login() opens the login dialog and returns the Downjoy singleton. The
 * tests call its recorded listeners with the status codes 2000, 2001 and 2002, then check what
 * reaches Cocos2dxGLSurfaceView, which alerts show and the SDK's recorded state.
 */
package com.meldelia.zhaoqin.youai.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.LoginInfo;
import com.meldelia.zhaoqin.platform.GameManager;
import com.meldelia.zhaoqin.platform.Platform;
import com.meldelia.zhaoqin.youai.MainActivity;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class DangLePlatformTest {

	private ActivityController<MainActivity> controller;
	private Platform platform;

	@Before
	public void start() {
		// Destroying clears the singleton, so each test gets a new Downjoy with no listener,
		// payment or state left over from an earlier test.
		Downjoy.getInstance().destroy();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		platform = GameManager.getPlatform();
	}

	private Downjoy login() {
		platform.showLoginScene();
		// getInstance returns the stored instance, the same one the platform opened the dialog on.
		return Downjoy.getInstance();
	}

	private static String latestAlert() {
		// The message text of the most recent alert dialog.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void loginHandsTheAccountToTheGame() throws Exception {
		// 2000 with a LoginInfo is a successful login.
		login().loginListener.callback(2000, new LoginInfo("u42", "name", "nick", "tok", null));

		JSONObject sent = Cocos2dxGLSurfaceView.getCocos2dxGLSurfaceView().loginInfo;
		// openid carries the user id, sign the token, and timestamp the string 0.
		assertEquals("u42", sent.getString("openid"));
		assertEquals("tok", sent.getString("sign"));
		assertEquals("0", sent.getString("timestamp"));
		assertTrue(Cocos2dxGLSurfaceView.getCocos2dxGLSurfaceView().loginResult);
	}

	@Test
	public void loginErrorsAlertAndCancelExits() {
		Downjoy downjoy = login();
		CallbackListener<LoginInfo> listener = downjoy.loginListener;
		Cocos2dxGLSurfaceView.getCocos2dxGLSurfaceView().loginInfo = null;
		// 2000 with null data must send no login info to the game.
		listener.callback(2000, null);
		assertNull(Cocos2dxGLSurfaceView.getCocos2dxGLSurfaceView().loginInfo);

		listener.callback(2001, new LoginInfo(null, null, null, null, "bad password"));
		// 2001 shows the error message with onError: in front.
		assertEquals("onError:bad password", latestAlert());

		// 2002 shows the message as it is, and once the looper runs, kills the process and
		// destroys the SDK.
		listener.callback(2002, new LoginInfo(null, null, null, null, "cancelled"));
		assertEquals("cancelled", latestAlert());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertEquals("destroyed", downjoy.state);
	}

	@Test
	public void paymentIsAnsweredUnpaidUnlessPaid() {
		Downjoy downjoy = login();
		platform.showPayScene("S-7", "R-1", 60, "hero", "server 3");

		// Expects the amount, the same product name twice, the server id as the transaction
		// number, then the server and role names; the role id is not passed.
		assertEquals(Arrays.<Object>asList(60, "\u934f\u51a8\u7582", "\u934f\u51a8\u7582", "S-7", "server 3", "hero"),
				downjoy.payment);
		// The unpaid answer shows its message as an alert.
		assertEquals("not paid: no billing service here", latestAlert());

		ShadowAlertDialog.reset();
		downjoy.setPaymentsPaid(true);
		platform.showPayScene("S-8", "R-1", 60, "hero", "server 3");
		// A paid answer shows no alert.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void switchAccountLogsOutThenReopensLogin() throws Exception {
		Downjoy downjoy = login();
		CallbackListener<LoginInfo> first = downjoy.loginListener;

		// Switching shows an alert and opens a new login dialog, replacing the earlier listener.
		platform.switchAccount();

		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNotSame(first, downjoy.loginListener);
		downjoy.loginListener.callback(2000, new LoginInfo("u2", "other", "nick", "tok2", null));
		assertEquals("u2", Cocos2dxGLSurfaceView.getCocos2dxGLSurfaceView().loginInfo.getString("openid"));

		// A logout error shows an alert that ends with the error text.
		downjoy.logoutListener.onLogoutError("offline");
		assertTrue(latestAlert().endsWith("offline"));
	}

	@Test
	public void lifecycleReachesTheSdkAndDestroyDropsIt() {
		Downjoy downjoy = login();
		// The resume in setup has already reached the SDK.
		assertEquals("resumed", downjoy.state);
		controller.pause();
		assertEquals("paused", downjoy.state);
		controller.resume();
		assertEquals("resumed", downjoy.state);

		// destroy clears the singleton, so login() afterwards gets a new instance that the
		// platform sets up and resumes again.
		platform.destroy();
		assertEquals("destroyed", downjoy.state);
		Downjoy again = login();
		assertNotSame(downjoy, again);
		assertTrue(again.loginListener != null && "resumed".equals(again.state));
	}
}
