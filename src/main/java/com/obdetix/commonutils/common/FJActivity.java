package com.obdetix.commonutils.common;

import android.app.Activity;

/**
 * Empty subclass of Activity that adds no behaviour of its own.
 */
public class FJActivity extends Activity
{
}
