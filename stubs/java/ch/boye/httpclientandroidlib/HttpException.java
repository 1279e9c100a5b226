// Stand-in for the httpclientandroidlib HTTP client: a protocol error raised while handling a response.
package ch.boye.httpclientandroidlib;

public class HttpException extends Exception
{
	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}
}
