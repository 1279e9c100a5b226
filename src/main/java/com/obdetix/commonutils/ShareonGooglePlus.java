package com.obdetix.commonutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obdetix.commonutils.common.Global;

/**
 * Shares a line about the game with its store link to the Google+ app, through Android's share
 * chooser so that a phone without the app does not fail, then closes.
 */
public class ShareonGooglePlus extends Activity
{
	static final String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.setPackage(GOOGLE_PLUS_PACKAGE);
		share.putExtra(Intent.EXTRA_TEXT, "I am playing Solitaire Fun: " + Global.storeLink(this));
		startActivity(Intent.createChooser(share, "Share on Google+"));
		finish();
	}
}
