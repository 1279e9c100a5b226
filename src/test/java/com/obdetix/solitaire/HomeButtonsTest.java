/*
 * Taps the home screen buttons and reads from Robolectric which activity each one started.
 * Settings, info, help, statistics and the two share screens are matched by class name. Rate-us
 * must send a market view intent for the app's package. Offline, the Facebook button shows the
 * connectivity dialog and starts nothing.
 */
package com.obdetix.solitaire;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.obdetix.device.Device;
import com.obdetix.solitaire.android.HelpActivity;
import com.obdetix.solitaire.android.InfoScreen;
import com.obdetix.solitaire.android.MainActivity;
import com.obdetix.solitaire.android.SettingsActivity;
import com.obdetix.solitaire.android.ShareGplus;
import com.obdetix.solitaire.android.ShareOnFacebook;
import com.obdetix.solitaire.android.StasticsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeButtonsTest {

	static Intent tap(Device<MainActivity> device, Button button) {
		device.tap(button);
		// getNextStartedActivity removes the intent it returns, so each tap is checked against its
		// own intent; it gives null when nothing started.
		return shadowOf(device.activity).getNextStartedActivity();
	}

	static String started(Device<MainActivity> device, Button button) {
		// The launches use explicit intents, so a component is always set.
		return tap(device, button).getComponent().getClassName();
	}

	@Test
	public void buttonsOpenTheirScreens() {
		Device<MainActivity> device = Screens.home();
		HomeScreen home = (HomeScreen) Screens.game(device).getScreen();
		assertEquals(SettingsActivity.class.getName(), started(device, home.btn_settings));
		assertEquals(InfoScreen.class.getName(), started(device, home.btn_info));
		assertEquals(HelpActivity.class.getName(), started(device, home.btn_help));
		assertEquals(StasticsActivity.class.getName(), started(device, home.btn_leaderboard));
		assertEquals(ShareOnFacebook.class.getName(), started(device, home.btn_facebook));
		assertEquals(ShareGplus.class.getName(), started(device, home.btn_googlePlus));
	}

	@Test
	public void rateUsOpensTheStorePage() {
		Device<MainActivity> device = Screens.home();
		Intent intent = tap(device, ((HomeScreen) Screens.game(device).getScreen()).btn_rateus);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.obdetix.solitaire.android", intent.getDataString());
	}

	@Test
	public void offlineSharingShowsTheConnectivityDialogInstead() {
		Device<MainActivity> device = Screens.home();
		// A null network puts the device offline.
		ServerDataTest.network(null);
		device.tap(((HomeScreen) Screens.game(device).getScreen()).btn_facebook);
		// Running the main looper lets the posted dialog show before it is read.
		shadowOf(getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Connectivity", shadowOf(dialog).getTitle().toString());
		// Null means no activity was started.
		assertNull(shadowOf(device.activity).getNextStartedActivity());
	}
}
