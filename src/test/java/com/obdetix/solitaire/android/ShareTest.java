/*
 * Starts ShareGplus and unwraps the chooser it launches. The inner ACTION_SEND must target the
 * Google+ package, and its text must carry the game's store id. ShareGplus and ShareOnFacebook
 * must both be finishing once setup returns.
 */
package com.obdetix.solitaire.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void googlePlusSharesTheGameAndFacebookCloses() {
		ShareGplus gplus = Robolectric.buildActivity(ShareGplus.class).setup().get();
		Intent chooser = shadowOf(gplus).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual share intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.google.android.apps.plus", send.getPackage());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.obdetix.solitaire.android"));
		assertTrue(gplus.isFinishing());

		assertTrue(Robolectric.buildActivity(ShareOnFacebook.class).setup().get().isFinishing());
	}
}
