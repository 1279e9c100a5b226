/*
 * Checks both colour conversions, with Robolectric supplying Android's Color. Parsing accepts
 * upper-case hex digits, and formatting keeps the leading zero of a small alpha.
 */
package com.obdetix.commonutils.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogPreferenceTest {

	@Test
	public void convertsColoursBothWays() {
		assertEquals(0xff4bc416, ColorPickerDialogPreference.convertToColorInt("#ff4bc416"));
		assertEquals(0xffc0c0c0, ColorPickerDialogPreference.convertToColorInt("#ffC0C0C0"));
		assertEquals("#ff0053cf", ColorPickerDialogPreference.convertToARGB(0xff0053cf));
		assertEquals("#0a0b0c0d", ColorPickerDialogPreference.convertToARGB(0x0a0b0c0d));
	}
}
