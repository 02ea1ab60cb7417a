/*
 * Checked exception for the test helpers; sendMessageToClientLib wraps any failure in it and keeps
 * the cause.
 */
package com.norvimex.vtolClientLib.junit;

public class TestClientLibException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public TestClientLibException(String message, Throwable throwable) {
		super(message, throwable);
	}
	
	public TestClientLibException(String message) {
		super(message);
	}
	
	public TestClientLibException(Throwable throwable) {
		super(throwable);
	}
}
