package com.obdetix.solitaire;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.obdetix.device.Device;
import com.obdetix.solitaire.android.MainActivity;

import java.util.ArrayList;
import java.util.List;

/** Test helper: drives MainActivity on the device stand-in to the game's screens. */
class Screens {

	static SolitaireGame game(Device<MainActivity> device) {
		return (SolitaireGame) device.activity.getApplicationListener();
	}

	/** Starts the app and taps the splash once loading is done. */
	static Device<MainActivity> home() {
		final Device<MainActivity> device = Device.start(MainActivity.class);
		device.runUntil(() -> Assets.splashbg.isTouchable(), 10);
		device.tap(Device.WIDTH / 2, Device.HEIGHT / 2);
		device.runUntil(() -> game(device).getScreen() instanceof HomeScreen, 2);
		return device;
	}

	/** From home, taps Play and waits until the deal has landed and the clock runs. */
	static PlayingScreen play(final Device<MainActivity> device) {
		device.tap(((HomeScreen) game(device).getScreen()).btn_play);
		final PlayingScreen playing = (PlayingScreen) game(device).getScreen();
		device.runUntil(() -> playing.startClock, 8);
		return playing;
	}

	/** The visible, touchable buttons under a group, in the order they stand from left to right. */
	static List<Button> buttons(Group group) {
		List<Button> found = new ArrayList<Button>();
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Button && actor.isVisible() && actor.isTouchable()) {
				found.add((Button) actor);
			} else if (actor instanceof Group) {
				found.addAll(buttons((Group) actor));
			}
		}
		found.sort((a, b) -> Float.compare(a.getX(), b.getX()));
		return found;
	}
}
