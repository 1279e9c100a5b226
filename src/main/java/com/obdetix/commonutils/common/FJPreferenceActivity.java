/*
 * Empty PreferenceActivity subclass that adds no behaviour of its own.
 */
package com.obdetix.commonutils.common;

import android.preference.PreferenceActivity;

public class FJPreferenceActivity extends PreferenceActivity
{
}
