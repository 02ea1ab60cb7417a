package com.norvimex.vtol.ar.client.test.pinpad;

import com.norvimex.vtol.ar.client.devices.pinpad.Vx820PinpadInterpreter;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;
import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;

/**
 * The steps a Vx820 emulator may take for a request. Each getYxx turns the parsed request into
 * its answer; unless a model overrides it, the request is answered as it came (echoed).
 */
public abstract class AbtractVX820PinpadEmulator extends PinpadEmulator {

	/** The serial number the emulated pinpad reports; none unless the model has one. */
	public String getPinpadSerialNumber() {
		return null;
	}

	/** A new interpreter with its field definitions, for models that build it in one place. */
	protected Vx820PinpadInterpreter getPinpadInterpreter() {
		return null;
	}

	protected PinpadMessage getY01Y0A(PinpadMessage pinpadMessage, String cid, Vx820PinpadInterpreter interpreter) throws Exception {
		return pinpadMessage;
	}

	protected PinpadMessage getY02(PinpadMessage pinpadMessage) throws Exception {
		return pinpadMessage;
	}

	protected PinpadMessage getY03(PinpadMessage pinpadMessage) {
		return pinpadMessage;
	}

	protected PinpadMessage getY07(PinpadMessage pinpadMessage) throws Exception {
		return pinpadMessage;
	}

	protected PinpadMessage getY19(PinpadMessage pinpadMessage) throws Exception {
		return pinpadMessage;
	}
}
