/*
 * Returns a new POSNETVx820A0808PinpadEmulator from getNewInstance, reusing everything else
 * inherited from POSNETVx820A08033DESPinpadEmulatorConnector.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;

public class POSNETVx820A0808PinpadEmulatorConnector extends POSNETVx820A08033DESPinpadEmulatorConnector {

    @Override
    public PinpadEmulator getNewInstance(){
        return new POSNETVx820A0808PinpadEmulator();

    };

}
