/*
 * Starts HelpActivity through its whole lifecycle and checks that its web view got the help1
 * string resource as HTML in UTF-8.
 */
package com.obdetix.solitaire.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void showsTheHelpText() {
		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// The shadow keeps the arguments of the last loadData call, read here instead of a
		// rendered page.
		ShadowWebView.LoadData loaded = shadowOf((WebView) activity.findViewById(R.id.webview1)).getLastLoadData();
		assertEquals(activity.getString(R.string.help1), loaded.data);
		assertEquals("text/html; charset=UTF-8", loaded.mimeType);
	}
}
