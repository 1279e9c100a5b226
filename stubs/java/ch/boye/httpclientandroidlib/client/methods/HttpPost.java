// Stand-in for the httpclientandroidlib HTTP client: a POST request with an empty body.
package ch.boye.httpclientandroidlib.client.methods;

public class HttpPost extends HttpRequestBase
{
	public HttpPost(String uri) {
		super(uri);
	}

	@Override
	public String getMethod() {
		return "POST";
	}
}
