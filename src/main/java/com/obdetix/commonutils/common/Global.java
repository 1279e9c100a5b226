package com.obdetix.commonutils.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.obdetix.components.PlatFormSpecific;

import org.json.JSONObject;

/**
 * App-wide values and the store, share and support actions.
 */
public class Global
{
	public static JSONObject APP_JSON = new JSONObject();
	public static final String APP_JSON_TAG = "APP_JSON";

	public static final int MARKET_ANDROID = PlatFormSpecific.MARKET_ANDROID;
	public static final int MARKET_3RDPARTY = PlatFormSpecific.MARKET_3RDPARTY;
	/** The market this build is for. */
	public static int BUILD_TYPE = MARKET_ANDROID;

	static final String PUBLISHER = "Obdetix";
	static final String SUPPORT_EMAIL = "support@solitaire.example";

	/**
	 * The version name from the manifest, or "" when the package cannot be read.
	 */
	public static String getVersion(Context ctx)
	{
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The app's web store page. */
	public static String storeLink(Context ctx)
	{
		return "https://play.google.com/store/apps/details?id=" + ctx.getPackageName();
	}

	/** Tell a friend: shares a line with the app's store link. */
	public static void share(Context ctx)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Solitaire Fun");
		intent.putExtra(Intent.EXTRA_TEXT, "Try Solitaire Fun: " + storeLink(ctx));
		ctx.startActivity(Intent.createChooser(intent, "Tell a friend"));
	}

	/** The app's own store page. */
	public static void openGooglePlay(Context ctx)
	{
		ctx.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + ctx.getPackageName())));
	}

	/** The publisher's store page. */
	public static void openMoreApps(Context ctx)
	{
		ctx.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=pub:" + PUBLISHER)));
	}

	public static void mailToSupport(Context ctx)
	{
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_EMAIL));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Solitaire Fun v" + getVersion(ctx));
		ctx.startActivity(intent);
	}
}
