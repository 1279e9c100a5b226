package com.obdetix.general;

import com.badlogic.gdx.Gdx;

/**
 * Picks the texture density for the screen.
 */
public class CameraHelper {

	/** Pixels per virtual unit of the 320x480 base layout (20x30 units), which is density 1. */
	static final float BASE_UNIT = 16f;

	/**
	 * densities are ascending. Returns the largest density whose layout the screen reaches, in
	 * pixels per virtual unit, or the smallest when it reaches none. For example, 480x800 against
	 * 20x30 gives 24 pixels a unit, which reaches 1 and 1.5 but not 2.
	 */
	public static float bestDensity(float virtualWidth, float virtualHeight, float[] densities) {
		float unit = Math.min(Gdx.graphics.getWidth() / virtualWidth,
				Gdx.graphics.getHeight() / virtualHeight);
		float best = densities[0];
		for (float density : densities) {
			if (unit >= BASE_UNIT * density) {
				best = density;
			}
		}
		return best;
	}
}
