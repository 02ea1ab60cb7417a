package com.norvimex.vtolClientLib.exception;

/**
 * A pinpad message that can not be built or parsed with the interpreter's field definitions.
 */
public class PinpadMessageInterpreterException extends Exception {

	private static final long serialVersionUID = 1L;

	public PinpadMessageInterpreterException(String message) {
		super(message);
	}

	public PinpadMessageInterpreterException(String message, Throwable cause) {
		super(message, cause);
	}
}
