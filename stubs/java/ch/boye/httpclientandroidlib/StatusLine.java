// Stand-in for the httpclientandroidlib HTTP client: the status line of a response.
package ch.boye.httpclientandroidlib;

public class StatusLine
{
	private final int statusCode;

	public StatusLine(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
