/*
 * Supplies a new VISAVx820V318B06PinpadEmulator from getNewInstance and keeps every other
 * behaviour of the parent connector.
 */
package com.norvimex.vtol.ar.client.test.pinpad.visa;

import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;

public class VISAVx820V318B06PinpadEmulatorConnector extends	VISAVx820V313B13PinpadEmulatorConnector {

	@Override
	public PinpadEmulator getNewInstance() {
		return new VISAVx820V318B06PinpadEmulator();
	}
	
}
