package com.norvimex.vtolClientLib.devices;

import com.norvimex.vtolClientLib.deviceAdapters.SerialDriver;

/**
 * The Ingenico pinpad on a serial port: the port is the SimpleSerialNativeLibWrapperInterface
 * class named by key serialWrapper in serialPinPad.properties, in the folder in system property
 * VtolClientLib.path.
 */
public class IngenicoRamSerialDriver extends SerialDriver {

	@Override
	protected String getSettingsFileName() {
		return "serialPinPad.properties";
	}
}
