/*
 * Hands the connector a new POSNET A0805 emulator on every getNewInstance call, so each starts
 * without a stored key or list.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;
import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulatorConnector;

public class POSNETVx820A0805PinpadEmulatorConnector extends PinpadEmulatorConnector {

    @Override
    public PinpadEmulator getNewInstance() {
        return new POSNETVx820A0805PinpadEmulator();
    }

}
