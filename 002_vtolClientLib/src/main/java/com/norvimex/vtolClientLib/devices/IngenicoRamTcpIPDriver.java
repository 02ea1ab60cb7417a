/*
 * Runs the RAM pinpad driver over a TCP connection instead of a serial line. It names its own
 * settings file and supplies a port object that wraps a socket. createPort takes pinpad.ip and
 * pinpad.port from the loaded settings. reconnect opens the socket with a bounded connect and
 * exposes its streams, close drops them, and isConnected reports whether a socket is open. The
 * streams are null until reconnect succeeds and become null again after close.
 */
package com.norvimex.vtolClientLib.devices;

import com.norvimex.vtolClientLib.deviceAdapters.DeviceException;
import com.norvimex.vtolClientLib.deviceAdapters.SerialDriver;
import com.norvimex.vtolClientLib.deviceAdapters.SimpleSerialNativeLibWrapperInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The Ingenico pinpad over TCP/IP. It frames, acknowledges, times out and cancels as a
 * SerialDriver does; its port is a connection to pinpad.ip:pinpad.port, read from
 * tcpipPinPad.properties in the folder in system property VtolClientLib.path.
 */
public class IngenicoRamTcpIPDriver extends SerialDriver {

	/**
	 * Milliseconds the connect may take before reconnect gives up with a DeviceException; reads
	 * get no timeout from this class.
	 */
	private static final int CONNECT_TIMEOUT = 5000;

	@Override
	protected String getSettingsFileName() {
		return "tcpipPinPad.properties";
	}

	@Override
	protected SimpleSerialNativeLibWrapperInterface createPort() {
		// Both keys must be present, since a missing one makes trim throw NullPointerException,
		// and a non-numeric port throws NumberFormatException; surrounding spaces are dropped, so
		// "pinpad.port= 9100 " gives 9100.
		return new SocketPort(settings.getProperty("pinpad.ip").trim(),
				Integer.parseInt(settings.getProperty("pinpad.port").trim()));
	}

	/** A TCP connection used as the driver's port. */
	private static class SocketPort implements SimpleSerialNativeLibWrapperInterface {

		private final String host;
		private final int portNumber;
		private Socket socket;
		private InputStream inputStream;
		private OutputStream outputStream;

		SocketPort(String host, int portNumber) {
			this.host = host;
			this.portNumber = portNumber;
		}

		public OutputStream getOutputStream() {
			return outputStream;
		}

		public InputStream getInputStream() {
			return inputStream;
		}

		public void reconnect(SerialDriver serialDriver) throws DeviceException {
			// Any earlier connection is closed first, so repeated reconnects do not stack sockets;
			// the fields are set only after connect succeeds, so after a failed connect they stay
			// null.
			close();
			Socket s = new Socket();
			try {
				s.connect(new InetSocketAddress(host, portNumber), CONNECT_TIMEOUT);
				socket = s;
				inputStream = s.getInputStream();
				outputStream = s.getOutputStream();
			} catch (IOException e) {
				throw new DeviceException("Can not connect to the pinpad at " + host + ":" + portNumber, e);
			}
		}

		public void close() throws DeviceException {
			// The streams are cleared before the socket is closed, so the getters return null even
			// when close throws, and the finally block still forgets the socket.
			inputStream = null;
			outputStream = null;
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					throw new DeviceException("Can not close the connection to the pinpad", e);
				} finally {
					socket = null;
				}
			}
		}

		public void enableReceiveTimeout(int timeout) throws DeviceException {
			// The driver times its waits itself.
		}

		public boolean isPortBlocked() {
			return false;
		}

		public boolean isConnected() {
			// True only between a successful reconnect and close; isClosed reflects this side
			// only, so a peer that hung up still counts as connected here.
			return socket != null && !socket.isClosed();
		}
	}
}
