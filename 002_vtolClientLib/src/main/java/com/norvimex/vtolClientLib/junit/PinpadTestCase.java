/*
 * Pairs a pinpad emulator with the resolver it should use, as read by
 * BaseTestCase.startPinpadEmulator. Both stay null until set, and that method needs the emulator
 * to be non-null.
 */
package com.norvimex.vtolClientLib.junit;

import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;
import com.norvimex.vtolClientLib.test.pinpad.emul.TestCaseResolver;

public class PinpadTestCase {
	
	private PinpadEmulator pinpadEmulator = null;
	private TestCaseResolver testCaseResolver =null;
	
	public PinpadEmulator getPinpadEmulator() {
		return pinpadEmulator;
	}
	public void setPinpadEmulator(PinpadEmulator pinpadEmulator) {
		this.pinpadEmulator = pinpadEmulator;
	}
	public TestCaseResolver getTestCaseResolver() {
		return testCaseResolver;
	}
	public void setTestCaseResolver(TestCaseResolver testCaseResolver) {
		this.testCaseResolver = testCaseResolver;
	}
}
