/*
 * Opens the help page, rendering the HTML held in the help1 string resource inside a WebView; the
 * charset travels in the MIME type.
 */
package com.obdetix.solitaire.android;

import android.os.Bundle;
import android.webkit.WebView;

import com.obdetix.commonutils.common.FJActivity;

public class HelpActivity extends FJActivity
{
	WebView wv1;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		wv1 = (WebView) findViewById(R.id.webview1);
		wv1.loadData(getResources().getString(R.string.help1), "text/html; charset=UTF-8", null);

	}
}
