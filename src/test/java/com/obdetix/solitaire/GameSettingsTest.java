/*
 * Stores every setting before the game screen opens, then checks each one takes effect.
 * Orientation code 3 gives sensor orientation, and the background colour tints the background and
 * top bar. The card-back colour tints the deck and face-down cards, and sounds off clears
 * Assets.soundEnabled. Left-handed mirrors the layout, and draw three turns several cards with one
 * tap.
 */
package com.obdetix.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.pm.ActivityInfo;

import com.badlogic.gdx.graphics.Color;
import com.obdetix.device.Device;
import com.obdetix.solitaire.android.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {

	@After
	public void soundsOn() {
		// Assets.soundEnabled is a static, so it is turned back on to keep it from reaching other
		// tests.
		Assets.soundEnabled = true;
	}

	@Test
	public void theSettingsActInTheGame() {
		SavedGame.prefs().edit().putString("key_background", "#ff123456").putString("key_cardback", "#ff654321")
				.putBoolean("key_drawthree", true).putBoolean("key_sounds", false)
				.putBoolean("key_righthanded", false).putInt("key_orientation", 3).commit();
		SavedGame.save(SavedGame.MID_GAME, 0);
		Device<MainActivity> device = Screens.home();
		PlayingScreen playing = Screens.play(device);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, device.activity.getRequestedOrientation());
		// libGDX's Color.valueOf with six digits gives full alpha, the same colour as the stored
		// "#ff123456".
		assertEquals(Color.valueOf("123456"), playing.bg.getColor());
		assertEquals(Color.valueOf("123456"), playing.topbar.getColor());
		assertEquals(Color.valueOf("654321"), playing.deckImage.getColor());
		// The bottom card of tableau 3 is face down, so it shows the card-back colour.
		assertEquals(Color.valueOf("654321"), playing.iPile[3].getCards().get(0).getImage().getColor());
		assertFalse(Assets.soundEnabled);
		// left-handed: the deck on the left edge, the foundations from the right edge
		assertEquals(0, playing.deckImage.getX(), 0);
		// The first foundation sits against the right edge, one card width in.
		assertEquals(Device.WIDTH - PlayingScreen.cardW, playing.cPile[0].getTopCard().getImage().getX(), 0);

		device.tap(playing.deckImage);
		device.run(0.5f);
		// A single tap in draw three turns the rest of the stock onto the waste.
		assertEquals(4, playing.visiblePile.getSize());
		assertEquals(0, playing.noPile.getSize());
	}
}
