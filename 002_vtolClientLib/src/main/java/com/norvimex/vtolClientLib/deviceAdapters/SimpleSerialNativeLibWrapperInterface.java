package com.norvimex.vtolClientLib.deviceAdapters;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A serial port as a SerialDriver uses it: the class named in the driver's settings.
 */
public interface SimpleSerialNativeLibWrapperInterface {

	OutputStream getOutputStream();

	InputStream getInputStream();

	void reconnect(SerialDriver serialDriver) throws DeviceException;

	void close() throws DeviceException;

	void enableReceiveTimeout(int timeout) throws DeviceException;

	boolean isPortBlocked();

	boolean isConnected();
}
