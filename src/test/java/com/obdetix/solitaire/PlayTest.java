/*
 * Plays scripted positions on the real PlayingScreen. saveGame writes a "gameState" in a short
 * notation, play() starts the app so the playing screen restores that state, and the tests then
 * tap, drag and press panel buttons before reading the piles back with cards(). tap and drag end
 * in settle(), which waits for the input blocker to hide, so each next action sees a finished
 * move. play(), or the first test directly, sets device and playing; they must be set before any
 * helper but saveGame and cards is used.
 */
package com.obdetix.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.math.Vector2;
import com.obdetix.components.Card;
import com.obdetix.components.CardImage;
import com.obdetix.components.Deck;
import com.obdetix.components.Pile;
import com.obdetix.device.Device;
import com.obdetix.solitaire.android.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	Device<MainActivity> device;
	PlayingScreen playing;

	/**
	 * Saves a game for Play to restore, e.g. "iPile0=-4.4,1.1 noPile=-2.5": pile, then its cards
	 * bottom first as suit.value (suits 1, 2 red), '-' for face down.
	 */
	static void saveGame(String layout) throws Exception {
		// Zero seconds and zero score, so the restored game's clock and game score start from
		// nothing.
		JSONObject state = new JSONObject().put("seconds", 0).put("gameScore", 0);
		// All thirteen piles are written whether empty or not, so the restored game finds every
		// key.
		for (String name : "cPile0 cPile1 cPile2 cPile3 iPile0 iPile1 iPile2 iPile3 iPile4 iPile5 iPile6 noPile visiblePile".split(" ")) {
			int type = name.startsWith("c") ? Pile.TYPE_CPILE : name.startsWith("i") ? Pile.TYPE_IPILE
					: name.startsWith("n") ? Pile.TYPE_NOPILE : Pile.TYPE_VISIBLEPILE;
			// The digit at the end of a name such as "iPile3" gives the pile number, 3.
			Pile pile = new Pile(type, name.length() == 6 ? name.charAt(5) - '0' : 0);
			for (String spec : layout.split(" ")) {
				// Specs may come in any order in the layout; a pile with no spec stays empty.
				if (spec.startsWith(name + "=")) {
					for (String c : spec.substring(name.length() + 1).split(",")) {
						// "-4.4" becomes suit 4 and value 4, face down because of the leading '-'.
						String[] suitValue = c.replace("-", "").split("\\.");
						Card card = new Card(Integer.parseInt(suitValue[0]), Integer.parseInt(suitValue[1]));
						card.setOpen(!c.startsWith("-"));
						pile.addCardVirtually(card);
					}
				}
			}
			state.put(name, pile.toJsonObject());
		}
		SavedGame.prefs().edit().putString("gameState", state.toString()).commit();
	}

	/** The pile in saveGame's notation. */
	static String cards(Pile pile) {
		// An empty pile gives "". An open ace of suit 1 on a face-down 4.4 gives "-4.4,1.1",
		// bottom first.
		StringBuilder s = new StringBuilder();
		for (Card card : pile.getCards()) {
			s.append(s.length() == 0 ? "" : ",").append(card.isOpen() ? "" : "-").append(card.getSuit()).append('.').append(card.getValue());
		}
		return s.toString();
	}

	void play() {
		device = Screens.home();
		playing = Screens.play(device);
	}

	/** Taps an actor and lets its animation end. */
	void tap(Actor actor) {
		device.tap(actor);
		settle();
	}

	/** Runs until the input is let through again. */
	void settle() {
		// The fixed 0.4 s lets a move's animation start and raise the blocker before the wait for
		// it to hide begins; that wait gives up after 2 s.
		device.run(0.4f);
		device.runUntil(() -> !playing.disabler.isVisible(), 2);
	}

	/** Drags a card by its top left corner onto the middle of another actor. */
	void drag(Actor card, Actor onto) {
		// The grab point is 5 units in from the card's left and top edges (y counts up, hence
		// height minus 5), so it hits the visible strip of a card that others cover.
		Vector2 from = Device.screenPoint(card, 5, card.getHeight() - 5);
		Vector2 to = Device.screenPoint(onto, onto.getWidth() / 2, onto.getHeight() / 2);
		device.drag(from.x, from.y, to.x, to.y);
		settle();
	}

	Button button(String drawable) {
		for (Button button : Screens.buttons(playing.buttonPanel)) {
			// Buttons are told apart by their up drawable, compared by identity with the skin's
			// drawable of that name. If no button matches, the test fails with that name.
			if (button.getStyle().up == playing.skin.getDrawable(drawable)) {
				return button;
			}
		}
		throw new AssertionError(drawable);
	}

	@Test
	public void playTurnsTheScreenAndDealsAWinningDeal() throws Exception {
		// With this orientation preference saved, Play must make the activity request landscape.
		SavedGame.prefs().edit().putInt("key_orientation", 2).commit();
		device = Screens.home();
		device.tap(((HomeScreen) Screens.game(device).getScreen()).btn_play);
		playing = (PlayingScreen) Screens.game(device).getScreen();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, device.activity.getRequestedOrientation());
		// Right after the tap the clock is still off while the deal is laid out.
		assertFalse(playing.startClock);
		device.runUntil(() -> playing.startClock, 8);

		Set<Integer> all = new HashSet<Integer>();
		for (int i = 0; i < 7; i++) {
			ArrayList<Card> pile = playing.iPile[i].getCards();
			assertEquals(i + 1, pile.size());
			for (Card card : pile) {
				// In pile i only the top card, at index i, is open.
				assertEquals(card == pile.get(i), card.isOpen());
				// Each card rests at the pile's base y, lowered by the gap getGap gives for its
				// index.
				assertEquals(playing.solitarePositions.ipilePos[i].y - playing.getGap(pile, pile.indexOf(card), false), card.getImage().getY(), 0.01);
				all.add(card.getIndex());
			}
		}
		assertEquals(24, playing.noPile.getSize());
		for (Card card : playing.noPile.getCards()) {
			all.add(card.getIndex());
		}
		// 28 tableau cards plus 24 in the deck, all different, make the full 52.
		assertEquals(52, all.size());
		Field seeds = Deck.class.getDeclaredField("seeds");
		seeds.setAccessible(true);
		// The deal must come from the stored seed, found in the deck's private seeds list.
		assertTrue(((List<?>) seeds.get(playing.deck)).contains(SavedGame.prefs().getInt("seedValue", -1)));

		device.run(1.1f);
		// In 1.1 s the clock passes one second and shows "00:01".
		assertEquals("00:01", playing.clockString(playing.min, playing.sec));
	}

	@Test
	public void deckTapDrawsACardAndTurnsTheWasteBackOver() throws Exception {
		saveGame("noPile=-1.5,-2.6 iPile0=3.13");
		play();
		tap(playing.deckImage);
		// The first draw shows 1.5, the card listed first in the deck, and leaves 2.6.
		assertEquals("1.5", cards(playing.visiblePile));
		tap(playing.deckImage);
		assertEquals("1.5,2.6", cards(playing.visiblePile));
		assertEquals("", cards(playing.noPile));
		Image top = playing.visiblePile.getTopCard().getImage();
		// The second drawn card sits at the second open-card position. An empty deck shows the
		// empty-deck image that takes the recycle tap.
		assertEquals(playing.solitarePositions.openCardPos[1], new Vector2(top.getX(), top.getY()));
		assertTrue(playing.emptyDeckImage.isVisible());

		tap(playing.emptyDeckImage);
		assertEquals("1.5,2.6", cards(playing.noPile));
		assertEquals("", cards(playing.visiblePile));
		// Two draws and one recycle count as three moves.
		assertEquals(3, playing.moves);
	}

	@Test
	public void cardTapSendsTheCardToTheFirstFoundationThatTakesIt() throws Exception {
		saveGame("visiblePile=4.3,1.1 iPile0=-4.4,1.2 cPile1=3.1");
		play();
		tap(playing.visiblePile.getTopCard().getImage());
		tap(playing.iPile[0].getTopCard().getImage());
		// 1.1 from the waste and then 1.2 from the tableau stack on the first foundation, 4.4
		// below them turns face up, and the score reads 20.
		assertEquals("1.1,1.2", cards(playing.cPile[0]));
		assertEquals("4.4", cards(playing.iPile[0]));
		assertEquals(20, playing.score);

		// the ace scored when it first reached a foundation
		tap(playing.cPile[1].getTopCard().getImage());
		assertEquals("", cards(playing.cPile[1]));
		// The ace leaves cPile1 for cPile2, the next foundation that takes it, and scores nothing
		// more. All three taps count as moves.
		assertEquals("3.1", cards(playing.cPile[2]));
		assertEquals(20, playing.score);
		assertEquals(3, playing.moves);
	}

	@Test
	public void dragMovesACardWithTheCardsOnIt() throws Exception {
		saveGame("iPile0=-4.4,3.9,1.8 iPile1=2.10 visiblePile=4.1");
		play();
		CardImage ace = playing.visiblePile.getTopCard().getImage();
		float x = ace.getX();
		// 4.1 cannot go onto 2.10, so the drop is refused. The ace stays on the waste at its old x
		// and stays shown, and the drag layer is left empty.
		drag(ace, playing.iPile[1].getTopCard().getImage());
		assertEquals("4.1", cards(playing.visiblePile));
		assertEquals(x, ace.getX(), 0.01);
		assertTrue(ace.isVisible());
		assertFalse(playing.layer2.hasChildren());

		// Dropped on the first foundation's target it is accepted.
		drag(ace, PlayingScreen.cpileTrans[0]);
		assertEquals("4.1", cards(playing.cPile[0]));
		// Grabbing 3.9, the second card of iPile0, carries 1.8 with it onto 2.10 and leaves 4.4
		// face up.
		drag(playing.iPile[0].getCards().get(1).getImage(), playing.iPile[1].getTopCard().getImage());
		assertEquals("2.10,3.9,1.8", cards(playing.iPile[1]));
		assertEquals("4.4", cards(playing.iPile[0]));
	}

	@Test
	public void tableTapOpensAndClosesThePanel() throws Exception {
		saveGame("iPile0=3.13");
		play();
		tap(playing.bg);
		assertTrue(playing.buttonPanel.isVisible());
		assertTrue(playing.buttonPanel.getY() > -playing.buttonPanel.getHeight() / 4);
		tap(playing.bg);
		assertFalse(playing.buttonPanel.isVisible());
	}

	@Test
	public void undoRevertsAMoveForAPointAndAMove() throws Exception {
		saveGame("iPile0=-4.4,1.1 noPile=-2.5");
		// The restored game starts at this session score of 20.
		SavedGame.prefs().edit().putLong("SESSIONSCORE", 20).commit();
		play();
		tap(playing.iPile[0].getTopCard().getImage());
		assertEquals("4.4", cards(playing.iPile[0]));
		// 20 plus the move to the foundation gives 30.
		assertEquals(30, playing.score);

		tap(playing.bg);
		tap(button("btnundo"));
		assertEquals("-4.4,1.1", cards(playing.iPile[0]));
		assertEquals("", cards(playing.cPile[0]));
		// Undo puts 1.1 back and closes 4.4 again. It costs one point (30 becomes 29), counts as a
		// second move, and uses up the recorded steps.
		assertEquals(29, playing.score);
		assertEquals(2, playing.moves);
		assertTrue(playing.isUndoUsed);
		assertTrue(playing.stepsTaken.isEmpty());

		// a card that showed its face shows its back once closed, as undo closes a turned card
		Card ace = playing.iPile[0].getTopCard();
		// Closing the card directly checks that its image swaps to the card back.
		ace.setOpen(false);
		assertEquals(Assets.cardback, ((TextureRegionDrawable) ace.getImage().getDrawable()).getRegion());
	}

	@Test
	public void hintShowsAMoveWithAGlowingCopyForThreePoints() throws Exception {
		saveGame("iPile0=-3.5,1.1 noPile=-2.9");
		SavedGame.prefs().edit().putLong("SESSIONSCORE", 20).commit();
		play();
		tap(playing.bg);
		Button hint = button("btnhint");
		device.tap(hint);
		device.run(0.2f);
		// The hint costs three points (20 becomes 17) and puts a glowing copy of the suggested
		// card, 1.1, into layer2.
		assertEquals(17, playing.score);
		Group copy = (Group) playing.layer2.getChildren().first();
		assertEquals(Assets.cardglow, ((TextureRegionDrawable) ((Image) copy.getChild(0)).getDrawable()).getRegion());
		assertEquals(playing.iPile[0].getTopCard(), ((CardImage) copy.getChild(1)).getData());
		// The copy leaves layer2 within 3 s. A hint marks undo as used and moves no card.
		device.runUntil(() -> !playing.layer2.hasChildren(), 3);
		settle();
		assertTrue(playing.isUndoUsed);
		assertEquals("-3.5,1.1", cards(playing.iPile[0]));

		tap(playing.iPile[0].getTopCard().getImage());
		tap(hint);
		// After the ace goes up (17 + 10 = 27), a second hint leaves the score at 27 and adds no
		// copy.
		assertEquals(27, playing.score);
		assertFalse(playing.layer2.hasChildren());
	}

	@Test
	public void undoPutsGroupedDrawsAndTheRecycleBackWithTheScoreKeptAtZero() throws Exception {
		// Draw three.
		SavedGame.prefs().edit().putBoolean("key_drawthree", true).commit();
		saveGame("noPile=-1.2,-1.3,-1.4,-1.5,-1.6 iPile0=3.13");
		play();
		tap(playing.deckImage);
		// One tap turns up three cards, 1.2 to 1.4. The next tap takes the last two, and the
		// recycle returns all five to the deck.
		assertEquals("1.2,1.3,1.4", cards(playing.visiblePile));
		tap(playing.deckImage);
		tap(playing.emptyDeckImage);
		assertEquals("1.2,1.3,1.4,1.5,1.6", cards(playing.noPile));

		tap(playing.bg);
		Button undo = button("btnundo");
		// Each undo reverses one whole action, newest first: a full recycle, then a draw of two,
		// then a draw of three.
		tap(undo);
		assertEquals("1.2,1.3,1.4,1.5,1.6", cards(playing.visiblePile));
		assertEquals("", cards(playing.noPile));
		tap(undo);
		assertEquals("1.2,1.3,1.4", cards(playing.visiblePile));
		assertEquals("1.5,1.6", cards(playing.noPile));
		tap(undo);
		assertEquals("1.2,1.3,1.4,1.5,1.6", cards(playing.noPile));
		assertEquals("", cards(playing.visiblePile));
		// Three actions and three undos make six moves. The score ends at 0 and no steps are left.
		assertEquals(0, playing.score);
		assertEquals(6, playing.moves);
		assertTrue(playing.stepsTaken.isEmpty());
	}
}
