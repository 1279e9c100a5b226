package com.obdetix.solitaire.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
