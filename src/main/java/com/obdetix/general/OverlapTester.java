package com.obdetix.general;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class OverlapTester {

	/**
	 * Whether the two actors' rectangles (position and size) overlap. Rectangles that only touch at
	 * an edge do not.
	 */
	public static boolean overlapActors(Actor a, Actor b) {
		return a.getX() < b.getX() + b.getWidth() && a.getX() + a.getWidth() > b.getX()
				&& a.getY() < b.getY() + b.getHeight() && a.getY() + a.getHeight() > b.getY();
	}
}
