package com.norvimex.vtol.ar.client.devices.posnet;

import com.norvimex.fwk.util.encode.HexaDump;
import com.norvimex.vtolClientLib.deviceAdapters.DeviceException;
import com.norvimex.vtolClientLib.deviceAdapters.SerialDriver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The POSNET Vx820 (firmware A0803 and later) pinpad on a serial port. Its settings file,
 * PinpadVx820A0803Posnet.properties in the folder of system property VtolClientLib.path, names
 * the port's class under key serialWrapper (a real port, or a pinpad emulator's connector). Each
 * frame sent and received is logged.
 */
public class PinpadVx820A0803PosnetDriver extends SerialDriver {

	private static Logger logger = LoggerFactory.getLogger(PinpadVx820A0803PosnetDriver.class);

	public static final String SETTINGS_FILE = "PinpadVx820A0803Posnet.properties";

	@Override
	protected String getSettingsFileName() {
		return SETTINGS_FILE;
	}

	@Override
	public void sendMessage(byte[] message, boolean waitAck, int timeout) throws DeviceException {
		super.sendMessage(message, waitAck, timeout);
		logger.info("Sent" + (waitAck ? " (ACK received)" : "") + ":\n" + HexaDump.toHex(message));
	}

	@Override
	public byte[] receiveMessage(int timeout, boolean sendAck) throws DeviceException {
		byte[] message = super.receiveMessage(timeout, sendAck);
		logger.info("Received:\n" + HexaDump.toHex(message));
		return message;
	}
}
