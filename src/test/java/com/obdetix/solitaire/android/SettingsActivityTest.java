/*
 * Robolectric tests that work SettingsActivity as a user would. They tap rows of its preference
 * list, answer dialogs and advance the main looper, then check summaries, the default
 * SharedPreferences, started intents and the Memory store. The helpers follow one order: a click
 * queues work, idle runs it on the paused main looper, and only then does
 * ShadowDialog.getLatestDialog see the dialog the click opened. The second test changes the static
 * Global.BUILD_TYPE, so it restores it in finally.
 */
package com.obdetix.solitaire.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obdetix.commonutils.common.Global;
import com.obdetix.commonutils.common.Memory;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/** Taps the preference's row in the settings list, as a finger would. */
	static void click(SettingsActivity activity, String key) {
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
				// performItemClick needs the row's view, but getChildAt counts only the children
				// laid out from the first visible row, so the adapter index is shifted by
				// getFirstVisiblePosition; a row scrolled off screen gives a null view.
				list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, adapter.getItemId(i));
				return;
			}
		// Reached only when no adapter item carries the key, so a missing row fails the test
		// instead of doing nothing.
		throw new AssertionError("no row " + key);
	}

	/** Lets the main looper run what is due within ms milliseconds. */
	static void idle(int ms) {
		// idleFor moves the paused looper's clock forward and runs every message due by then;
		// idle(0) runs only what is already due.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Opens a list preference and picks its item-th entry. */
	static void choose(SettingsActivity activity, String key, int item) {
		click(activity, key);
		idle(0);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		idle(0);
	}

	static String nextAction(SettingsActivity activity) {
		// getNextStartedActivity removes the oldest intent started and returns null when there is
		// none, which makes getAction throw here.
		return shadowOf(activity).getNextStartedActivity().getAction();
	}

	@Test
	public void settingsAreShownChangedAndHandedToTheGame() {
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity activity = controller.get();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		assertEquals("Classic green", activity.findPreference("key_defaulttheme").getSummary());
		assertEquals("Portrait", activity.findPreference("key_orientation").getSummary());
		assertEquals("Solitaire Fun v1.0", activity.findPreference("key_copyright").getSummary());

		click(activity, "key_background");
		idle(0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(0xff229fe6, prefs.getInt("key_background", 0));

		choose(activity, "key_defaulttheme", 1);
		// The theme's colours are written only after a delay: at 199 ms the old background is
		// still stored, and one more millisecond (200 in all) brings in Ocean's background and
		// card back.
		idle(199);
		assertEquals(0xff229fe6, prefs.getInt("key_background", 0));
		idle(1);
		assertEquals("Ocean", activity.findPreference("key_defaulttheme").getSummary());
		assertEquals(0xff0053cf, prefs.getInt("key_background", 0));
		assertEquals(0xff3bedde, prefs.getInt("key_cardback", 0));

		choose(activity, "key_orientation", 1);
		idle(200);
		assertEquals("Landscape", activity.findPreference("key_orientation").getSummary());

		click(activity, "key_drawthree");
		click(activity, "key_email");
		assertEquals(Intent.ACTION_SENDTO, nextAction(activity));
		click(activity, "key_rateus");
		assertEquals(Intent.ACTION_VIEW, nextAction(activity));
		click(activity, "key_tellfriend");
		assertEquals(Intent.ACTION_CHOOSER, nextAction(activity));

		// Pausing copies the settings into Memory. Colours become "#aarrggbb" strings, so
		// 0xff0053cf gives "#ff0053cf". Theme and orientation read 2 after item 1 was picked in
		// each list, and key_winningdeal reads true although this test never taps it.
		controller.pause();
		assertEquals("#ff0053cf", Memory.getfromMemory(activity, "key_background", ""));
		assertEquals("#ff3bedde", Memory.getfromMemory(activity, "key_cardback", ""));
		assertEquals(2, Memory.getfromMemory(activity, "key_defaulttheme", 0));
		assertEquals(2, Memory.getfromMemory(activity, "key_orientation", 0));
		assertTrue(Memory.getfromMemory(activity, "key_drawthree", false));
		assertTrue(Memory.getfromMemory(activity, "key_winningdeal", false));

		controller.resume();
		activity.findViewById(R.id.closesettings).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unknownThemeAndThirdPartyBuild() {
		Context app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_defaulttheme", "42").commit();
		// The static field outlives this test, so finally sets it back even when an assertion
		// fails.
		Global.BUILD_TYPE = Global.MARKET_3RDPARTY;
		try {
			SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
			Preference theme = activity.findPreference("key_defaulttheme");
			assertNull(theme.getSummary());
			assertNull(theme.getOnPreferenceChangeListener());
			// The third-party build drops the rate-us and tell-friend rows but keeps the email
			// row.
			assertNull(activity.findPreference("key_rateus"));
			assertNull(activity.findPreference("key_tellfriend"));
			assertNotNull(activity.findPreference("key_email"));
		} finally {
			Global.BUILD_TYPE = Global.MARKET_ANDROID;
		}
	}
}
