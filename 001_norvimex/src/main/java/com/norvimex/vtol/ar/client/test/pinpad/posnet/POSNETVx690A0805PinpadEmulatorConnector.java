/*
 * Lets the generic pinpad emulator connector create POSNETVx690A0805PinpadEmulator instances, a
 * new one on every getNewInstance call.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;
import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulatorConnector;

/**
 * Connector of POSNETVx690A0805PinpadEmulator
 *
 */
public class POSNETVx690A0805PinpadEmulatorConnector extends PinpadEmulatorConnector {
	
	/**
	 * @return A POSNETVx690A0805PinpadEmulator instance
	 */
	public PinpadEmulator getNewInstance() {
		return new POSNETVx690A0805PinpadEmulator();
	}

}
