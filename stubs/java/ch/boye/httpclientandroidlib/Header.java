// Stand-in for the httpclientandroidlib HTTP client: a response header with its comma-separated elements.
package ch.boye.httpclientandroidlib;

import java.util.ArrayList;
import java.util.List;

public class Header
{
	private final String name;
	private final String value;

	public Header(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Splits the value at commas, and drops any ";param" part of each element, so
	 * "gzip, deflate" gives the elements "gzip" and "deflate".
	 */
	public HeaderElement[] getElements() {
		List<HeaderElement> elements = new ArrayList<HeaderElement>();
		if (value != null)
		{
			for (String part : value.split(","))
			{
				int semi = part.indexOf(';');
				String elementName = (semi >= 0 ? part.substring(0, semi) : part).trim();
				if (elementName.length() > 0)
					elements.add(new HeaderElement(elementName));
			}
		}
		return elements.toArray(new HeaderElement[elements.size()]);
	}
}
