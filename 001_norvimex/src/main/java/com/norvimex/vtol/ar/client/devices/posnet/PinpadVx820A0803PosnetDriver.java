package com.norvimex.vtol.ar.client.devices.posnet;

import com.norvimex.vtolClientLib.deviceAdapters.SerialDriver;

/**
 * The POSNET Vx820 (firmware A0803 and later) pinpad on a serial port. Its settings file,
 * PinpadVx820A0803Posnet.properties in the folder of system property VtolClientLib.path, names
 * the port's class under key serialWrapper (a real port, or a pinpad emulator's connector).
 */
public class PinpadVx820A0803PosnetDriver extends SerialDriver {

	public static final String SETTINGS_FILE = "PinpadVx820A0803Posnet.properties";

	@Override
	protected String getSettingsFileName() {
		return SETTINGS_FILE;
	}
}
