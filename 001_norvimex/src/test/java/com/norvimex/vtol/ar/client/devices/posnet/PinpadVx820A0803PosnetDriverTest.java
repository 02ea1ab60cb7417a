/*
 * Runs PinpadVx820A0803PosnetDriver through initialize, connect, sendMessage and receiveMessage
 * against the port its settings file chooses. The driver reads that file from the folder named by
 * the VtolClientLib.path property, so each case sets the property before initialize. tearDown
 * closes the driver and clears the property again, so no case sees another case's settings.
 */
package com.norvimex.vtol.ar.client.devices.posnet;

import com.norvimex.vtol.ar.client.devices.pinpad.PosnetVx690A0805PinpadInterpreter;
import com.norvimex.vtol.ar.client.test.pinpad.posnet.POSNETVx690A0805PinpadEmulatorConnector;
import com.norvimex.vtol.ar.client.test.pinpad.posnet.POSNETVx690A0805PrintSignTest;
import com.norvimex.vtolClientLib.deviceAdapters.DeviceException;

import java.io.File;
import java.io.FileWriter;

import junit.framework.TestCase;

/**
 * The driver, loaded from its settings file, against the Vx690 emulator it runs as its port; and
 * with the shipped settings (the remote emulator) when nothing listens.
 */
public class PinpadVx820A0803PosnetDriverTest extends TestCase {

	/**
	 * JUnit 3 builds a new instance for each test method, so every case starts with a fresh
	 * driver.
	 */
	private PinpadVx820A0803PosnetDriver driver = new PinpadVx820A0803PosnetDriver();

	@Override
	protected void tearDown() {
		driver.close();
		System.clearProperty("VtolClientLib.path");
	}

	public void testSendWaitsForTheAckAndReceivesTheAnswer() throws Exception {
		File folder = new File("target/driver-test");
		folder.mkdirs();
		FileWriter settings = new FileWriter(new File(folder, PinpadVx820A0803PosnetDriver.SETTINGS_FILE));
		// serialWrapper names the class the driver uses as its port. Here it is the emulator
		// connector, so no device is needed.
		settings.write("serialWrapper=" + POSNETVx690A0805PinpadEmulatorConnector.class.getName() + "\n");
		settings.close();
		System.setProperty("VtolClientLib.path", folder.getPath());
		driver.initialize();
		driver.connect();

		PosnetVx690A0805PinpadInterpreter interpreter = new PosnetVx690A0805PinpadInterpreter();
		// With true, sendMessage waits up to 5000 ms for the ACK before the answer is read. The
		// Y05 answer's CLI is 01.
		driver.sendMessage(POSNETVx690A0805PrintSignTest.buildY05(interpreter, 1, 1, null, false, true), true, 5000);
		assertEquals("01", interpreter.parseMessage(null, driver.receiveMessage(5000, true)).get("CLI"));

		try {
			driver.sendMessage(PosnetVx690A0805PinpadInterpreter.wrappBuffer("Y0".getBytes(), true), true, 5000);
			fail("the emulator answers EOT to a request it can not read");
		} catch (DeviceException e) {
			// The emulator answers EOT, byte 0x04, to a frame it cannot read, and the driver
			// reports that byte where it expected ACK.
			assertEquals("ACK expected, received 0x4", e.getMessage());
		}
	}

	public void testConnectFailsWhenNothingListens() {
		// The shipped settings point at the emulator on port 8000. With nothing listening there,
		// connect throws, not initialize.
		System.setProperty("VtolClientLib.path", "src/main/resources/posnet");
		driver.initialize();
		try {
			driver.connect();
			fail("nothing listens on port 8000");
		} catch (DeviceException e) {
			assertEquals("EMULATOR - Can not connect to port 8000", e.getMessage());
		}
	}
}
