/*
 * Performs one HTTP request off the UI thread and hands the body to an FJHttpCallback. The second
 * execute argument picks a GET when it is "-1"; any other value is sent as a seed header on a POST
 * to the URL in the first. doInBackground reads a response below status 400 as UTF-8 text or, when
 * binary is set, as raw bytes, and returns null otherwise. onPostExecute then calls
 * connectionSuccessful or connectionFailed. Set binary before execute, since both phases read it.
 */
package com.obdetix.commonutils.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HeaderElement;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpException;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.HttpResponseInterceptor;
import ch.boye.httpclientandroidlib.client.entity.GzipDecompressingEntity;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;
import ch.boye.httpclientandroidlib.protocol.HttpContext;

import com.mw.secure.S;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public class FJHttpConnection extends AsyncTask<String, Void, FJHttpConnection.Data>
{
	/**
	 * Not read by this class; callbacks receive the connection itself, so a caller can read this
	 * value there.
	 */
	public int id = 0;

	public static class Data
	{
		public String data;
		public byte buf[];
		public int len;
	}

	private FJHttpCallback callback;

	private Thread fetchingThread = null;
	public boolean binary = false;

	public FJHttpConnection(FJHttpCallback fjHttpCallback) {
		callback = fjHttpCallback;
	}

	@Override
	protected void onPreExecute() {
	}

	/**
	 * Needs at least two params: with fewer, the index error falls into the generic catch and the
	 * task reports failure.
	 */
	@Override
	protected Data doInBackground(String... params) {
		Data result = null;
		try {
			HttpResponse res;
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// Wraps the entity in a gzip-decompressing one when any Content-Encoding element is
			// gzip, so both read paths below see plain bytes; returning at the first match applies
			// the wrapper only once.
			httpclient.addResponseInterceptor(new HttpResponseInterceptor() {
				public void process(final HttpResponse response, final HttpContext context) throws HttpException,  IOException {
					HttpEntity entity = response.getEntity();
					Header ceheader = entity.getContentEncoding();
					if (ceheader != null)
					{
						HeaderElement[] codecs = ceheader.getElements();
						for (int i = 0; i < codecs.length; i++) {
							if (codecs[i].getName().equalsIgnoreCase("gzip"))
							{
								response.setEntity(new GzipDecompressingEntity(response.getEntity()));
								return;
							}
						}
					}
				}
			});
			
			// "-1" as the second parameter selects a GET request, anything else is sent as the seed header of a POST
			if(params[1].equals("-1")){
				HttpGet request = S.getHttpGet(params[0]);
				res = httpclient.execute(request);
				
			}else{
				HttpPost request = new HttpPost(params[0]);
				request.setHeader("seed", params[1]);
				res = httpclient.execute(request);
			}
			
			// A status of 400 or more also leaves result null, which onPostExecute reports as a
			// failure.
			if (res == null)
			{
				result = null;
			}
			else if (res.getStatusLine().getStatusCode() < 400)
			{
				InputStream is =  res.getEntity().getContent();
				BufferedInputStream bis = new BufferedInputStream(is);
				
				if (!binary)
				{
					// The bytes are decoded once at the end, so a character split between two
					// reads stays whole.
					ByteArrayOutputStream temp = new ByteArrayOutputStream();
					byte buf[] = new byte[1024];
					int n; 
					result = new Data();
					while ((n = bis.read(buf)) > 0)
					{
						temp.write(buf, 0, n);
					}
					result.data = temp.toString("utf8");
				}
				else
				{
					byte tmp[];
					byte buf[] = new byte[1024*60];
					int n; 
					result = new Data();
					int off = 0;
					// Each read asks for at most 1024 bytes at off, and the check below doubles
					// the array to keep at least 1024 free bytes past off; for example, once off
					// reaches 60416 in the 61440-byte starting buffer, it grows to 122880.
					while ((n = bis.read(buf, off, 1024)) >= 0)
					{
						off += n;
						if (off + 1024 >= buf.length)
						{
							tmp = buf;
							buf = new byte[buf.length*2];
							System.arraycopy(tmp, 0, buf, 0, off);
						}
					}
					// buf is usually longer than the data read; only the first len bytes are
					// valid.
					result.buf = buf;
					result.len = off;
				}				
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			result = null;
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}
	
	protected void onProgressUpdate(Void value) {
	}
	
	@Override
	protected void onPostExecute(Data result) {
		// callback is null after stopAndCleanup, so nothing is reported then.
		if (callback != null)
		{
			if (result != null)
			{
				if (!binary)
					callback.connectionSuccessful(this, result.data);
				else
					callback.connectionSuccessful(this, result.buf, result.len);
			}
			else
				callback.connectionFailed(this, -1, "Data Fetch Failed");
		}
		
		try
		{
			cancel(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void stopAndCleanup() {
		callback = null;
		cancel(true);
	}

	/**
	 * Returns true when an active network is connected, whether roaming or not, and false when
	 * there is no connected active network.
	 */
	public static boolean haveInternet(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}
		if (info.isRoaming()) {
		    return true;
		}
		    return true;
		}
	
}
