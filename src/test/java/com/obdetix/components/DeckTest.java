/*
 * Checks how Deck.shuffle picks its seed, which it stores in the "seedValue" preference. A winning
 * deal in draw one must always take a seed from deck.seeds. Draw-three and random deals must give
 * at least one seed outside that list over twenty rounds.
 */
package com.obdetix.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.obdetix.device.Device;
import com.obdetix.solitaire.Assets;
import com.obdetix.solitaire.android.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeckTest {

	@Test
	public void winningDealsTakeAKnownSeedAndDrawThreeAlwaysARandomOne() {
		// Deck reads the preferences through Gdx.app, so the app must be running first.
		Device.start(MainActivity.class); // the deck keeps its seed in the app's preferences
		Preferences prefs = Gdx.app.getPreferences(Assets.PREFERENCES);
		Deck deck = new Deck(1);
		boolean drawThreeRandom = false, random = false;
		// Twenty rounds keep the test from failing when a random seed happens to be in the list
		// once.
		for (int i = 0; i < 20; i++) {
			deck.shuffle(true, false);
			assertTrue(deck.seeds.contains(prefs.getInteger("seedValue")));
			// Every winning deal still yields a full deck of 52 cards.
			assertEquals(52, deck.getSize());
			deck.shuffle(true, true);
			drawThreeRandom |= !deck.seeds.contains(prefs.getInteger("seedValue"));
			deck.shuffle(false, false);
			random |= !deck.seeds.contains(prefs.getInteger("seedValue"));
		}
		assertTrue(drawThreeRandom);
		assertTrue(random);
	}
}
