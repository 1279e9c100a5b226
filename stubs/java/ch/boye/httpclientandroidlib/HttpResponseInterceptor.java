// Stand-in for the httpclientandroidlib HTTP client: a hook that sees each response before it is returned.
package ch.boye.httpclientandroidlib;

import ch.boye.httpclientandroidlib.protocol.HttpContext;

import java.io.IOException;

public interface HttpResponseInterceptor
{
	void process(HttpResponse response, HttpContext context) throws HttpException, IOException;
}
