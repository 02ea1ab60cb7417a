/*
 * Hands the connector a new POSNETVx8203DESPinpadEmulator on every getNewInstance call, so no
 * stored BrS02 list is shared between instances.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;
import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulatorConnector;

public class POSNETVx8203DESPinpadEmulatorConnector extends PinpadEmulatorConnector
{
	public PinpadEmulator getNewInstance()
	{
		return new POSNETVx8203DESPinpadEmulator();
	}
}
