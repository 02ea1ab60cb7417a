/*
 * Adapts PinpadEmulator to the serial wrapper interface, so a serial driver can talk to an
 * emulator instead of a port. reconnect replaces any running emulator with a new one from the
 * subclass, fitted with the GUI test-case resolver, and starts it on its own thread. The stream
 * getters pass through to that emulator.
 */
package com.norvimex.vtolClientLib.test.pinpad.emul;

import com.norvimex.vtolClientLib.deviceAdapters.DeviceException;
import com.norvimex.vtolClientLib.deviceAdapters.SerialDriver;
import com.norvimex.vtolClientLib.deviceAdapters.SimpleSerialNativeLibWrapperInterface;

import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PinpadEmulatorConnector implements SimpleSerialNativeLibWrapperInterface {
	private static Logger logger = LoggerFactory.getLogger(PinpadEmulatorConnector.class);

	private PinpadEmulator pinpadEmulator;

	@Override
	public OutputStream getOutputStream() {
		try {
			return pinpadEmulator.getOutputStream();
		} catch (final Exception e) {
			logger.error("Can not get OutputStream", e);
			close();
			return null;
		}
	}

	@Override
	public InputStream getInputStream() {
		try {
			return pinpadEmulator.getInputStream();
		} catch (final Exception e) {
			logger.error("Can not get InputStream", e);
			close();
			return null;
		}
	}

	@Override
	public void reconnect(final SerialDriver serialDriver) throws DeviceException {
		close();
		pinpadEmulator = this.getNewGUIInstance();
		pinpadEmulator.initialize();
		final Thread thread = new Thread(pinpadEmulator, "PinpadEmulator");
		thread.start();
	}

	@Override
	public void close() throws DeviceException {
		if (pinpadEmulator != null) {
			pinpadEmulator.close();
			pinpadEmulator = null;
		}
	}

	@Override
	public void enableReceiveTimeout(final int timeout) throws DeviceException {
	}

	@Override
	public boolean isPortBlocked() {
		return false;
	}

	@Override
	public boolean isConnected() {
		// True as soon as an emulator object exists, whether or not its streams are set up yet.
		return pinpadEmulator != null;
	}

	public abstract PinpadEmulator getNewInstance();

	public PinpadEmulator getNewGUIInstance() {
		final PinpadEmulator emul = getNewInstance();
		final GUITestCaseResolver gui = new GUITestCaseResolver();
		emul.setTestCaseResolver(gui);
		return emul;
	}
}
