/*
 * Supplies a new VISAVx820V319B05PinpadEmulator from getNewInstance; all other connector behaviour
 * comes from the parent.
 */
package com.norvimex.vtol.ar.client.test.pinpad.visa;

import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;

public class VISAVx820V319B05PinpadEmulatorConnector extends	VISAVx820V318B06PinpadEmulatorConnector {

	@Override
	public PinpadEmulator getNewInstance() {
		return new VISAVx820V319B05PinpadEmulator();
	}

}
