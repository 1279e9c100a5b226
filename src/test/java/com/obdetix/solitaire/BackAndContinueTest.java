/*
 * Drives the app through the Device and Screens helpers to test BACK during play and how a game
 * survives leaving. BACK unwinds one layer per press: first the ad, then the open button panel,
 * then the game, which is saved before home shows. In landscape, BACK first turns to portrait and
 * home follows half a second later. The second test makes two moves, pauses and destroys the
 * activity, then checks that a fresh start, and a later home-and-Play round trip, bring back the
 * same state.
 */
package com.obdetix.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;

import com.obdetix.device.Device;
import com.obdetix.solitaire.android.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackAndContinueTest {

	@Test
	public void backHidesTheAdClosesThePanelThenSavesAndGoesHome() {
		SavedGame.save(SavedGame.MID_GAME, 0);
		final Device<MainActivity> device = Screens.home();
		final PlayingScreen playing = Screens.play(device);
		// an ad showing
		device.activity.loadAndRefreshAd(0);
		device.frame();
		device.key(KeyEvent.KEYCODE_BACK);
		// The first BACK only hid the ad; the screen is still the game.
		assertEquals(View.GONE, device.activity.parentlayout.getVisibility());

		device.tap(Device.WIDTH / 2, 550); // the table: the panel opens
		// The wait lets the panel finish opening before BACK.
		device.run(0.3f);
		device.key(KeyEvent.KEYCODE_BACK);
		device.run(0.3f);
		assertFalse(playing.buttonPanel.isVisible());
		// The second BACK closed the panel and stayed in the game.
		assertSame(playing, Screens.game(device).getScreen());

		// landscape chosen, read by the home screen BACK opens
		SavedGame.prefs().edit().putInt("key_orientation", 2).commit();
		device.key(KeyEvent.KEYCODE_BACK);
		assertTrue(Screens.game(device).getScreen() instanceof HomeScreen);
		// A non-empty gameState shows the game was saved on the way home.
		assertNotEquals("", SavedGame.prefs().getString("gameState", ""));

		// in landscape, BACK turns to portrait first and goes home 0.5 s later
		Screens.play(device);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, device.activity.getRequestedOrientation());
		long back = System.nanoTime();
		device.key(KeyEvent.KEYCODE_BACK);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, device.activity.getRequestedOrientation());
		device.runUntil(() -> Screens.game(device).getScreen() instanceof HomeScreen, 2);
		// Wall-clock time is measured because the delay to home is real time, not game frames.
		assertTrue((System.nanoTime() - back) / 1e9 >= 0.5);
	}

	static void assertRestored(PlayingScreen saved, PlayingScreen restored) {
		assertEquals(saved.getGameState().toString(), restored.getGameState().toString());
		assertEquals(saved.stepsTaken, restored.stepsTaken);
		// Time is compared as total seconds, so a carry from sec into min between save and restore
		// does not matter.
		assertEquals(saved.min * 60 + saved.sec, restored.min * 60 + restored.sec);
		assertEquals(saved.moves, restored.moves);
		assertEquals(saved.score, restored.score);
	}

	@Test
	public void pausingSavesTheGameAndTheNextPlayRestoresIt() {
		SavedGame.save(SavedGame.MID_GAME, 20);
		Device<MainActivity> device = Screens.home();
		PlayingScreen playing = Screens.play(device);
		device.tap(playing.visiblePile.getTopCard().getImage());
		device.run(0.5f);
		device.tap(playing.deckImage);
		device.run(1.2f);
		assertEquals(30, playing.score);
		assertEquals(2, playing.moves);
		// Each tap is both a move and a recorded undo step.
		assertEquals(2, playing.stepsTaken.size());
		assertTrue(playing.sec >= 1);

		// the activity paused, then gone; a new start
		device.pause();
		device.destroy();
		device = Screens.home();
		PlayingScreen restored = Screens.play(device);
		assertRestored(playing, restored);

		// BACK to home, then Play
		device.run(1.1f);
		device.key(KeyEvent.KEYCODE_BACK);
		assertRestored(restored, Screens.play(device));
	}
}
