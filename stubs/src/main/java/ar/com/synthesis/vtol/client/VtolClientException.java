/* Replacement of the VTOL thin client's exception: a send or connect that failed. */
package ar.com.synthesis.vtol.client;

public class VtolClientException extends Exception {

	private static final long serialVersionUID = 1L;

	public VtolClientException(String message) {
		super(message);
	}

	public VtolClientException(String message, Throwable cause) {
		super(message, cause);
	}
}
