/*
 * Runs SaleOKExample.main end to end against a VTOLServerEmulator on port 3000 and an
 * EMVKitStandIn loaded from its bundled settings, capturing everything main prints. Both servers
 * start before main runs. The finally block restores System.out first and then stops both, so a
 * failing main leaves no port bound and no output swallowed. The checks read the captured text and
 * the first request recorded in the server's repository.
 */
package com.norvimex.vtol.ar.client.example;

import com.norvimex.vtolClientLib.junit.MessageRepository;
import com.norvimex.vtolClientLib.junit.VTOLServerEmulator;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerProcessor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;

import junit.framework.TestCase;

import stubs.emvkit.EMVKitStandIn;

/**
 * SaleOKExample's main against the VTOL server emulator (port 3000, as StartVTOLServerEmulator runs
 * it) and the EMVKit stand-in on its shipped settings (port 3500).
 */
public class SaleOKExampleTest extends TestCase {

	public void testTheSaleIsApproved() throws Exception {
		MessageRepository repo = new MessageRepository();
		VTOLServerEmulator server = new VTOLServerEmulator(3000, new VTOLServerProcessor(""), repo);
		Properties settings = new Properties();
		settings.load(EMVKitStandIn.class.getResourceAsStream(EMVKitStandIn.SETTINGS_RESOURCE));
		EMVKitStandIn emvkit = new EMVKitStandIn(settings);
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		server.start();
		emvkit.start();
		try {
			// Autoflush is on, so every println is already in the buffer when it is read after
			// main returns.
			System.setOut(new PrintStream(printed, true));
			SaleOKExample.main(new String[0]);
		} finally {
			System.setOut(out);
			emvkit.stop();
			server.stop();
		}
		String text = printed.toString();
		assertTrue(text, text.contains("Venta aprobada: "));
		// endsWith with System.lineSeparator requires these two lines to be the last ones printed,
		// whatever the platform's line end.
		assertTrue(text, text.endsWith("Sesion cerrada, FIN!" + System.lineSeparator()
				+ "Modificar AHORA!!!!!!!!!!!!" + System.lineSeparator()));
		// Interaction 0 is the first request the server received, and its field 12 must carry
		// 1000.
		assertEquals("1000", repo.getMessageInteraction(0).getRequest().getField(12).getValue());
	}
}
