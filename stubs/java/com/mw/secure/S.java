// Stand-in for the outside obfuscated helper that builds requests for the httpclientandroidlib HTTP client.
package com.mw.secure;

import ch.boye.httpclientandroidlib.client.methods.HttpGet;

public class S
{
	/** Builds the GET request for url. */
	public static HttpGet getHttpGet(String url) {
		return new HttpGet(url);
	}
}
