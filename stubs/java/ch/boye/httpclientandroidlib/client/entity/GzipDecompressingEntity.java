// Stand-in for the httpclientandroidlib HTTP client: presents a gzip-encoded body as its decompressed bytes.
package ch.boye.httpclientandroidlib.client.entity;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class GzipDecompressingEntity implements HttpEntity
{
	private final HttpEntity wrapped;

	public GzipDecompressingEntity(HttpEntity wrapped) {
		this.wrapped = wrapped;
	}

	public InputStream getContent() throws IOException {
		return new GZIPInputStream(wrapped.getContent());
	}

	/** The content is already decoded, so there is no encoding left to report. */
	public Header getContentEncoding() {
		return null;
	}
}
