package com.norvimex.vtolClientLib.test.pinpad.emul;

import com.norvimex.vtolClientLib.deviceAdapters.DeviceException;
import com.norvimex.vtolClientLib.deviceAdapters.SerialDriver;
import com.norvimex.vtolClientLib.deviceAdapters.SimpleSerialNativeLibWrapperInterface;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connector to a pinpad emulator listening on local port 8000
 *
 */
public class RemotePinpadEmulatorConnector implements
		SimpleSerialNativeLibWrapperInterface {

	private static Logger logger = LoggerFactory
			.getLogger(RemotePinpadEmulatorConnector.class);

	private OutputStream outputStream;

	private InputStream inputStream;

	public OutputStream getOutputStream() {
		return outputStream;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	@Override
	public void reconnect(SerialDriver serialDriver) throws DeviceException {
		try {
			this.close();
			// Any failure to open the socket, such as nothing listening on port 8000, is wrapped
			// in DeviceException.
			Socket s = new Socket("127.0.0.1", 8000);
			outputStream = s.getOutputStream();
			inputStream = s.getInputStream();
		} catch (Exception e) {
			throw new DeviceException("EMULATOR - Can not connect to port 8000",
					e);
		}
	}

	@Override
	public void close() throws DeviceException {
		// Each stream is closed separately and errors are swallowed. Calling this with no
		// connection, where the streams are null, does nothing, and a stream that fails to close
		// keeps its reference.
		try {
			outputStream.close();
			outputStream = null;
		} catch (Exception e) {
		}
		try {
			inputStream.close();
			inputStream = null;
		} catch (Exception e) {
		}
	}

	@Override
	public void enableReceiveTimeout(int timeout) throws DeviceException {
		logger.warn("method enableReceiveTimeout() Not implemented");
	}

	@Override
	public boolean isPortBlocked() {
		return false;
	}

	@Override
	public boolean isConnected() {
		// Returns false without any I/O if there has never been a connection or the streams were
		// closed.
		if (inputStream == null) {
			return false;
		}
		try {
			logger.info("CHECKING PINPAD CONNECTION STATUS, SENDING PING...");
			// SEND PING TO CHECK CONNECTIVITY
			outputStream.write(PinpadEmulator.PING_DATA);
			outputStream.flush();
			// RECEIVE SHOULD BE A MESSAGE EQUAL TO THE ONE SEND
			byte ping[] = new byte[1];
			// Blocks until a byte arrives, because the shown code sets no socket timeout and
			// enableReceiveTimeout only logs. Only a single byte equal to PING_DATA counts as
			// connected.
			int r = inputStream.read(ping);
			if (r == 1 && ping[0] == PinpadEmulator.PING_DATA) {
				logger.info("ECHO RECEIVED");
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
