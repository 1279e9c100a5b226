/*
 * Hosts the libGDX solitaire game inside an Android layout, next to a medium-rectangle ad panel
 * that starts hidden. The game receives an AndroidSpecific wrapper around this activity. The
 * public methods here queue their work on a Handler created on the main thread, so other threads,
 * such as the game's render thread, may call them. Ad visibility, HTTP requests and the
 * connectivity dialog all run through that handler, and onDestroy clears whatever is still
 * pending.
 */
package com.obdetix.solitaire.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.flurry.android.FlurryAgent;
import com.obdetix.common.AndroidSpecific;
import com.obdetix.commonutils.common.FJHttpCallback;
import com.obdetix.commonutils.common.FJHttpConnection;
import com.obdetix.components.PlatFormSpecific;
import com.obdetix.solitaire.SolitaireGame;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MainActivity extends AndroidApplication  {
	private AdView adView;
	LinearLayout adlayout;
	public LinearLayout parentlayout;
	AndroidSpecific androidSpecific =null;
	Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		// GL ES 2.0, the only one libGDX 1.x offers.
		cfg.useGL30 = false;
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// hide status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		    WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);    
		setContentView(R.layout.gamescreen);   
		RelativeLayout libgdxParent = (RelativeLayout) findViewById(R.id.libgdxparent);    
		androidSpecific = new AndroidSpecific(this);
		// initializeForView builds the game's render view; placing it inside libgdxparent lets the
		// ad panel share the screen with it.
		libgdxParent.addView(initializeForView(new SolitaireGame(androidSpecific),cfg));  

		adView =  new AdView(this, AdSize.IAB_MRECT,getResources().getString(R.string.admobid));    
		parentlayout = (LinearLayout)findViewById(R.id.adlayoutparent);
   
		adlayout = (LinearLayout)findViewById(R.id.adlayout);   
		adlayout.addView(adView);
		// An ad is requested at once, but the panel stays hidden until loadAndRefreshAd reveals
		// it; the skip button hides it again.
		adView.loadAd(new AdRequest());
		parentlayout.setVisibility(View.GONE);    	
		findViewById(R.id.adSkip).setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View arg0) {
					makeAdsInvisible();
				}
			});
	}
	
	public boolean isOnline()
	{
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    // getActiveNetworkInfo returns null when there is no network, which counts as offline, as
	    // does a network that is neither connected nor connecting.
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * With delayinmilli 2000, a fresh ad is requested and the panel appears two seconds later,
	 * whether or not the ad has arrived; when offline nothing changes.
	 */
	public void loadAndRefreshAd(final int delayinmilli)
	{
		handler.post(new Runnable() {			
			@Override
			public void run() {
				if (isOnline())
				{
					adView.loadAd(new AdRequest());
					handler.postDelayed(new Runnable() {	
						@Override
						public void run() {
							parentlayout.setVisibility(View.VISIBLE);		
						}
					}, delayinmilli);	
				}
			}
		});
	}
	
	public boolean isAdsVisible()
	{
		// Reads the view state directly on the calling thread; only GONE counts as hidden, so
		// INVISIBLE would report true.
		return !(View.GONE==parentlayout.getVisibility());
	}
	
	public void makeAdsInvisible()
	{
		handler.post(new Runnable() {
			@Override
			public void run() {
				parentlayout.setVisibility(View.GONE);						
			}
		});	
	}
	
	@Override
	public void onDestroy() {
		// Drops every pending runnable, including a delayed panel reveal, so none touches the
		// layout after destroy.
		handler.removeCallbacksAndMessages(null);
		if (adView != null) {
			adlayout.removeAllViews();
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onStart()
	{	    
	    super.onStart();
	    // The analytics session opens in onStart and closes in onStop, so it spans each period the
	    // activity is visible.
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop()
	{
	    super.onStop();
	    FlurryAgent.onEndSession(this);
	}
	
	/**
	 * Only a text response reaches callback.dataComing; byte responses and failures call nothing,
	 * so callers must not wait on a reply.
	 */
	public void getData(final String url,final PlatFormSpecific.FjHttpCallbackNew callback)
	{
		handler.post(new Runnable() {
            @Override
            public void run() {
        		FJHttpConnection conn =new FJHttpConnection(new FJHttpCallback() {	
					@Override
					public void connectionSuccessful(FJHttpConnection conn,
							byte[] respContentPtr, int len) {}
					
					@Override
					public void connectionSuccessful(FJHttpConnection conn, String resp) {
  		    			 callback.dataComing(resp);
					}
					
					@Override
					public void connectionFailed(FJHttpConnection conn, int statusCode,
							String statusString) {}
				});
		    	conn.execute(new String[]{url,"-1"});
            }
        });
	}
	
	/**
	 * The seed is sent as the second request argument, converted to a string; the reply is only
	 * printed to standard output.
	 */
	public void getPostData(final String url,final int seed)
	{
		handler.post(new Runnable() {
            @Override
            public void run() {
    			FJHttpConnection conn =new FJHttpConnection(new FJHttpCallback() {
					
					@Override
					public void connectionSuccessful(FJHttpConnection conn,
							byte[] respContentPtr, int len) {
					}
					
					@Override
					public void connectionSuccessful(FJHttpConnection conn, String resp) {
  		    			System.out.println("FTTP:"+resp);
					}
					
					@Override
					public void connectionFailed(FJHttpConnection conn, int statusCode,
							String statusString) {
					}
				});
		    	conn.execute(new String[]{url,""+seed});
            }
        });
	}
	
	public void showInternetDialog()
	{
		handler.post(new Runnable() {			
			@Override
			public void run() {
				// The dialog cannot be cancelled with back or outside taps; its single button only
				// closes it.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				MainActivity.this);
 
				// set title
				alertDialogBuilder.setTitle("Connectivity");
	 
				// set dialog message
				alertDialogBuilder
					.setMessage("Unable to connect to Internet. Please check your network connections and try again!")
					.setCancelable(false)
					.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
						}
					  });
	 
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
	 
					// show it
					alertDialog.show();				
			}
		});	
	}

}
