/*
 * Builds StasticsActivity and expects a TextView reading "Statistics" as the first child of the
 * layout's root group; the casts fail if that element changes type or place.
 */
package com.obdetix.solitaire.android;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StasticsActivityTest {

	@Test
	public void showsItsLayout() {
		StasticsActivity activity = Robolectric.buildActivity(StasticsActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals("Statistics", title.getText().toString());
	}
}
