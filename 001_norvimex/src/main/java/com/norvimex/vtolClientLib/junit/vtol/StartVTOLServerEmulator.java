package com.norvimex.vtolClientLib.junit.vtol;

import com.norvimex.vtolClientLib.junit.GLOBALCONSTANT;
import com.norvimex.vtolClientLib.junit.MessageRepository;
import com.norvimex.vtolClientLib.junit.TestClientLibException;
import com.norvimex.vtolClientLib.junit.VTOLServerEmulator;

/**
 * <p>Run this class main method in order to start a vtol Emulator at 3000 port</p> 
 * <p>
 * You can choose one of the VTOLServerProcessors and configure the required emulation 
 * for the tests you are running. 
 * </p>
 */
public class StartVTOLServerEmulator {

	public static void main(String[] args) {
		
		MessageRepository repo = new MessageRepository();

		/**
		 * VTOL server normal behavior
		 */
		VTOLServerEmulator emul = new VTOLServerEmulator(GLOBALCONSTANT.VTOLSERVER_LISTENING_PORT, new VTOLServerProcessor(
				""), repo);

		// Empty options select neither timeout nor brand-specific replies. A failure to start is
		// only printed, and main then returns.
		try {
			emul.start();
		} catch (TestClientLibException e) {
			e.printStackTrace();
		}
	}
}
