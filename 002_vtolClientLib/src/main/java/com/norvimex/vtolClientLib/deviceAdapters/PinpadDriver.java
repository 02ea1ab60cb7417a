package com.norvimex.vtolClientLib.deviceAdapters;

/**
 * A pinpad link. Messages travel framed STX (0x02) ... ETX (0x03); the device acknowledges each
 * one with ACK (0x06) and ends an exchange it refuses with EOT (0x04). Timeouts are in ms, 0 waits
 * without limit.
 */
public interface PinpadDriver {

	/** Reads the driver's settings. */
	void initialize();

	void connect() throws DeviceException;

	/** Closes the link; it may be connected again. */
	void close();

	/** Ends the wait in progress (or the next one) with a DeviceException. */
	void cancel();

	void sendMessage(byte[] message, boolean waitAck, int timeout) throws DeviceException;

	/** The next framed message, STX and ETX included. */
	byte[] receiveMessage(int timeout, boolean sendAck) throws DeviceException;
}
