/*
 * Checks that the game activity's lifecycle drives ZhaoqinMapView. After setup the manager is
 * started, and a second init keeps the same instance. Pause stops the manager and resume starts it
 * again. Destroy both destroys it and clears the static field. The states read are those each
 * BMapManager call records.
 */
package com.meldelia.zhaoqin.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.baidu.mapapi.BMapManager;
import com.meldelia.zhaoqin.youai.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ZhaoqinMapViewTest {

	@Test
	public void gameLifecycleDrivesTheMapManager() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		BMapManager manager = ZhaoqinMapView.mBMapMan;
		assertEquals("started", manager.state);
		ZhaoqinMapView.initBMapManager();
		// initBMapManager creates nothing new while a manager exists.
		assertSame(manager, ZhaoqinMapView.mBMapMan);

		controller.pause();
		assertEquals("stopped", manager.state);
		controller.resume();
		assertEquals("started", manager.state);
		controller.pause().stop().destroy();
		assertEquals("destroyed", manager.state);
		// The field is cleared, so a later init would build a new manager.
		assertNull(ZhaoqinMapView.mBMapMan);
	}
}
