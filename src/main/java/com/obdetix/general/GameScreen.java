package com.obdetix.general;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.IntMap;

/**
 * Base of the game's screens. It holds the owning game and turns key presses into KeyCode, whose
 * count tells a first press (1) from a held, repeating key. BACK and MENU are caught, so Android
 * hands them to the screen instead of closing the app.
 */
public abstract class GameScreen<T extends Game> implements Screen, InputProcessor {

	protected T game;
	private final IntMap<KeyCode> keys = new IntMap<KeyCode>();

	public static class KeyCode {
		public int key;
		public int count;

		KeyCode(int key) {
			this.key = key;
		}
	}

	public GameScreen(T game) {
		this.game = game;
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		Gdx.input.setCatchKey(Input.Keys.MENU, true);
	}

	public boolean keyDown(KeyCode keyCode) {
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		KeyCode keyCode = keys.get(keycode);
		if (keyCode == null) {
			keyCode = new KeyCode(keycode);
			keys.put(keycode, keyCode);
		}
		keyCode.count++;
		return keyDown(keyCode);
	}

	@Override
	public boolean keyUp(int keycode) {
		KeyCode keyCode = keys.get(keycode);
		if (keyCode != null) {
			keyCode.count = 0;
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public void render(float delta) {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
