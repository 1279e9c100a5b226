// Stand-in for the analytics SDK: logs the session start and end, sends nothing.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent
{
	public static void onStartSession(Context context, String apiKey)
	{
		Log.i("FlurryAgent", "session start");
	}

	public static void onEndSession(Context context)
	{
		Log.i("FlurryAgent", "session end");
	}
}
