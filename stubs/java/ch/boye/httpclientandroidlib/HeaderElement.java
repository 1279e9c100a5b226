// Stand-in for the httpclientandroidlib HTTP client: one element of a header value, such as a codec name.
package ch.boye.httpclientandroidlib;

public class HeaderElement
{
	private final String name;

	public HeaderElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
