package com.norvimex.vtol.ar.client.test.pinpad;

import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;

/**
 * Declares nothing beyond PinpadEmulator.
 */
public abstract class AbtractVX820PinpadEmulator extends PinpadEmulator {

}
