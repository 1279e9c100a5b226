/*
 * Checks the score shown on the home screen, which buttons each market build shows, and the quit
 * dialog that BACK opens. Global.BUILD_TYPE is a static, so each build type is checked on a
 * freshly built home screen, and the value is reset after every test.
 */
package com.obdetix.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.obdetix.commonutils.common.Global;
import com.obdetix.components.PlatFormSpecific;
import com.obdetix.device.Device;
import com.obdetix.solitaire.android.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@After
	public void androidMarket() {
		// Puts the default market back so a changed build type does not reach the next test.
		Global.BUILD_TYPE = Global.MARKET_ANDROID;
	}

	static HomeScreen home(Device<MainActivity> device) {
		return (HomeScreen) Screens.game(device).getScreen();
	}

	@Test
	public void showsTheStoredAndSessionScore() {
		RuntimeEnvironment.getApplication().getSharedPreferences(Assets.PREFERENCES, Context.MODE_PRIVATE).edit()
				.putLong("GAMESCORE", 500).putLong("SESSIONSCORE", 40).commit();
		HomeScreen home = home(Screens.home());
		// The score shown is GAMESCORE plus SESSIONSCORE: 500 + 40 = 540.
		assertEquals("540", home.txt_score.getText().toString());
		assertTrue(home.btn_facebook.isVisible() && home.btn_googlePlus.isVisible() && home.btn_rateus.isVisible());
	}

	@Test
	public void marketBuildsHideTheirButtons() {
		Global.BUILD_TYPE = Global.MARKET_3RDPARTY;
		HomeScreen home = home(Screens.home());
		// A third-party build hides all three store and share buttons.
		assertFalse(home.btn_facebook.isVisible() || home.btn_googlePlus.isVisible() || home.btn_rateus.isVisible());

		Global.BUILD_TYPE = PlatFormSpecific.MARKET_AMAZON;
		home = home(Screens.home());
		// An Amazon build hides only Google+.
		assertFalse(home.btn_googlePlus.isVisible());
		assertTrue(home.btn_facebook.isVisible() && home.btn_rateus.isVisible());
	}

	@Test
	public void backAsksToQuit() {
		Device<MainActivity> device = Screens.home();
		HomeScreen home = home(device);
		device.key(KeyEvent.KEYCODE_BACK);
		assertTrue(home.dialoglayer.hasChildren());
		// A second BACK closes the quit dialog instead of quitting.
		device.key(KeyEvent.KEYCODE_BACK);
		assertFalse(home.dialoglayer.hasChildren());

		device.key(KeyEvent.KEYCODE_BACK);
		// The wait lets the dialog finish appearing before its buttons are tapped.
		device.run(0.5f);
		List<Button> yesNo = Screens.buttons(home.dialoglayer);
		// Button 1 is No: the dialog closes and the app keeps running.
		device.tap(yesNo.get(1));
		assertFalse(home.dialoglayer.hasChildren());
		assertFalse(device.activity.isFinishing());

		device.key(KeyEvent.KEYCODE_BACK);
		device.run(0.5f);
		// Button 0 is Yes, which finishes the activity.
		device.tap(Screens.buttons(home.dialoglayer).get(0));
		assertTrue(device.activity.isFinishing());
	}
}
