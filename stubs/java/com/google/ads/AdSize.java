// Stand-in for the old ad SDK's ad sizes.
package com.google.ads;

public class AdSize
{
	public static final AdSize IAB_MRECT = new AdSize();
}
