/*
 * Frames pinpad exchanges over a serial port class chosen at run time. initialize loads the
 * settings and creates the port; connect opens it and waits up to 5 s for its streams; then
 * sendMessage and receiveMessage exchange bytes. Every read goes through readByte, which polls
 * available() every 10 ms so that a deadline or a cancel from another thread can end the wait.
 * Stream failures and a port that is not open surface as DeviceException.
 */
package com.norvimex.vtolClientLib.deviceAdapters;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A pinpad driver on a serial port. The port is the SimpleSerialNativeLibWrapperInterface class
 * named by key "serialWrapper" in the driver's settings file, read from the folder in system
 * property VtolClientLib.path.
 */
public abstract class SerialDriver implements PinpadDriver {

	private static Logger logger = LoggerFactory.getLogger(SerialDriver.class);

	public static final byte STX = 0x02;
	public static final byte ETX = 0x03;
	public static final byte EOT = 0x04;
	public static final byte ACK = 0x06;

	protected Properties settings = new Properties();
	protected SimpleSerialNativeLibWrapperInterface port;
	/**
	 * Volatile because cancel runs on another thread than the one polling in readByte. The flag is
	 * cleared when a wait consumes it, so one cancel ends one wait.
	 */
	private volatile boolean cancelled = false;

	/** The name of the settings file in the VtolClientLib.path folder. */
	protected abstract String getSettingsFileName();

	public void initialize() {
		File file = new File(System.getProperty("VtolClientLib.path", ""), getSettingsFileName());
		try {
			InputStream in = new FileInputStream(file);
			try {
				settings.load(in);
			} finally {
				in.close();
			}
			// Any failure here, a missing file or an unknown class included, is wrapped in one
			// DeviceException naming the path.
			port = createPort();
		} catch (Exception e) {
			throw new DeviceException("Can not initialize the driver from " + file.getAbsolutePath(), e);
		}
	}

	/** The port named by key serialWrapper of the settings. */
	protected SimpleSerialNativeLibWrapperInterface createPort() throws Exception {
		// A missing key gives a NullPointerException, which initialize reports as a
		// DeviceException. The class needs a public no-argument constructor.
		return (SimpleSerialNativeLibWrapperInterface) Class.forName(settings.getProperty("serialWrapper").trim())
				.newInstance();
	}

	/** Opens the port; its streams may take a moment to be ready (an emulator's thread starts). */
	public void connect() throws DeviceException {
		port.reconnect(this);
		// This 5-second wait is fixed and separate from any message timeout.
		long deadline = System.currentTimeMillis() + 5000;
		while (port.getInputStream() == null || port.getOutputStream() == null) {
			if (System.currentTimeMillis() > deadline) {
				throw new DeviceException("The port did not open");
			}
			pause();
		}
		logger.info("Connected through " + port.getClass().getName());
	}

	public void close() {
		if (port != null) {
			try {
				// A failure on close is logged, not thrown, so close can run during cleanup.
				port.close();
			} catch (RuntimeException e) {
				logger.warn("Can not close the port", e);
			}
		}
	}

	public void cancel() {
		cancelled = true;
	}

	public void sendMessage(byte[] message, boolean waitAck, int timeout) throws DeviceException {
		write(message);
		if (waitAck) {
			// The ACK must be the very next byte; anything else, EOT included, throws with its hex
			// value.
			int b = readByte(deadline(timeout));
			if (b != ACK) {
				throw new DeviceException("ACK expected, received 0x" + Integer.toHexString(b));
			}
		}
	}

	public byte[] receiveMessage(int timeout, boolean sendAck) throws DeviceException {
		// One deadline covers the whole frame, so a byte-by-byte sender cannot stretch the
		// timeout.
		long deadline = deadline(timeout);
		int b;
		// Bytes before STX are skipped, except EOT, which ends the exchange as refused.
		while ((b = readByte(deadline)) != STX) {
			if (b == EOT) {
				throw new DeviceException("EOT received");
			}
		}
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(STX);
		// Reads up to the first ETX, keeping STX and ETX in the returned frame.
		do {
			b = readByte(deadline);
			frame.write(b);
		} while (b != ETX);
		// The ACK goes out only once ETX has arrived.
		if (sendAck) {
			write(new byte[] { ACK });
		}
		return frame.toByteArray();
	}

	protected void write(byte[] data) throws DeviceException {
		try {
			OutputStream out = port.getOutputStream();
			out.write(data);
			out.flush();
		} catch (IOException e) {
			throw new DeviceException("Can not write to the port", e);
		} catch (NullPointerException e) {
			throw new DeviceException("The port is not open", e);
		}
	}

	/** One byte, waiting until the deadline (0: no limit) or a cancel. */
	protected int readByte(long deadline) throws DeviceException {
		try {
			InputStream in = port.getInputStream();
			// Polling available() keeps the read from blocking, so the cancel flag and the
			// deadline are checked every 10 ms.
			while (in.available() == 0) {
				if (cancelled) {
					// Cleared before throwing so the next wait starts uncancelled.
					cancelled = false;
					throw new DeviceException("Cancelled");
				}
				if (deadline > 0 && System.currentTimeMillis() > deadline) {
					throw new DeviceException("Timeout waiting for the pinpad");
				}
				pause();
			}
			int b = in.read();
			// A read of -1 is end of stream, reported as a closed port.
			if (b < 0) {
				throw new DeviceException("The port was closed");
			}
			return b;
		} catch (IOException e) {
			throw new DeviceException("Can not read from the port", e);
		} catch (NullPointerException e) {
			throw new DeviceException("The port is not open", e);
		}
	}

	private static long deadline(int timeout) {
		// Timeout 2000 at time T gives T+2000; 0 or a negative value gives 0, which readByte
		// treats as no limit.
		return timeout > 0 ? System.currentTimeMillis() + timeout : 0;
	}

	private static void pause() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			// The interrupt flag is restored rather than lost, and the polling loop goes on.
			Thread.currentThread().interrupt();
		}
	}
}
