package com.norvimex.vtol.ar.client.example;

import com.norvimex.vtol.ar.client.devices.pinpad.PosnetVx690A0805PinpadInterpreter;
import com.norvimex.vtol.ar.client.devices.pinpad.Vx820PinpadInterpreter;
import com.norvimex.vtol.ar.client.devices.posnet.PinpadVx820A0803PosnetDriver;
import com.norvimex.vtolClientLib.deviceAdapters.DeviceException;

/**
 * Does the client library's part of a pinpad dialogue: loads the pinpad driver (its settings
 * file, in the folder of system property VtolClientLib.path, names the port: a pinpad emulator's
 * connector), sends each request payload given as an argument, framed with wrappBuffer, and prints
 * the pinpad's ACK and answer. In the payloads and the answers, '|' stands for the field
 * delimiter FS (0x1C).
 */
public class PinpadRequestsExample {

	/** Long enough to choose a test case in the emulator's window. */
	private static final int ACK_TIMEOUT = 70000;
	private static final int ANSWER_TIMEOUT = 5000;

	public static void main(String[] args) {
		PinpadVx820A0803PosnetDriver driver = new PinpadVx820A0803PosnetDriver();
		try {
			driver.initialize();
			driver.connect();
			for (String request : args) {
				System.out.println("-> " + request);
				byte[] payload = request.replace('|', Vx820PinpadInterpreter.FS).getBytes();
				try {
					driver.sendMessage(PosnetVx690A0805PinpadInterpreter.wrappBuffer(payload, true), true, ACK_TIMEOUT);
					System.out.println("<- ACK");
					byte[] answer = driver.receiveMessage(ANSWER_TIMEOUT, true);
					System.out.println("<- " + new String(answer, 1, answer.length - 2).replace(Vx820PinpadInterpreter.FS, '|'));
				} catch (DeviceException e) {
					System.out.println("<- " + e.getMessage());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			driver.close();
		}
	}
}
