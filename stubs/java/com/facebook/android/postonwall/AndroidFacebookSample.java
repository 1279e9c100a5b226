// Stand-in for the Facebook wall-post activity: a plain activity that closes.
package com.facebook.android.postonwall;

import android.app.Activity;
import android.os.Bundle;

public class AndroidFacebookSample extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		finish();
	}
}
