/*
 * Creates the libGDX game, which owns the AssetManager that screens load through, and starts it on
 * LoadingScreen. The error listener turns load errors into exceptions. Dispose unloads the assets
 * LoadingScreen queued before releasing the manager.
 */
package com.obdetix.solitaire;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver.Resolution;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.obdetix.components.PlatFormSpecific;

public class SolitaireGame extends Game implements AssetErrorListener{

	boolean firstTimeCreate = true;
	public PlatFormSpecific platformSpecific;
	public AssetManager assetmanager;
	
	public SolitaireGame(PlatFormSpecific ps) {
		platformSpecific = ps;
		// The resolver picks one of these entries for the current screen size and looks texture
		// files up under its suffix name; it is registered only for the Texture type.
		Resolution[] resolutions = { 
				new Resolution(320, 480, ".320480"),
				new Resolution(480, 800, ".480800"),
				new Resolution(480, 854, ".480854") };
		ResolutionFileResolver resolver = new ResolutionFileResolver(
				new InternalFileHandleResolver(), resolutions);
		assetmanager = new AssetManager();
		assetmanager.setLoader(Texture.class,
				new TextureLoader(resolver));
		assetmanager.setErrorListener(this);
	}
	
	@Override
	public void create() {
		setScreen(new LoadingScreen(this));
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Each step sits in its own try, so an exception from one is ignored and the remaining
		// releases still run.
		try{getScreen().dispose();}catch(Exception e){}
		try{
			// These seven paths must match those queued in LoadingScreen.loadAssetManager;
			// isLoaded keeps unload from being called on an asset that never finished loading.
			if (assetmanager.isLoaded(Assets.textureDir + Assets.GAMEPACK))
			assetmanager.unload(Assets.textureDir + Assets.GAMEPACK);
		}catch(Exception e){}
		try
		{
			if (assetmanager.isLoaded(Assets.fontDir + "/font1.fnt"))
				assetmanager.unload(Assets.fontDir + "/font1.fnt");
		}catch(Exception e){}
		try
		{
			if (assetmanager.isLoaded(Assets.fontDir + "/boldfont.fnt"))
				assetmanager.unload(Assets.fontDir + "/boldfont.fnt");
		}catch(Exception e){}
		try{
			if (assetmanager.isLoaded(Assets.soundDir+"/card.wav"))
				assetmanager.unload(Assets.soundDir + "/card.wav");
		}catch(Exception e){}
		try{
			if (assetmanager.isLoaded(Assets.soundDir+"/button.wav"))
				assetmanager.unload(Assets.soundDir + "/button.wav");
		}catch(Exception e){}
		try{
			if (assetmanager.isLoaded(Assets.soundDir+"/correct.ogg"))
				assetmanager.unload(Assets.soundDir + "/correct.ogg");
		}catch(Exception e){}
		try{
			if (assetmanager.isLoaded(Assets.soundDir+"/success.ogg"))
				assetmanager.unload(Assets.soundDir + "/success.ogg");
		}catch(Exception e){}
		try{
			assetmanager.dispose();
		}catch(Exception e){}
		try{
			Assets.atlas.dispose();
		}catch(Exception e){}
	}

	@Override
	public void error(AssetDescriptor asset, Throwable throwable) {
		// Rethrowing makes a failed load surface from assetmanager.update in the rendering screen
		// instead of leaving the asset missing.
		throw new GdxRuntimeException("Couldn't load " + asset, throwable);
	}
}
