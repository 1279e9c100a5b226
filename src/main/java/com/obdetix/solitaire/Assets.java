/*
 * Holds the solitaire game's shared static state: screen and camera sizes, the chosen texture
 * density and its folders, atlases, sprites, splash images and sound settings.
 * loadLoadingInitialization has to run first, because loadCameras sets the sizes and virtual
 * dimensions that calculatePixelDensity and the layout methods read, and it also fixes textureDir.
 * loadLoadingTextures then builds the splash images, and loadTextures or loadHomeScreen fetch the
 * game atlas from an AssetManager. loadPlayingScreen cuts card sprites from that atlas, so it must
 * come after them. position and resize map layout values from a 320x480 base onto the real camera.
 */
package com.obdetix.solitaire;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.obdetix.general.CameraHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Assets {
	
	public static TextureAtlas atlas,splashatlas;
	
	public static Array<Sprite> cards;
	public static Sprite cardback;
	public static Sprite cardglow;
	public static Sprite cpilefirstplace;
	public static Sprite ipilefirstplace;
	
	public static Image splashbg;
	public static Image logo;
	
	/**
	 * Defaults that stay in use until loadCameras replaces them with the real screen size.
	 */
	public static int CAMERA_WIDTH = 480;
	public static int CAMERA_HEIGHT = 800;
	public static int SCREEN_WIDTH = 480;
	public static int SCREEN_HEIGHT = 800;
	/**
	 * Dimensions passed to density selection; loadCameras sets them to 20x30 in portrait.
	 */
	public static float VIRTUAL_WIDTH = 30;
	public static float VIRTUAL_HEIGHT = 20;
	
	public static String PREFERENCES = "Solitariefun";
	public static String GAMEPACK = "/solitaire.pack";
	
	public static float scalingFactor = 1.0f;
	public static float pixelDensity;
	
	public static float BASEW = 320f, BASEH = 480f;
	public static String textureDir, fontDir, soundDir;
	
	public static String cardcolor = "#ffff0000";
	public static boolean soundEnabled = true;
	
	public static void loadLoadingInitialization() {
		loadCameras();
		pixelDensity = calculatePixelDensity();
		// The cast drops the fraction, so a density of 1.5 reads from data/textures/1.
		textureDir = "data/textures/" + (int) pixelDensity;
		fontDir = "data/fonts/" + (int) pixelDensity;
		soundDir = "data/sounds";
		
		System.out.println("pixelDensity-->>" + pixelDensity);
		
	}
	public static Actor resizePropotionally(int value) {
		return null;
	}
	
	public static ArrayList<String> jsonToArray(JSONArray jArr) {
		ArrayList<String> arr = new ArrayList<String>();

		// Null or empty input gives an empty list; a JSONException ends the copy and returns the
		// items gathered so far.
		if (jArr != null && jArr.length() != 0) {

			try {
				for (int i = 0; i <= jArr.length() - 1; i++) {
					arr.add(jArr.get(i).toString());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return arr;
	}
	
	public static void resizeCards(Image card) {
		float value;
		// The card width is a seventh of the shorter camera side, using integer division, so a
		// 480-wide portrait camera gives 68 rather than 68.57.
		if(Assets.CAMERA_WIDTH > Assets.CAMERA_HEIGHT) {
			value = Assets.CAMERA_HEIGHT/7;
		} else {
			
			value = Assets.CAMERA_WIDTH/7;
		}
		Vector2 size = Assets.resize(card.getWidth(), card.getHeight(), value, true);
		card.setSize(size.x, size.y);
		
		// Puts the origin at the top-right corner of the resized card.
		card.setOrigin(card.getWidth(),card.getHeight());
		card.invalidate();
	}
	
	public static void loadCameras() {
		
		SCREEN_WIDTH = Gdx.graphics.getWidth();
		SCREEN_HEIGHT = Gdx.graphics.getHeight();
		
		// A square screen is treated as landscape.
		if (SCREEN_WIDTH >= SCREEN_HEIGHT) {
			System.out.println("aaaaa");
			VIRTUAL_WIDTH = 30;
			VIRTUAL_HEIGHT = 20;
			
		} else {
			System.out.println("bbbbb");
			VIRTUAL_WIDTH = 20;
			VIRTUAL_HEIGHT = 30;
		}
		
		CAMERA_WIDTH = SCREEN_WIDTH;
		CAMERA_HEIGHT = SCREEN_HEIGHT;
		
	}
	
	public static void loadHomeScreen(AssetManager assetmanager) {
		loadTextures(assetmanager); 
	}
	
	public static float getRatio() {
		float ratio = 1;
		
		if (Assets.CAMERA_WIDTH > Assets.CAMERA_HEIGHT) {
			ratio = (float) Assets.CAMERA_WIDTH / Assets.CAMERA_HEIGHT;
		} else {
			ratio = (float) Assets.CAMERA_HEIGHT / Assets.CAMERA_WIDTH;
		}
		
		return ratio;
	}
	
	public static boolean isCorrectionNeeded() {
		boolean correction = false;
		
		// Flags screens whose ratio is 1.40 or less, for example 1024x768 at about 1.333.
		if(getRatio() <= 1.40f) {
			correction = true;
		}
				
		return correction;
	}
	
	public static Vector2 position(float x, float y) {
		float newX = (x/BASEW) * Assets.CAMERA_WIDTH;
		// Flips y so base values measured from the top become bottom-up; with an 800-tall camera,
		// y=0 maps to 800 and y=480 to 0.
		float newY = ((BASEH - y)/BASEH)*Assets.CAMERA_HEIGHT;
		
		Vector2 posi = new Vector2(newX, newY);
		
		return posi;  
	}
	
	/**
	 * Scales a size proportionally so that either the width or the height
	 * becomes newValue.
	 */
	public static Vector2 resize(float w, float h, float newValue, boolean isWidth) {
		
		// For w=100, h=150 and newValue=50 with isWidth, the height becomes 75; a zero w or h
		// gives infinity or NaN.
		Vector2 posi = null;
		
		if(isWidth) {
			float val = (newValue * h)/w;
			posi = new Vector2(newValue, val);
		} else {
			float val = (newValue * w)/h;
			posi = new Vector2(val, newValue);
		}
		
		return posi;
	}
	
	public static void loadPlayingScreen() {
		// Needs atlas, so loadTextures must run first; cards receives every region named card.
		cards = Assets.atlas.createSprites("card");
		cardback = Assets.atlas.createSprite("cardback");
		cardglow = Assets.atlas.createSprite("cardglow");
		cpilefirstplace = Assets.atlas.createSprite("transa");
		ipilefirstplace = Assets.atlas.createSprite("trans");
	}
	
	public static void loadLoadingTextures() {
		String textureFile = textureDir+"/common.pack";
		
		// Loads this atlas directly from the density folder, not through the AssetManager.
		splashatlas = new TextureAtlas(Gdx.files.internal(textureFile),Gdx.files.internal(textureDir));
		
		Skin skin = new Skin(splashatlas);
		
		splashbg = new Image(skin.getDrawable("splash"));
		splashbg.setSize(CAMERA_WIDTH,CAMERA_HEIGHT);
		splashbg.setPosition(0,0);
		splashbg.setOrigin(splashbg.getWidth()/2,splashbg.getHeight()/2);
		// An alpha of 0 keeps the splash hidden until its opacity is raised.
		splashbg.setColor(splashbg.getColor().r,splashbg.getColor().g,splashbg.getColor().b, 0);
		
		logo = new Image(skin.getDrawable("logo"));
		// The logo is a 2.5th of the camera width wide (192 on a 480 camera) with proportional
		// height, centred horizontally and raised by its own height.
		Vector2 size = resize(logo.getWidth(), logo.getHeight(), CAMERA_WIDTH/2.5f, true);
		logo.setSize(size.x, size.y);
		logo.setPosition(CAMERA_WIDTH/2 - logo.getWidth()/2, logo.getHeight());
		logo.setOrigin(logo.getWidth()/2,logo.getHeight()/2);
	}
	
	public static void loadTextures(AssetManager assetmanager) {
		
		String textureFile = textureDir+GAMEPACK;
		
		// AssetManager.get throws if the manager has not finished loading this pack.
		atlas = assetmanager.get(textureFile,TextureAtlas.class);
		
	}
	
	public static void loadFonts(AssetManager assetmanager) {
	}
	
	private static float calculatePixelDensity() {
		
		FileHandle textureDir = Gdx.files.internal("data/textures");
		
		// Each subfolder whose name parses as a float becomes a candidate density.
		FileHandle[] availableDensities = textureDir.list();
		FloatArray densities = new FloatArray();

		System.out.println("availableDensities" + availableDensities.length);

		for (int i = 0; i < availableDensities.length; i++) {
			try {
				float density = Float.parseFloat(availableDensities[i].name());
				densities.add(density);
			} catch (NumberFormatException e) {
				// entries whose name is not a number are skipped
			}
		}

		// shrink trims the backing array to its size, so items holds only the parsed values,
		// sorted in ascending order, for bestDensity.
		densities.shrink();
		densities.sort();

		return CameraHelper.bestDensity(VIRTUAL_WIDTH, VIRTUAL_HEIGHT,
				densities.items);
	}
	
	public static void playSound(Sound sound) {
		// Plays at full volume, and only when sound is enabled.
		if(soundEnabled) {
			sound.play(1.0f);
		}
	}
	
}
