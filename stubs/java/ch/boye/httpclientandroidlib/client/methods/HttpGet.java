// Stand-in for the httpclientandroidlib HTTP client: a GET request.
package ch.boye.httpclientandroidlib.client.methods;

public class HttpGet extends HttpRequestBase
{
	public HttpGet(String uri) {
		super(uri);
	}

	@Override
	public String getMethod() {
		return "GET";
	}
}
