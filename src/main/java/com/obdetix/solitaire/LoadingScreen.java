/*
 * Shows a splash screen while the game's shared AssetManager loads the atlas, fonts and sounds,
 * then switches to HomeScreen. The constructor queues the assets, builds the stage and tween
 * manager, and starts a fade-in. Each frame, render then advances both the tweens and the loader.
 * Once loading finishes the splash becomes tappable, and the screen moves on at a tap or after
 * loadtime seconds, whichever comes first.
 */
package com.obdetix.solitaire;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.obdetix.general.ActorAccessor;
import com.obdetix.general.GameScreen;

public class LoadingScreen extends GameScreen<SolitaireGame>{
	
	/**
	 * Static, so each new LoadingScreen replaces the instance; dispose kills all of its tweens.
	 */
	public static TweenManager manager;
	public static Stage stage;
	float currenttime;
	/**
	 * The splash lasts at least this many seconds unless tapped after loading; the fade takes
	 * three quarters of it, 3.75 s with 5.
	 */
	float loadtime = 5;
	
	public LoadingScreen(SolitaireGame game) {
		super(game);
		Assets.loadLoadingInitialization();
		loadAssetManager();
		Assets.loadLoadingTextures();
		
		// Order matters: the stage must exist before actors are added, and the manager and Actor
		// accessor before the fade starts.
		loadStages();
		loadTween();
		addAllActors();
		doLoadingstuff();
	}

	private void doLoadingstuff() {
		Tween.to(Assets.splashbg, ActorAccessor.OPACITY, loadtime* 3/4).target(1).start(manager);
		// Taps are ignored until render sees loading complete and enables touch, so the home
		// screen never opens before its assets are ready.
		Assets.splashbg.setTouchable(Touchable.disabled);
		Assets.splashbg.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				loadHomeScreen();
			}	   
		});
	}
	
	private void loadAssetManager() {
		game.assetmanager.load(Assets.textureDir + Assets.GAMEPACK,
						TextureAtlas.class);
		game.assetmanager.load(Assets.fontDir + "/font1.fnt",
						BitmapFont.class);
		game.assetmanager.load(Assets.fontDir + "/boldfont.fnt",
				BitmapFont.class);
		game.assetmanager.load(Assets.soundDir + "/card.wav",
				Sound.class);
		game.assetmanager.load(Assets.soundDir + "/button.wav",
				Sound.class);
		game.assetmanager.load(Assets.soundDir + "/correct.ogg",
				Sound.class);
		game.assetmanager.load(Assets.soundDir + "/success.ogg",
				Sound.class);
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		manager.update(Gdx.graphics.getDeltaTime());
		stage.draw();

		// Assets manager.

		boolean result = game.assetmanager.update();
		// Time counts from the first frame, even while assets are still loading; if loading
		// outlasts loadtime, the switch happens on the frame it completes.
		currenttime += delta;
		if (result) {
			Assets.splashbg.setTouchable(Touchable.enabled);
			if (currenttime>loadtime)
			loadHomeScreen();
		}
	}

	void loadHomeScreen() {
		dispose();
		game.setScreen(new HomeScreen(game));
	}
	
	@Override
	public void dispose() {
		super.dispose();
		manager.killAll();
		stage.clear();
		stage.dispose();
		Assets.splashatlas.dispose();
	}

	void loadStages() {
		stage = new Stage(new StretchViewport(Assets.CAMERA_WIDTH, Assets.CAMERA_HEIGHT));
		stage.getViewport().setWorldSize(Assets.CAMERA_WIDTH, Assets.CAMERA_HEIGHT);
		stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		InputMultiplexer multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(multiplexer);
	}

	void loadTween() {
		manager = new TweenManager();
		Tween.registerAccessor(Actor.class, new ActorAccessor());
	}

	void addAllActors() {
		stage.addActor(Assets.splashbg);
		stage.addActor(Assets.logo);
	}
}
