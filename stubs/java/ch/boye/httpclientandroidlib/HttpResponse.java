// Stand-in for the httpclientandroidlib HTTP client: a response, its status line and its body.
package ch.boye.httpclientandroidlib;

public class HttpResponse
{
	private final StatusLine statusLine;
	private HttpEntity entity;

	public HttpResponse(StatusLine statusLine, HttpEntity entity) {
		this.statusLine = statusLine;
		this.entity = entity;
	}

	public StatusLine getStatusLine() {
		return statusLine;
	}

	public HttpEntity getEntity() {
		return entity;
	}

	/** Replaces the body, for example with a decoding wrapper around it. */
	public void setEntity(HttpEntity entity) {
		this.entity = entity;
	}
}
