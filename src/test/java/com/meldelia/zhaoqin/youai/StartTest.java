/*
 * Starts MainActivity once and checks what startup leaves behind. That covers the Cocos2d-x
 * surface view inside the content frame, the DangLe platform registered with type 1, and the
 * screen-on and portrait window settings. It also covers the app name, the phone receiver
 * registered, and exactly one start and one resume reported to the application.
 */
package com.meldelia.zhaoqin.youai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application.ActivityLifecycleCallbacks;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.meldelia.zhaoqin.BroadcastReceiver.PhoneStatReceiver;
import com.meldelia.zhaoqin.platform.GameManager;
import com.meldelia.zhaoqin.youai.platform.DangLePlatform;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void mainActivityStartsTheGame() {
		List<String> calls = new ArrayList<String>();
		// A dynamic proxy implements every ActivityLifecycleCallbacks method by recording the
		// method's name. The boolean from add is ignored because these methods return void.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((ActivityLifecycleCallbacks) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { ActivityLifecycleCallbacks.class }, (proxy, method, args) -> calls.add(method.getName())));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		ViewGroup content = activity.findViewById(android.R.id.content);
		// The content view's first child is the game's FrameLayout.
		FrameLayout frame = (FrameLayout) content.getChildAt(0);
		// The surface view is looked up by id 8192 inside that frame.
		assertTrue(frame.findViewById(8192) instanceof Cocos2dxGLSurfaceView);
		assertTrue(GameManager.getPlatform() instanceof DangLePlatform);
		assertEquals(1, GameManager.getPlatform().getPlatformType());
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertEquals("Zhaoqin", Cocos2dxGLSurfaceView.appName);
		// getRegisteredReceivers lists receivers registered at run time on the application.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(w -> w.broadcastReceiver instanceof PhoneStatReceiver));
		// Counting exactly one rules out the activity being started or resumed twice during setup.
		assertEquals(1, Collections.frequency(calls, "onActivityStarted"));
		assertEquals(1, Collections.frequency(calls, "onActivityResumed"));
	}
}
