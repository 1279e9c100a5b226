/*
 * Checks that the info screen shows the version text and that, in the default market build, its
 * more-games view opens a store search through a view intent. A third-party build hides that view.
 */
package com.obdetix.solitaire.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdetix.commonutils.common.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoScreenTest {

	@Test
	public void showsTheVersionAndOpensMoreGames() {
		InfoScreen activity = Robolectric.buildActivity(InfoScreen.class).setup().get();
		assertEquals("v1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());
		View moreGames = activity.findViewById(R.id.moregames);
		assertEquals(View.VISIBLE, moreGames.getVisibility());
		moreGames.performClick();
		// Robolectric records the started intent instead of launching anything.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:Obdetix", intent.getDataString());
	}

	@Test
	public void otherMarketsHideMoreGames() {
		// BUILD_TYPE is a static shared by every test in this JVM, so finally puts back
		// MARKET_ANDROID even when the assertion fails.
		Global.BUILD_TYPE = Global.MARKET_3RDPARTY;
		try {
			InfoScreen activity = Robolectric.buildActivity(InfoScreen.class).setup().get();
			assertEquals(View.GONE, activity.findViewById(R.id.moregames).getVisibility());
		} finally {
			Global.BUILD_TYPE = Global.MARKET_ANDROID;
		}
	}
}
