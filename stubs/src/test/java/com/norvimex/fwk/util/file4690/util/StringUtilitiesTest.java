package com.norvimex.fwk.util.file4690.util;

import junit.framework.TestCase;

public class StringUtilitiesTest extends TestCase {

	public void testPadding() {
		assertEquals("0012", StringUtilities.fillLeft("12", '0', 4));
		assertEquals("0000000001", StringUtilities.fillLeft("1", '0', 10));
		assertEquals("GAS.REG   ", StringUtilities.fillRight("GAS.REG", ' ', 10));
		assertEquals("Desp. finalizado", StringUtilities.fillRight("Desp. finalizado!!", ' ', 16));
		assertEquals("    ", StringUtilities.fillRight(null, ' ', 4));
	}
}
