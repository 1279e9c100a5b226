package com.obdetix.solitaire;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdetix.components.Card;
import com.obdetix.components.Pile;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Test helper: a saved game ("gameState", as pause() writes it) for the next Play to restore. */
class SavedGame {

	static final String RANKS = "A23456789TJQK";

	/** Near the end: deck and waste empty, every tableau card open but the jack under the ten of suit 1. */
	static final String NEAR_END = state(up(1, 9), up(2, 10), up(3, 10), up(4, 10),
			"K1 Q3", "K3 Q1 J3", "K2 Q4 J2", "K4 Q2 J4", "-J1 T1", "", "", "", "");

	/** Mid-game: three cards in the deck, the ten of suit 1 on the waste, a face-down king. */
	static final String MID_GAME = state(up(1, 9), up(2, 10), up(3, 10), up(4, 9),
			"K1 Q3", "K3 Q1 J3", "K2 Q4 J2", "-K4 Q2", "", "", "", "J1 J4 T4", "T1");

	/** One card to go: the king of suit 1 on the waste, the rest on the foundations. */
	static final String LAST_CARD = state(up(1, 12), up(2, 13), up(3, 13), up(4, 13),
			"", "", "", "", "", "", "", "", "K1");

	/** The cards of a suit from the ace up: up(2, 3) is "A2 22 32". */
	static String up(int suit, int to) {
		StringBuilder cards = new StringBuilder();
		for (int value = 1; value <= to; value++) {
			cards.append(RANKS.charAt(value - 1)).append(suit).append(' ');
		}
		return cards.toString();
	}

	/**
	 * Piles in order: 4 foundations, 7 tableau piles, deck, waste; each a list of cards bottom
	 * first, a card its rank and suit ("T1"), face down with a leading "-" (deck cards always).
	 */
	static String state(String... piles) {
		JSONObject state = new JSONObject();
		try {
			for (int i = 0; i < piles.length; i++) {
				int type = i < 4 ? Pile.TYPE_CPILE : i < 11 ? Pile.TYPE_IPILE : i == 11 ? Pile.TYPE_NOPILE : Pile.TYPE_VISIBLEPILE;
				Pile pile = new Pile(type, i < 4 ? i : i < 11 ? i - 4 : 0);
				for (String name : piles[i].trim().split(" +")) {
					if (name.isEmpty()) {
						continue;
					}
					boolean down = name.startsWith("-") || type == Pile.TYPE_NOPILE;
					name = name.replace("-", "");
					Card card = new Card(name.charAt(1) - '0', RANKS.indexOf(name.charAt(0)) + 1);
					card.setOpen(!down);
					pile.addCardVirtually(card);
				}
				state.put(i < 4 ? "cPile" + i : i < 11 ? "iPile" + (i - 4) : i == 11 ? "noPile" : "visiblePile", pile.toJsonObject());
			}
			state.put("seconds", 0);
			state.put("gameScore", 0);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return state.toString();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Assets.PREFERENCES, Context.MODE_PRIVATE);
	}

	/** Saves the state with the session score, as pausing a game does. */
	static void save(String state, long sessionScore) {
		prefs().edit().putString("gameState", state).putLong("SESSIONSCORE", sessionScore).commit();
	}
}
