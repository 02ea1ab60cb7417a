/*
 * Hands the emulator framework a new POSNET Vx820 pinpad emulator on each getNewInstance call, so
 * instances share no fields.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;
import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulatorConnector;

public class POSNETVx820A08033DESPinpadEmulatorConnector extends PinpadEmulatorConnector
{
	public PinpadEmulator getNewInstance()
	{
		return new POSNETVx820A08033DESPinpadEmulator();
	}
}
