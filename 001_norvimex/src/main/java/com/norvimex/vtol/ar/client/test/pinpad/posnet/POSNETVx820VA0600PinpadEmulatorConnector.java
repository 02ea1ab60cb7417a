/*
 * Hands out a new POSNETVx820VA0600PinpadEmulator on each getNewInstance call, so instances are
 * never shared.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;
import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulatorConnector;

/**
 * Conexion para el emulador de pinpad 
 * 
 * 
 */
public class POSNETVx820VA0600PinpadEmulatorConnector extends PinpadEmulatorConnector {

	@Override
	public PinpadEmulator getNewInstance() {
		return new POSNETVx820VA0600PinpadEmulator();
	}


}
