package com.obdetix.solitaire.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void opensWithItsPreferences() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Preference version = activity.findPreference("key_copyright");
		assertEquals("Solitaire Fun v1.0", version.getSummary());
		assertEquals("Classic green", activity.findPreference("key_defaulttheme").getSummary());
		assertNotNull(activity.findViewById(R.id.closesettings));
	}
}
