// Stand-in for the httpclientandroidlib HTTP client: a request method, its URL and its headers.
package ch.boye.httpclientandroidlib.client.methods;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class HttpRequestBase
{
	private final String uri;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	protected HttpRequestBase(String uri) {
		this.uri = uri;
	}

	/** The HTTP method name, such as "GET". */
	public abstract String getMethod();

	public String getURI() {
		return uri;
	}

	/** Sets the header, replacing any earlier value under the same name. */
	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}
}
