/*
 * main creates this starter and calls its inherited start(). Each getNewInstance builds a new
 * VISAVx820V313B13PinpadEmulator with a GUITestCaseResolver attached.
 */
package com.norvimex.vtol.ar.client.test.pinpad.visa;

import com.norvimex.vtolClientLib.test.pinpad.emul.GUITestCaseResolver;
import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;
import com.norvimex.vtolClientLib.test.pinpad.emul.RemotePinpadEmulatorStarter;

public class VISAVx820V313B13PinpadEmulatorRemoteConnector extends RemotePinpadEmulatorStarter{

	@Override
	public PinpadEmulator getNewInstance() {
		PinpadEmulator emul = new VISAVx820V313B13PinpadEmulator();
		// Set before the emulator is returned, so the alert call in getY01Y0A goes through this
		// resolver.
		emul.setTestCaseResolver(new GUITestCaseResolver());
		return emul;
	}
	
	public static void main(String[] args) {
		VISAVx820V313B13PinpadEmulatorRemoteConnector c = new VISAVx820V313B13PinpadEmulatorRemoteConnector();
		c.start();
	}
}
