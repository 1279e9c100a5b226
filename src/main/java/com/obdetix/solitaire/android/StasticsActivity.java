/*
 * Activity whose only work is showing the statics layout; everything else comes from FJActivity.
 */
package com.obdetix.solitaire.android;

import android.os.Bundle;

import com.obdetix.commonutils.common.FJActivity;

public class StasticsActivity  extends  FJActivity {
  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statics);
	 }
}
