/*
 * Empty subclass that reuses ShareonGooglePlus under this app's package.
 */
package com.obdetix.solitaire.android;

import com.obdetix.commonutils.ShareonGooglePlus;

public class ShareGplus extends ShareonGooglePlus {
}
