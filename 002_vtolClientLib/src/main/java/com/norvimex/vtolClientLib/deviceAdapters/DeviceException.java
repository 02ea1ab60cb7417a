package com.norvimex.vtolClientLib.deviceAdapters;

/**
 * A device that can not be reached, answered out of protocol or did not answer in time.
 */
public class DeviceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DeviceException(String message) {
		super(message);
	}

	public DeviceException(String message, Throwable cause) {
		super(message, cause);
	}
}
