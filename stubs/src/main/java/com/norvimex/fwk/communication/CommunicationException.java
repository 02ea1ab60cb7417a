/* Replacement of the framework's unchecked communication failure. */
package com.norvimex.fwk.communication;

public class CommunicationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CommunicationException(String message) {
		super(message);
	}
}
