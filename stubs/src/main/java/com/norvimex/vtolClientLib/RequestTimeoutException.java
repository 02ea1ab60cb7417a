/* Stand-in of the client library's exception for a request that got no answer within its timeout. */
package com.norvimex.vtolClientLib;

public class RequestTimeoutException extends Exception {

	private static final long serialVersionUID = 1L;

	public RequestTimeoutException(String message) {
		super(message);
	}
}
