// Stand-in for the httpclientandroidlib HTTP client: the body of a response.
package ch.boye.httpclientandroidlib;

import java.io.IOException;
import java.io.InputStream;

public interface HttpEntity
{
	/** The body bytes, exactly as this entity presents them. */
	InputStream getContent() throws IOException;

	/** The Content-Encoding header of the body, or null when the body is not encoded. */
	Header getContentEncoding();
}
