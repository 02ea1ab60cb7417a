package com.norvimex.vtolClientLib.exception;

/**
 * Data that does not fit the definition of the field being read or written.
 */
public class UnparseableDataException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnparseableDataException(String message) {
		super(message);
	}
}
