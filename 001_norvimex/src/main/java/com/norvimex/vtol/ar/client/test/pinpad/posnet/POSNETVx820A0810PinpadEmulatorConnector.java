/*
 * Connector that creates A0810 emulator instances, replacing the A0809 emulator its parent
 * returns.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;

public class POSNETVx820A0810PinpadEmulatorConnector 
        extends POSNETVx820A0809PinpadEmulatorConnector {

    @Override
    public PinpadEmulator getNewInstance() {
        return new POSNETVx820A0810PinpadEmulator();
    }
}
