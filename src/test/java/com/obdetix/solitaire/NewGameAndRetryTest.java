/*
 * Drives the game through its button panel to check two things: New game adds the running score to
 * the total and deals afresh, and Retry lays out again the deal that was on the table. Each test
 * opens the panel with a table tap and waits 0.3 s for it. It then picks a button by its
 * left-to-right index from Screens.buttons.
 */
package com.obdetix.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import com.obdetix.components.Pile;
import com.obdetix.device.Device;
import com.obdetix.solitaire.android.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A tap at (240, 550) hits the table, clear of the cards and of the open panel;
 * Screens.buttons(panel) in portrait: Undo, New game, Hint, Retry.
 */
@RunWith(RobolectricTestRunner.class)
public class NewGameAndRetryTest {

	/** The tableau piles and the deck as saved. */
	static String deal(PlayingScreen playing) {
		// Joins the JSON of the seven tableau piles and then of the deck, so two calls give equal
		// strings only when each of those piles holds the same cards in the same state.
		StringBuilder deal = new StringBuilder();
		for (Pile pile : playing.iPile) {
			deal.append(pile.toJsonObject());
		}
		return deal.append(playing.noPile.toJsonObject()).toString();
	}

	@Test
	public void newGameAddsTheScoreDealsAndShowsTheAd() {
		SavedGame.prefs().edit().putLong("GAMESCORE", 500).commit();
		// The restored game starts from the saved session score of 40, as the next assertion
		// checks.
		SavedGame.save(SavedGame.MID_GAME, 40);
		Device<MainActivity> device = Screens.home();
		final PlayingScreen playing = Screens.play(device);
		assertEquals(40, playing.score);
		device.tap(Device.WIDTH / 2, 550);
		device.run(0.3f);
		// Index 1 is New game. The 500 already stored plus the session's 40 must make 540, and the
		// running score must drop to 0.
		device.tap(Screens.buttons(playing.buttonPanel).get(1));
		assertEquals(540, SavedGame.prefs().getLong("GAMESCORE", 0));
		assertEquals(0, playing.score);

		// The ad layout must become visible within 2.5 s before the new deal is awaited. Tableau
		// pile i then holds i + 1 cards and the deck holds the other 24.
		device.runUntil(() -> device.activity.parentlayout.getVisibility() == View.VISIBLE, 2.5f);
		device.runUntil(() -> playing.startClock, 5);
		for (int i = 0; i < 7; i++) {
			assertEquals(i + 1, playing.iPile[i].getSize());
		}
		assertEquals(24, playing.noPile.getSize());
		assertEquals(0, playing.visiblePile.getSize() + playing.cPile[0].getSize());
	}

	@Test
	public void retryDealsTheSameAgain() {
		Device<MainActivity> device = Screens.home();
		final PlayingScreen playing = Screens.play(device);
		String dealt = deal(playing);
		// Drawing a card changes the deck, so the fingerprint must differ before Retry can prove
		// anything.
		device.tap(playing.deckImage);
		device.run(0.5f);
		assertNotEquals(dealt, deal(playing));

		device.tap(Device.WIDTH / 2, 550);
		device.run(0.3f);
		// Index 3 is Retry.
		device.tap(Screens.buttons(playing.buttonPanel).get(3));
		device.runUntil(() -> playing.startClock, 8);
		assertEquals(dealt, deal(playing));
		// Waste size and moves add up to 0 here only if the waste was emptied and no move is
		// counted.
		assertEquals(0, playing.visiblePile.getSize() + playing.moves);
	}
}
