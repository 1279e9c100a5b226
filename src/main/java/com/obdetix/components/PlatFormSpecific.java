/*
 * Lists the services the game asks of its host platform: fetching and posting scores, identifying
 * the market, showing ads, checking connectivity, setting orientation, and opening the social,
 * info, help, settings and leaderboard screens.
 */
package com.obdetix.components;

public interface PlatFormSpecific {
	public void getData(String name,FjHttpCallbackNew callback);
	public void getPostData(String name,int score);
	public int getWhichMarket();
	public void launchAds(int location);
	public boolean isOnline();
	public final static String URL="http://scores.example/";
	
	public void launchOpenMarket();
	
	public static final int MARKET_ANDROID=0;
	public static final int MARKET_AMAZON=1;
	public static final int MARKET_3RDPARTY=2;
	public static final int LANDSCAPE=0, PORTRAIT=1, SENSOR=2;
	public void setOrientation(int type);
	
	public void launchgplusActivity();
	public void launchFbActivity();
	
	public void launchInfoActivity();
	public void launchHelpActivity();
	public void launchSettingsActivity();
	public void launchLeaderboarsActivity();
	
	public boolean isAdsVisible();
	public void makeAdsInvisible();
	
	/**
	 * Receives the text that getData fetches for a name.
	 */
	public static interface FjHttpCallbackNew{
		public void dataComing(String data);
	}
}
