/*
 * Checks the splash screen: it opens home by itself once assets are loaded and about five seconds
 * have passed, and a tap skips the wait only after loading has finished.
 */
package com.obdetix.solitaire;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdetix.device.Device;
import com.obdetix.solitaire.android.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void opensHomeOnceLoadedAndFiveSecondsHavePassed() {
		final Device<MainActivity> device = Device.start(MainActivity.class);
		long start = System.nanoTime();
		device.runUntil(() -> Screens.game(device).getScreen() instanceof HomeScreen, 10);
		// 4.5 rather than 5 seconds, since the clock here starts after Device.start has already
		// used some of the time.
		assertTrue((System.nanoTime() - start) / 1e9 >= 4.5);
		assertTrue(Screens.game(device).assetmanager.isFinished());
	}

	@Test
	public void aTapOpensHomeOnlyOnceLoaded() {
		final Device<MainActivity> device = Device.start(MainActivity.class);
		device.tap(Device.WIDTH / 2, Device.HEIGHT / 2);
		device.frame();
		// A tap while loading still leaves the loading screen up after a frame.
		assertTrue(Screens.game(device).getScreen() instanceof LoadingScreen);

		long start = System.nanoTime();
		device.runUntil(() -> Assets.splashbg.isTouchable(), 10);
		device.tap(Device.WIDTH / 2, Device.HEIGHT / 2);
		assertTrue(Screens.game(device).getScreen() instanceof HomeScreen);
		// Home comes straight on the tap, before five seconds have passed from the start of the
		// wait for loading.
		assertFalse((System.nanoTime() - start) / 1e9 >= 5);
	}
}
