/*
 * Checks Pile.validForTopCard for a tableau pile and a foundation pile, with cards made as
 * Card(suit, rank), rank 1 an ace and 13 a king. The tests rely on addCardVirtually making its
 * card the new top card.
 */
package com.obdetix.components;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Suits 1 and 2 are red, 3 and 4 black. */
@RunWith(RobolectricTestRunner.class)
public class PileTest {

	@Test
	public void tableauTakesAKingWhenEmptyThenOneLowerOfTheOtherColour() {
		Pile tableau = new Pile(Pile.TYPE_IPILE, 0);
		assertFalse(tableau.validForTopCard(new Card(1, 12)));
		assertTrue(tableau.validForTopCard(new Card(3, 13)));

		tableau.addCardVirtually(new Card(3, 13));
		assertTrue(tableau.validForTopCard(new Card(2, 12)));
		// A black 12 on a black king fails on colour alone.
		assertFalse(tableau.validForTopCard(new Card(4, 12)));
		// A red 11 fails because it skips a rank.
		assertFalse(tableau.validForTopCard(new Card(1, 11)));
		// A second king fails because the rank must be one lower.
		assertFalse(tableau.validForTopCard(new Card(1, 13)));
	}

	@Test
	public void foundationTakesAnAceWhenEmptyThenTheNextOfItsSuit() {
		Pile foundation = new Pile(Pile.TYPE_CPILE, 0);
		assertFalse(foundation.validForTopCard(new Card(2, 2)));
		assertTrue(foundation.validForTopCard(new Card(2, 1)));

		foundation.addCardVirtually(new Card(2, 1));
		assertTrue(foundation.validForTopCard(new Card(2, 2)));
		assertFalse(foundation.validForTopCard(new Card(1, 2)));
		// Skipping from the ace to the 3 fails.
		assertFalse(foundation.validForTopCard(new Card(2, 3)));
		// Once the pile holds an ace, another suit's ace is refused.
		assertFalse(foundation.validForTopCard(new Card(3, 1)));
	}
}
