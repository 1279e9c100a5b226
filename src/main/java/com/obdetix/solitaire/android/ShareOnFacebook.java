/*
 * Empty subclass reusing AndroidFacebookSample's behavior within this app's package.
 */
package com.obdetix.solitaire.android;

import com.facebook.android.postonwall.AndroidFacebookSample;

public class ShareOnFacebook extends AndroidFacebookSample {
}
