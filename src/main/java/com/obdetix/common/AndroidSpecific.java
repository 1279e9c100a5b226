/*
 * Forwards the game's platform requests to the MainActivity it is built with. Data fetches, score
 * posts, ads, ad visibility and the connectivity check go straight to the activity. Orientation
 * codes map to Android's requested orientation, and the store opens through Global. Each launch
 * method starts one activity by class, and the two share targets first check isOnline.
 */
package com.obdetix.common;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.obdetix.commonutils.common.Global;
import com.obdetix.components.PlatFormSpecific;
import com.obdetix.solitaire.android.HelpActivity;
import com.obdetix.solitaire.android.InfoScreen;
import com.obdetix.solitaire.android.MainActivity;
import com.obdetix.solitaire.android.SettingsActivity;
import com.obdetix.solitaire.android.ShareGplus;
import com.obdetix.solitaire.android.ShareOnFacebook;
import com.obdetix.solitaire.android.StasticsActivity;

/**
 * The game's bridge to Android: network, ads and orientation go to MainActivity, and the other
 * screens are Android activities.
 */
public class AndroidSpecific implements PlatFormSpecific {

	/**
	 * Every call goes through this activity, so it is also the context that intents start from.
	 */
	MainActivity activity;

	public AndroidSpecific(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void getData(String name, FjHttpCallbackNew callback) {
		activity.getData(name, callback);
	}

	@Override
	public void getPostData(String name, int score) {
		activity.getPostData(name, score);
	}

	@Override
	public int getWhichMarket() {
		// The static is read on each call, so changing Global.BUILD_TYPE at run time changes the
		// answer at once.
		return Global.BUILD_TYPE;
	}

	@Override
	public void launchAds(int location) {
		activity.loadAndRefreshAd(location);
	}

	@Override
	public boolean isOnline() {
		return activity.isOnline();
	}

	@Override
	public void launchOpenMarket() {
		Global.openGooglePlay(activity);
	}

	/**
	 * A type other than the three constants leaves the current orientation as it is.
	 */
	@Override
	public void setOrientation(int type) {
		if (type == LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (type == PORTRAIT) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (type == SENSOR) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	void launch(Class<?> activityClass) {
		// An explicit intent from MainActivity, so the new screen opens above the game and BACK
		// returns to it.
		activity.startActivity(new Intent(activity, activityClass));
	}

	/** Sharing needs the network: offline, MainActivity's connectivity dialog shows instead. */
	void launchOnline(Class<?> activityClass) {
		// The check runs on each launch, so going offline after start-up still shows the dialog.
		if (isOnline()) {
			launch(activityClass);
		} else {
			activity.showInternetDialog();
		}
	}

	@Override
	public void launchgplusActivity() {
		launchOnline(ShareGplus.class);
	}

	@Override
	public void launchFbActivity() {
		launchOnline(ShareOnFacebook.class);
	}

	@Override
	public void launchInfoActivity() {
		launch(InfoScreen.class);
	}

	@Override
	public void launchHelpActivity() {
		launch(HelpActivity.class);
	}

	@Override
	public void launchSettingsActivity() {
		launch(SettingsActivity.class);
	}

	@Override
	public void launchLeaderboarsActivity() {
		launch(StasticsActivity.class);
	}

	@Override
	public boolean isAdsVisible() {
		return activity.isAdsVisible();
	}

	@Override
	public void makeAdsInvisible() {
		activity.makeAdsInvisible();
	}
}
