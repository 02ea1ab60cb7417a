/*
 * Connector that hands out the A0809 emulator, replacing the A0808 instance its parent creates.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;

public class POSNETVx820A0809PinpadEmulatorConnector 
		extends POSNETVx820A0808PinpadEmulatorConnector {

	@Override
	public PinpadEmulator getNewInstance() {
		return new POSNETVx820A0809PinpadEmulator();
	}
}
