/*
 * Starts from saved end positions and checks the auto-complete offer, the won dialog and its
 * bonuses. Dialogs are read as text by walking scene2d groups and joining each TextButton's label,
 * one line per label. The won dialog adds the game score and three bonuses, and Yes adds that
 * total to the stored GAMESCORE and deals again. The last test varies time played, undo use and
 * deal kind to show how each bonus changes.
 */
package com.obdetix.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.obdetix.components.Pile;
import com.obdetix.device.Device;
import com.obdetix.solitaire.android.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameEndTest {

	/** The texts of a group's dialogs, spaces squeezed. */
	static String text(Group group) {
		// Recurses into nested groups and ends each label with a newline, then collapses runs of
		// spaces so label padding does not break the match.
		StringBuilder text = new StringBuilder();
		for (Actor actor : group.getChildren()) {
			if (actor instanceof TextButton) {
				text.append(((TextButton) actor).getText()).append('\n');
			} else if (actor instanceof Group) {
				text.append(text((Group) actor));
			}
		}
		return text.toString().replaceAll(" +", " ");
	}

	/** The dialog on top. */
	static Group topDialog(PlayingScreen playing) {
		// peek returns the last child, which is the one drawn on top.
		return (Group) playing.dialogLayer.getChildren().peek();
	}

	/**
	 * 52 cards on the foundations means the game is finished.
	 */
	static int onFoundations(PlayingScreen playing) {
		int cards = 0;
		for (Pile pile : playing.cPile) {
			cards += pile.getSize();
		}
		return cards;
	}

	@Test
	public void autoCompleteIsOfferedOnceTheLastCardTurnsAndFinishesOnYes() {
		SavedGame.save(SavedGame.NEAR_END, 0);
		Device<MainActivity> device = Screens.home();
		final PlayingScreen playing = Screens.play(device);
		// Turning up the last face-down card in tableau 4 is what brings up the offer.
		device.tap(playing.iPile[4].getTopCard().getImage());
		device.run(0.6f);
		assertTrue(text(playing.dialogLayer).contains("Auto complete"));

		// Button 0 is Yes.
		device.tap(Screens.buttons(playing.dialogLayer).get(0));
		device.runUntil(() -> onFoundations(playing) == 52, 6);
		for (Pile pile : playing.iPile) {
			assertEquals(0, pile.getSize());
		}
	}

	@Test
	public void wonShowsTheBonusesAndDealsAnewOnYes() {
		SavedGame.prefs().edit().putLong("GAMESCORE", 1000).commit();
		SavedGame.save(SavedGame.LAST_CARD, 100);
		Device<MainActivity> device = Screens.home();
		final PlayingScreen playing = Screens.play(device);
		device.tap(playing.visiblePile.getTopCard().getImage());
		device.run(0.6f);
		String bonuses = text(topDialog(playing));
		// The total is 110 + 100 + 200 + 50 = 460.
		assertTrue(bonuses, bonuses.contains("Game Completed\nGame Score : 110\nTime Bonus : 100\n"
				+ "Finishing Bonus : 200\nUndo/Hint Bonus : 50\nTotal : 460"));

		device.tap(Screens.buttons(topDialog(playing)).get(0));
		assertFalse(playing.dialogLayer.hasChildren());
		// 1000 already stored plus the total of 460 gives 1460.
		assertEquals(1460, SavedGame.prefs().getLong("GAMESCORE", 0));
		// startClock turns true once the new deal is ready to play.
		device.runUntil(() -> playing.startClock, 8);
		assertEquals(0, onFoundations(playing));
		// Seven cards on the last tableau shows a fresh deal.
		assertEquals(7, playing.iPile[6].getSize());
	}

	@Test
	public void bonusesFollowTimeUndoAndDealKind() {
		// offline: the seed is not posted
		ServerDataTest.network(null);
		// five minutes played, undo used, a random deal
		SavedGame.prefs().edit().putInt("min", 5).putBoolean("isUndoUsed", true)
				.putBoolean("key_winningdeal", false).commit();
		SavedGame.save(SavedGame.LAST_CARD, 0);
		Device<MainActivity> device = Screens.home();
		PlayingScreen playing = Screens.play(device);
		device.tap(playing.visiblePile.getTopCard().getImage());
		device.run(0.6f);
		// 10 + 0 + 300 + 0 = 310: five minutes earn no time bonus, undo earns none, and this deal
		// kind gives a finishing bonus of 300 against 200 in the test before.
		assertTrue(text(topDialog(playing)).contains("Game Score : 10\nTime Bonus : 0\n"
				+ "Finishing Bonus : 300\nUndo/Hint Bonus : 0\nTotal : 310"));

		// BACK leaves the won game saved; the next Play deals anew, here in draw three
		device.key(KeyEvent.KEYCODE_BACK);
		SavedGame.prefs().edit().putBoolean("key_drawthree", true).commit();
		playing = Screens.play(device);
		// The total was counted once the game was won, even though Yes was never pressed: 0 + 310.
		assertEquals(310, SavedGame.prefs().getLong("GAMESCORE", 0));
		assertEquals(7, playing.iPile[6].getSize());
		// 52 − 28 dealt to the tableaus leaves 24 in the stock.
		assertEquals(24, playing.noPile.getSize());
		playing.showDialogGameComplete();
		// The new game in draw three: 0 + 100 + 400 + 50 = 550.
		assertTrue(text(topDialog(playing)).contains("Game Score : 0\nTime Bonus : 100\n"
				+ "Finishing Bonus : 400\nUndo/Hint Bonus : 50\nTotal : 550"));
	}
}
