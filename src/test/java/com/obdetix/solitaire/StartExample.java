package com.obdetix.solitaire;

import com.badlogic.gdx.Screen;
import com.obdetix.device.Device;
import com.obdetix.solitaire.android.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: runs MainActivity under Robolectric on the device stand-in, prints each
 * screen as it opens, and ends once the home screen shows. Run it with
 * {@code mvn test -Dtest=StartExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void run() {
		Device<MainActivity> device = Device.start(MainActivity.class);
		SolitaireGame game = (SolitaireGame) device.activity.getApplicationListener();
		Screen shown = null;
		while (!(shown instanceof HomeScreen)) {
			if (game.getScreen() != shown) {
				shown = game.getScreen();
				System.out.println("Screen: " + shown.getClass().getSimpleName());
			}
			device.run(0.05f);
		}
	}
}
