/*
 * Tests MainActivity's platform services: the delayed ad layout and its skip button, no ads while
 * offline, the connectivity dialog, and analytics session logging tied to the activity's life.
 * Robolectric's main looper is paused, so delayed or posted work runs only when a test idles it,
 * for a given time or until empty.
 */
package com.obdetix.solitaire.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;

import com.obdetix.components.PlatFormSpecific;
import com.obdetix.device.Device;
import com.obdetix.solitaire.SolitaireGame;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The game's platform bridge, reached through the activity's application listener.
	 */
	static PlatFormSpecific platform(Device<MainActivity> device) {
		return ((SolitaireGame) device.activity.getApplicationListener()).platformSpecific;
	}

	@Test
	public void adsShowTwoSecondsAfterLaunchAndSkipHidesThem() {
		Device<MainActivity> device = Device.start(MainActivity.class);
		PlatFormSpecific platform = platform(device);
		assertFalse(platform.isAdsVisible());

		// 2000 is the delay in ms: nothing shows at 1900 ms, and the ads show once 2100 ms have
		// passed.
		platform.launchAds(2000);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertFalse(platform.isAdsVisible());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(platform.isAdsVisible());

		device.activity.findViewById(R.id.adSkip).performClick();
		// Idling after the click lets any work it posted run before the layout is checked.
		shadowOf(getMainLooper()).idle();
		assertEquals(View.GONE, device.activity.parentlayout.getVisibility());
		assertFalse(platform.isAdsVisible());
	}

	@Test
	public void offlineNoAdShows() {
		Device<MainActivity> device = Device.start(MainActivity.class);
		ConnectivityManager cm = (ConnectivityManager) device.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network isOnline is false, and the ad must stay hidden even 3 s later,
		// past the 2000 ms delay.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(platform(device).isOnline());
		platform(device).launchAds(2000);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(platform(device).isAdsVisible());
	}

	@Test
	public void showInternetDialogShowsTheConnectivityDialog() {
		Device<MainActivity> device = Device.start(MainActivity.class);
		device.activity.showInternetDialog();
		shadowOf(getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Connectivity", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void analyticsSessionFollowsTheActivity() {
		// Logs from earlier tests are cleared so only this activity's start counts.
		ShadowLog.clear();
		Device<MainActivity> device = Device.start(MainActivity.class);
		assertTrue(logged("session start"));
		assertFalse(logged("session end"));
		// Destroying the activity must log the end of the session.
		device.destroy();
		assertTrue(logged("session end"));
	}

	static boolean logged(String message) {
		// Counts only an exact message logged at INFO level under the analytics tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			if (item.msg.equals(message) && item.type == Log.INFO) {
				return true;
			}
		}
		return false;
	}
}
