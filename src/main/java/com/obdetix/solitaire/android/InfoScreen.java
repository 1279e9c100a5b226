/*
 * Shows the app version prefixed with v, plus a more-games button that calls Global.openMoreApps.
 */
package com.obdetix.solitaire.android;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdetix.commonutils.common.FJActivity;
import com.obdetix.commonutils.common.Global;

public class InfoScreen extends FJActivity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		
		((TextView) findViewById(R.id.version)).setText("v"+Global.getVersion(this));
		// Outside the market build the button is set GONE, so the listener attached below never
		// fires.
		if (Global.BUILD_TYPE !=Global.MARKET_ANDROID)
		findViewById(R.id.moregames).setVisibility(View.GONE);
		findViewById(R.id.moregames).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Global.openMoreApps(InfoScreen.this);				
			}
		});
	}	
}
