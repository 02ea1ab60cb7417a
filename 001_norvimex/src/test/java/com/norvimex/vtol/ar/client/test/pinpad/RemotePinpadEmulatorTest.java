package com.norvimex.vtol.ar.client.test.pinpad;

import com.norvimex.vtol.ar.client.devices.pinpad.Vx820PinpadInterpreter;
import com.norvimex.vtol.ar.client.test.pinpad.posnet.POSNETVx8203DESPinpadEmulator;
import com.norvimex.vtolClientLib.deviceAdapters.DeviceException;
import com.norvimex.vtolClientLib.junit.SequenceTestCaseResolver;
import com.norvimex.vtolClientLib.test.pinpad.emul.RemotePinpadEmulatorConnector;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import junit.framework.TestCase;

/**
 * A remote emulator (port 8000) reached through RemotePinpadEmulatorConnector: ping echo, ACK
 * before the answer, EOT for a request it can not read.
 */
public class RemotePinpadEmulatorTest extends TestCase {

	private POSNETVx8203DESPinpadEmulator emulator;
	private RemotePinpadEmulatorConnector port = new RemotePinpadEmulatorConnector();

	@Override
	protected void setUp() throws Exception {
		emulator = new POSNETVx8203DESPinpadEmulator();
		emulator.setTestCaseResolver(new SequenceTestCaseResolver());
		emulator.setLocal(false);
		emulator.initialize();
		new Thread(emulator, "RemotePinpadEmulator").start();
		for (int i = 0;; i++) {
			try {
				port.reconnect(null);
				return;
			} catch (DeviceException e) {
				if (i == 100) {
					throw e;
				}
				Thread.sleep(50);
			}
		}
	}

	@Override
	protected void tearDown() {
		port.close();
		emulator.close();
	}

	private int read() throws Exception {
		InputStream in = port.getInputStream();
		long deadline = System.currentTimeMillis() + 5000;
		while (in.available() == 0) {
			assertTrue("no answer", System.currentTimeMillis() < deadline);
			Thread.sleep(10);
		}
		return in.read();
	}

	public void testPingAckAnswerAndEot() throws Exception {
		assertTrue(port.isConnected());

		port.getOutputStream().write(Vx820PinpadInterpreter.wrappBuffer("S03".getBytes(), true));
		assertEquals(0x06, read());
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		for (int b = read(); b != Vx820PinpadInterpreter.ETX; b = read()) {
			answer.write(b);
		}
		assertEquals("\u0002S03V02", answer.toString());
		port.getOutputStream().write(0x06);

		port.getOutputStream().write(Vx820PinpadInterpreter.wrappBuffer("S0".getBytes(), true));
		assertEquals(0x04, read());
	}
}
