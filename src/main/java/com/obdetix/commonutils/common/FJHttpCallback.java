package com.obdetix.commonutils.common;

/**
 * Receives the result of an FJHttpConnection on the UI thread: the text, or the bytes in binary
 * mode, or the failure.
 */
public interface FJHttpCallback
{
	public void connectionSuccessful(FJHttpConnection conn, String resp);

	public void connectionSuccessful(FJHttpConnection conn, byte[] respContentPtr, int len);

	public void connectionFailed(FJHttpConnection conn, int statusCode, String statusString);
}
