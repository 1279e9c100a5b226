/*
 * Runs the game's home menu on a scene2d stage. The constructor reads stored settings, loads
 * assets, builds the layered actors and wires each button to a click sound plus a platform call.
 * The play button applies the stored orientation, disposes this screen and switches to
 * PlayingScreen. Input goes through a multiplexer to the stage first and then to this screen's
 * keyDown, where Back toggles a quit dialog drawn on a group above the menu. When online, a remote
 * JSON document is requested; once it arrives through dataComing, it is checked and stored in
 * preferences.
 */
package com.obdetix.solitaire;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.obdetix.components.PlatFormSpecific;
import com.obdetix.general.ActorAccessor;
import com.obdetix.general.GameScreen;

import org.json.JSONObject;

/**
 * Acts as the callback for its own request: getJsonFromServer passes this, and dataComing receives
 * the response.
 */
public class HomeScreen extends GameScreen<SolitaireGame> implements
		PlatFormSpecific.FjHttpCallbackNew {
	Image bg, solitare, cardbacks;
	BitmapFont font1;
	Button btn_play, btn_leaderboard, btn_settings, btn_help, btn_info,
			btn_facebook, btn_googlePlus, btn_rateus;

	Sound s_button;
	
	public Stage stage;
	public TweenManager manager;
	Skin skin;

	/**
	 * bgColor, cardcolor and the flags below are overwritten by initialiseDefaults from
	 * preferences, both in the constructor and on resume, so these starting values are replaced
	 * before any use.
	 */
	String bgColor = "#ff4bc416";
	String cardcolor = "#ffa50000";
	int orientation = 1;
	boolean isrightHanded = true;
	boolean sounds = true;
	boolean isdrawthree = false;
	boolean isWinningDeal = true;

	Image coin;
	TextButton txt_score;

    /**
     * layer0 holds the menu and dialoglayer is added to the stage after it, so a dialog draws on
     * top and its actors are hit first.
     */
    Group layer0, dialoglayer;

	public HomeScreen(final SolitaireGame game) {
		super(game);

		// Settings are read first, so Assets.soundEnabled is set before any button sound can play.
		initialiseDefaults();

		// Assets must be loaded before loadSounds and addAllActors fetch the sound and font from
		// the asset manager, and loadStages must run before addAllActors because it creates
		// layer0.
		Assets.loadHomeScreen(game.assetmanager);
        loadStages();
        loadSounds();
		loadTween();
		addAllActors();

		// Listeners are attached only after addAllActors, because that method creates the buttons.
		btn_play.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Only events from pointer 0 or lower pass, so a touch by a further finger is
				// ignored; every handler in this class uses the same check.
				if (event.getPointer() <= 0) {
					Assets.playSound(s_button);
					// stored orientation setting -> platform orientation value
					if (orientation == 1) {
						game.platformSpecific
								.setOrientation(PlatFormSpecific.PORTRAIT);
					} else if (orientation == 2) {
						game.platformSpecific
								.setOrientation(PlatFormSpecific.LANDSCAPE);
					} else if (orientation == 3) {
						game.platformSpecific
								.setOrientation(PlatFormSpecific.SENSOR);
					}
					// Any other stored orientation value skips the call and keeps the current
					// orientation. The stage and tweens are disposed before the switch, so nothing
					// on this screen may be used after setScreen.
					dispose();
					game.setScreen(new PlayingScreen(game));
				}
			}
		});
		btn_leaderboard.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if(event.getPointer() <= 0){
					Assets.playSound(s_button);
					game.platformSpecific
							.launchLeaderboarsActivity();
				}
			}
		});
		btn_settings.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if(event.getPointer() <=0){
					Assets.playSound(s_button);
					game.platformSpecific
							.launchSettingsActivity();
				}
			}
		});
		btn_info.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if(event.getPointer() <=0){
					Assets.playSound(s_button);
					game.platformSpecific.launchInfoActivity();
				}
			}
		});
		btn_help.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if(event.getPointer() <=0){
					Assets.playSound(s_button);
					game.platformSpecific.launchHelpActivity();
				}
			}
		});
		btn_facebook.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if(event.getPointer() <=0){
					Assets.playSound(s_button);
					game.platformSpecific.launchFbActivity();
				}
			}
		});
		btn_googlePlus.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if(event.getPointer() <=0){
					Assets.playSound(s_button);
					game.platformSpecific.launchgplusActivity();
				}
			}
		});
		btn_rateus.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if(event.getPointer() <=0){
					Assets.playSound(s_button);
					game.platformSpecific.launchOpenMarket();
				}
			}
		});

		// checkMarket runs after addAllActors because it only hides buttons that must already
		// exist.
		getJsonFromServer();
		checkMarket();
	}

	/**
	 * MARKET_3RDPARTY hides the Facebook, Google Plus and rate buttons. MARKET_AMAZON hides only
	 * Google Plus, and any other market leaves all three visible.
	 */
	void checkMarket() {
		if (game.platformSpecific.getWhichMarket() == PlatFormSpecific.MARKET_3RDPARTY) {
			btn_facebook.setVisible(false);
			btn_googlePlus.setVisible(false);
			btn_rateus.setVisible(false);
		}
		if (game.platformSpecific.getWhichMarket() == PlatFormSpecific.MARKET_AMAZON) {
			btn_googlePlus.setVisible(false);
		}
	}

	/**
	 * When offline, no request is made and the copy already stored in preferences stays as it is.
	 */
	void getJsonFromServer() {
		if (game.platformSpecific.isOnline()) {
			game.platformSpecific.getData(
					PlatFormSpecific.URL, this);
		}
	}

	/**
	 * A last comma with only closing brackets after it is removed, so a trailing comma before the
	 * closing brace still parses: {"a":1,} becomes {"a":1}. Null or invalid JSON throws, and the
	 * catch leaves the stored copy unchanged. Empty text is ignored.
	 */
	void processDataFromServer(String data) {
		try {
			if (data.length() != 0) {
				// With no comma, lastcomma is -1 and the whole text is tested, so a normal object
				// such as {"a":1} passes through unchanged. Text made only of spaces and closing
				// brackets, like " }", reaches substring(0, -1), throws, and is caught without
				// anything being stored.
				int lastcomma = data.lastIndexOf(",");
				if (data.substring(lastcomma + 1).matches("[\\s\\]}]*"))
					data = data.substring(0, lastcomma)
							+ data.substring(lastcomma + 1, data.length());
				JSONObject obj = new JSONObject(data); // parse it first to
														// check it is valid json

				Preferences pref = Gdx.app.getPreferences(Assets.PREFERENCES);
				// The text is replaced under the key "datadownload", and flush writes it to
				// storage so it survives a restart.
				pref.remove("datadownload");
				pref.putString("datadownload", data);
				pref.flush();
			}
		} catch (Exception e) {
		}
	}

    private void loadSounds() {
        // Fetched from the asset manager, so Assets.loadHomeScreen must have loaded it first.
        s_button = game.assetmanager.get(Assets.soundDir+"/button.wav", Sound.class);
    }

    @Override
	public void render(float delta) {
		super.render(delta);
		// The screen is cleared to black, then the tweens are advanced before drawing, so each
		// frame shows the current tweened values, such as the dialog fade.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// for playing tweens need to invoke this method.
		manager.update(Gdx.graphics.getDeltaTime());
		stage.draw();
	}

	@Override
	public void resume() {
		super.resume();
		// Preferences are read again, so settings changed while paused, such as sounds or
		// orientation, take effect when play is pressed.
		initialiseDefaults();
	}

	@Override
	public void dispose() {
		super.dispose();
		// Running tweens are dropped so the manager keeps no references to this screen's actors
		// once the stage is gone.
		manager.killAll();
		font1.dispose();
		stage.clear();
		stage.dispose();
	}

	void loadStages() {
        stage = new Stage(new StretchViewport(Assets.CAMERA_WIDTH, Assets.CAMERA_HEIGHT));
        // The stage gets each event first; any event it does not handle goes on to this screen,
        // which is how keyDown sees Back and Menu.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);

        layer0 = new Group();
        dialoglayer = new Group();

        stage.addActor(layer0);
        stage.addActor(dialoglayer);
    }
	// method loadTween() to register tween to actors. This will enable calling
	// tween on each actor.
	void loadTween() {
		manager = new TweenManager();
		// register second parameter to use tween for first parameter's object.
		Tween.registerAccessor(Actor.class, new ActorAccessor());
	}

	void addAllActors() {
		// skin gives access to the named drawables of the texture atlas.
		skin = new Skin(Assets.atlas);

		System.out.println("addAllActors");
		bg = new Image(skin.getDrawable("bg"));
		bg.setSize(Assets.CAMERA_WIDTH, Assets.CAMERA_HEIGHT);
		bg.setPosition(0, 0);
		bg.setOrigin(bg.getWidth() / 2, bg.getHeight() / 2);
		bg.setColor(Color.valueOf("4bc416"));
		// The background is added first, so every later actor in layer0 draws over it.
		layer0.addActor(bg);

		btn_play = new Button(skin.getDrawable("btn_play"), skin
				.getDrawable("btn_play_click"));
		btn_leaderboard = new Button(skin.getDrawable("btn_leaderboard"), skin
				.getDrawable("btn_leaderboard_click"));
		btn_settings = new Button(skin.getDrawable("btn_settings"), skin
				.getDrawable("btn_settings_click"));
		btn_help = new Button(skin.getDrawable("btn_help"), skin
				.getDrawable("btn_help_click"));
		btn_info = new Button(skin.getDrawable("btn_info"), skin
				.getDrawable("btn_info_click"));
		btn_googlePlus = new Button(skin.getDrawable("btn_gplus"), skin
				.getDrawable("btn_gplus_sel"));
		btn_facebook = new Button(skin.getDrawable("btn_fb"), skin
				.getDrawable("btn_fb_click"));
		solitare = new Image(skin.getDrawable("homelogo"));
		cardbacks = new Image(skin.getDrawable("backcards"));


		// Sized relative to the camera width and placed at x = CAMERA_WIDTH minus its width, y =
		// 0, so it sits in the bottom-right corner.
		Vector2 size = Assets.resize(cardbacks.getWidth(), cardbacks.getHeight(),
				Assets.CAMERA_WIDTH * 0.3344f, true);
		cardbacks.setSize(size.x, size.y);
		cardbacks.setPosition(Assets.CAMERA_WIDTH - cardbacks.getWidth(), 0);
        cardbacks.setOrigin(btn_play.getWidth() / 2, btn_play.getHeight() / 2);

        layer0.addActor(cardbacks);

		// Each menu item follows the same steps: resize from its atlas size to a fraction of the
		// camera width, place it through Assets.position, then centre its origin for scaling and
		// rotation.
		size = Assets.resize(btn_play.getWidth(), btn_play.getHeight(), Assets.CAMERA_WIDTH * 0.575f, true);
		btn_play.setSize(size.x, size.y);
		size = Assets.position(21, 223);
		btn_play.setPosition(size.x, size.y);
		btn_play.setOrigin(btn_play.getWidth() / 2, btn_play.getHeight() / 2);
		layer0.addActor(btn_play);

		size = Assets.resize(btn_leaderboard.getWidth(), btn_leaderboard.getHeight(), Assets.CAMERA_WIDTH * 0.80625f, true);
		btn_leaderboard.setSize(size.x, size.y);
		size =Assets.position(21,304);
		btn_leaderboard.setPosition(size.x, size.y);
		btn_leaderboard.setOrigin(btn_leaderboard.getWidth() / 2,
				btn_leaderboard.getHeight() / 2);
		layer0.addActor(btn_leaderboard);

		size = Assets.resize(btn_settings.getWidth(), btn_settings.getHeight(), Assets.CAMERA_WIDTH * 0.584f, true);
		btn_settings.setSize(size.x, size.y);
		size = Assets.position(21,365);
		btn_settings.setPosition(size.x, size.y);
		btn_settings.setOrigin(btn_settings.getWidth() / 2,
				btn_settings.getHeight() / 2);
		layer0.addActor(btn_settings);

		size = Assets.resize(btn_googlePlus.getWidth(),
				btn_googlePlus.getHeight(), Assets.CAMERA_WIDTH * 0.156f, true);
		btn_googlePlus.setSize(size.x, size.y);
		size = Assets.position(79,426);
		btn_googlePlus.setPosition(size.x, size.y);
		btn_googlePlus.setOrigin(btn_googlePlus.getWidth() / 2,
				btn_googlePlus.getHeight() / 2);
		layer0.addActor(btn_googlePlus);

		size = Assets.resize(btn_facebook.getWidth(), btn_facebook.getHeight(), Assets.CAMERA_WIDTH * 0.153f, true);
		btn_facebook.setSize(size.x, size.y);
		size = Assets.position(25,426);
		btn_facebook.setPosition(size.x, size.y);
		btn_facebook.setOrigin(btn_facebook.getWidth() / 2,
				btn_facebook.getHeight() / 2);
		layer0.addActor(btn_facebook);

		// The logo spans the full camera width; its y is used further down to place the rate
		// button.
		size = Assets.resize(solitare.getWidth(), solitare.getHeight(), Assets.CAMERA_WIDTH, true);
		solitare.setSize(size.x, size.y);
		size = Assets.position(0,154);
		solitare.setPosition(size.x, size.y);
		solitare.setOrigin(solitare.getWidth() / 2, solitare.getHeight() / 2);
		layer0.addActor(solitare);

		font1 = game.assetmanager.get(Assets.fontDir
				+ "/font1.fnt", BitmapFont.class);

		// score text and coin are laid out together in one table.
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(null,
				null, null, font1);
		txt_score = new TextButton("Score", style);
		// Disabled so the score label never takes touches away from actors beneath it.
		txt_score.setTouchable(Touchable.disabled);
		coin = new Image(skin.getDrawable("coin"));

        size = Assets.resize(coin.getWidth(), coin.getHeight(), Assets.CAMERA_WIDTH * 0.053125f, true);
		coin.setSize(size.x, size.y);

		btn_rateus = new Button(skin.getDrawable("btn_rateus"), skin
				.getDrawable("btn_rateus_click"));

		size = Assets.resize(btn_rateus.getWidth(), btn_rateus.getHeight(), Assets.CAMERA_WIDTH * 0.334375f, true);
		btn_rateus.setSize(size.x, size.y);
		// Right-aligned with a gap of one twentieth of its width and placed just below the logo,
		// so the logo must be positioned first. For example, a width of 100 gives x = CAMERA_WIDTH
		// - 105.
		btn_rateus.setPosition(Assets.CAMERA_WIDTH - btn_rateus.getWidth() - btn_rateus.getWidth()/20,
				solitare.getY() - btn_rateus.getHeight());

		layer0.addActor(btn_rateus);

		size = Assets.resize(btn_help.getWidth(), btn_help.getHeight(), Assets.CAMERA_WIDTH * 0.11875f, true);
		btn_help.setSize(size.x, size.y);
		// The score bar takes its height from the help button, so it follows the resize.
		scoreLayout(txt_score, coin, skin.getDrawable("betbg"));
		size = Assets.position(227,40);
		btn_help.setPosition(size.x, size.y);
		btn_help.setOrigin(btn_help.getWidth() / 2, btn_help.getHeight() / 2);
		layer0.addActor(btn_help);

		size = Assets.resize(btn_info.getWidth(), btn_info.getHeight(), Assets.CAMERA_WIDTH * 0.11875f, true);
		btn_info.setSize(size.x, size.y);
		size = Assets.position(270,40);
		btn_info.setPosition(size.x, size.y);
		btn_info.setOrigin(btn_info.getWidth() / 2, btn_info.getHeight() / 2);
		layer0.addActor(btn_info);
	}

	/**
	 * Both children are added with addActor and placed by hand, so the table does no cell layout
	 * for them.
	 */
	void scoreLayout(TextButton txt_score, Image coin, Drawable bg) {
		// The score text is set once here; resume does not refresh it.
		txt_score.setText(getGameScore() + "");
		Table table = new Table();
		table.setBackground(bg);
		table.addActor(coin);
		table.addActor(txt_score);
		table.setSize(Assets.CAMERA_WIDTH / 2, btn_help.getHeight() * 0.9f);
		layer0.addActor(table);

		Vector2 size = Assets.position(5,38);
		table.setPosition(size.x, size.y);
		// The coin sits half its own width in from the left and is centred vertically; the text
		// starts after one coin width plus half its preferred width.
		coin.setPosition(coin.getWidth() / 2,
				table.getHeight() / 2 - coin.getHeight() / 2);
        txt_score.setPosition(coin.getWidth() + txt_score.getPrefWidth() /2 , table.getHeight()
                / 2 - txt_score.getHeight() / 2);
		// widen the table when the score text does not fit
		float totalW = txt_score.getPrefWidth() + coin.getWidth() * 3;
		if (totalW > table.getWidth()) {
			table.setWidth(totalW);
		}
	}

	/**
	 * The total is the stored game score plus the stored session score, each 0 when missing; for
	 * example, 1200 and 35 give 1235.
	 */
	public static long getGameScore() {
		Preferences pref = Gdx.app.getPreferences(Assets.PREFERENCES);
		long score = pref.getLong("GAMESCORE", 0);
		score += pref.getLong("SESSIONSCORE", 0);
		return score;
	}

	void showDialog(String message) {
		// The title font argument is null and font1 goes in as the message font, which is the only
		// text this dialog shows.
		LibgdxDialog dialog = new LibgdxDialog(skin, manager, null, font1);
		dialog.addMessage(message);
		dialog.addYesButton();
		dialog.addNoButton();
		// addYesButton and addNoButton return the same button every time, so these listeners land
		// on the buttons already added above.
		dialog.addYesButton().addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if(event.getPointer() <= 0){
					Assets.playSound(s_button);
					Gdx.app.exit();
				}
			}
		});
		dialog.addNoButton().addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if(event.getPointer() <= 0){
					Assets.playSound(s_button);
					// No removes the dialog by clearing the whole dialog layer rather than by
					// calling dismiss.
					dialoglayer.clear();
				}
			}
		});
		dialog.show(dialoglayer);
	}

	@Override
	public boolean keyDown(KeyCode keyCode) {
		boolean isprocessed = true;
		if (keyCode.key == Input.Keys.MENU && keyCode.count == 1) {
			isprocessed = false;
		} else if (keyCode.key == Input.Keys.BACK && keyCode.count == 1) {
			if(dialoglayer.hasChildren()){
				dialoglayer.clear();
			}else{
				showDialog("Are you sure you want to\nQuit?");
			}
		} else {
			isprocessed = false;
		}
		return isprocessed;
	}

	/**
	 * Every key has a default, so a missing preference never fails; the sound flag is also copied
	 * into the static Assets.soundEnabled.
	 */
	void initialiseDefaults() {
		Preferences pref = Gdx.app.getPreferences(Assets.PREFERENCES);
		bgColor = pref.getString("key_background", "#4bc416");
		cardcolor = pref.getString("key_cardback", "#a50000");
		isWinningDeal = pref.getBoolean("key_winningdeal", true);
		isdrawthree = pref.getBoolean("key_drawthree", false);
		sounds = pref.getBoolean("key_sounds", true);
		orientation = pref.getInteger("key_orientation", 1);
		isrightHanded = pref.getBoolean("key_righthanded", true);
		Assets.soundEnabled = sounds;
	}

	@Override
	public void dataComing(String data) {
		processDataFromServer(data);
	}

	@Override
	public void pause() {
		super.pause();
	}

}
