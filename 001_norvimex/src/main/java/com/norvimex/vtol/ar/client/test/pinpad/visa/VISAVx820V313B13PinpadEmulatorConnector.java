/*
 * Gives the connector base class a new VISAVx820V313B13PinpadEmulator on every getNewInstance
 * call.
 */
package com.norvimex.vtol.ar.client.test.pinpad.visa;

import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;
import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulatorConnector;

public class VISAVx820V313B13PinpadEmulatorConnector extends PinpadEmulatorConnector {
	@Override
	public PinpadEmulator getNewInstance() {
		return new VISAVx820V313B13PinpadEmulator();
	}
}
