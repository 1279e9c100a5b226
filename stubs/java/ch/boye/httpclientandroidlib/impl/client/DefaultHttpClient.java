// Stand-in for the httpclientandroidlib HTTP client: runs requests through java.net.HttpURLConnection.
package ch.boye.httpclientandroidlib.impl.client;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpException;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.HttpResponseInterceptor;
import ch.boye.httpclientandroidlib.StatusLine;
import ch.boye.httpclientandroidlib.client.methods.HttpRequestBase;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends each request with HttpURLConnection, so the http.proxyHost and http.proxyPort system
 * properties apply. No Accept-Encoding is added and nothing is decoded here: a gzip body arrives
 * as the raw gzip bytes, with its Content-Encoding header, for an interceptor to unwrap.
 */
public class DefaultHttpClient
{
	private final List<HttpResponseInterceptor> interceptors = new ArrayList<HttpResponseInterceptor>();

	public DefaultHttpClient() {
	}

	/** Interceptors run in the order they were added. */
	public void addResponseInterceptor(HttpResponseInterceptor interceptor) {
		interceptors.add(interceptor);
	}

	/**
	 * Returns the response for any status code, including 4xx and 5xx. Throws IOException when the
	 * URL is malformed or the server cannot be reached, and also when an interceptor fails.
	 */
	public HttpResponse execute(HttpRequestBase request) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(request.getURI()).openConnection();
		conn.setRequestMethod(request.getMethod());
		conn.setUseCaches(false);
		for (Map.Entry<String, String> header : request.getHeaders().entrySet())
			conn.setRequestProperty(header.getKey(), header.getValue());
		if (request.getMethod().equals("POST"))
		{
			// Sends an empty body, so the server sees Content-Length: 0.
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.close();
		}

		int status = conn.getResponseCode();
		InputStream body;
		try
		{
			body = conn.getInputStream();
		}
		catch (IOException e)
		{
			if (status < 400)
				throw e;
			body = conn.getErrorStream();
		}
		if (body == null)
			body = new ByteArrayInputStream(new byte[0]);
		String encoding = conn.getContentEncoding();

		HttpResponse response = new HttpResponse(new StatusLine(status),
				new StreamEntity(body, encoding == null ? null : new Header("Content-Encoding", encoding)));
		for (HttpResponseInterceptor interceptor : interceptors)
		{
			try
			{
				interceptor.process(response, null);
			}
			catch (HttpException e)
			{
				throw new IOException(e);
			}
		}
		return response;
	}

	/** The body as it came off the connection, still encoded. */
	private static class StreamEntity implements HttpEntity
	{
		private final InputStream content;
		private final Header contentEncoding;

		StreamEntity(InputStream content, Header contentEncoding) {
			this.content = content;
			this.contentEncoding = contentEncoding;
		}

		public InputStream getContent() {
			return content;
		}

		public Header getContentEncoding() {
			return contentEncoding;
		}
	}
}
