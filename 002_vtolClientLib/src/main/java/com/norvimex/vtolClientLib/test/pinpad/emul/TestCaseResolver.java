package com.norvimex.vtolClientLib.test.pinpad.emul;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides means for the Pinpad Emulator to communicate the test
 * application to retrieve information for the command being executed.
 * 
 */
public abstract class TestCaseResolver {

	/**
	 * Static and protected, so all subclasses log under the TestCaseResolver category.
	 */
	protected static Logger logger = LoggerFactory.getLogger(TestCaseResolver.class);

	/** Prefix to include to the test case name to read from the resource file */
	private String testCasePrefix;

	/**
	 * Select a test Case for the given command
	 * 
	 * @param command
	 * @return
	 */
	public abstract TestCaseData selectTestCase(String command);

	/**
	 * Show an alert message showing the process progress
	 * @param message
	 */
	public abstract void alert(String message);

	public String getTestCasePrefix() {
		return testCasePrefix;
	}

	/**
	 * Stored as given. How the prefix is applied is up to subclasses.
	 */
	public void setTestCasePrefix(String testCasePrefix) {
		this.testCasePrefix = testCasePrefix;
	}

}
