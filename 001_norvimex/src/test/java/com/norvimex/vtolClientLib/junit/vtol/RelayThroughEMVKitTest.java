package com.norvimex.vtolClientLib.junit.vtol;

import ar.com.synthesis.vtol.client.Message;
import ar.com.synthesis.vtol.client.StaticVtolClient;
import ar.com.synthesis.vtol.client.VtolClient;
import ar.com.synthesis.vtol.client.VtolNode;

import com.norvimex.vtolClientLib.junit.MessageRepository;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.VTOLServerEmulator;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0809.VTOLServerProcessorA0809;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Properties;

import junit.framework.TestCase;

import stubs.emvkit.EMVKitStandIn;

/** POS requests through the EMVKit stand-in to the VTOL server emulator, on free loopback ports. */
public class RelayThroughEMVKitTest extends TestCase {

	private MessageRepository repo = new MessageRepository();
	private VTOLServerEmulator emulator;
	private EMVKitStandIn emvkit;
	private int emvkitPort;

	private void start(VTOLEmulatorProcessor processor) throws Exception {
		ServerSocket free = new ServerSocket(0);
		int vtolPort = free.getLocalPort();
		free.close();
		emulator = new VTOLServerEmulator(vtolPort, processor, repo);
		emulator.start();
		Properties settings = new Properties();
		settings.load(EMVKitStandIn.class.getResourceAsStream(EMVKitStandIn.SETTINGS_RESOURCE));
		settings.setProperty("listenPort", "0");
		settings.setProperty("vtolServerPort", Integer.toString(vtolPort));
		settings.setProperty("vtolServerTimeout", "1000");
		emvkit = new EMVKitStandIn(settings);
		emvkitPort = emvkit.start();
	}

	protected void tearDown() {
		emulator.stop();
		emvkit.stop();
	}

	private Message send(String cardContext) throws Exception {
		StaticVtolClient client = VtolClient.getStaticVtolClient("relay");
		client.setParameter("HOSTIP", "127.0.0.1");
		client.setParameter("HOSTPORT", Integer.toString(emvkitPort));
		client.setParameter("RESPONSETIMEOUT", "5000");
		if (!client.isInitialized()) {
			client.init();
		}
		VtolNode node = client.createNode("1");
		node.createTransaction();
		node.addField(1, "1");
		node.addField(2, "1");
		node.addField(11, "Sale");
		if (cardContext != null) {
			node.addField(1103, cardContext);
			node.addField(12, "1000");
		}
		node.sendTransaction();
		return node.getCurrentTransaction().getResponseMessage();
	}

	public void testSaleIsRelayedWithTheCardOfItsContext() throws Exception {
		VTOLServerProcessor processor = new VTOLServerProcessor("VISA");
		start(processor);
		Message card = send(null);
		assertEquals("000", card.getField(1027).getValue());
		assertEquals(Arrays.asList("VI"), card.getField(1102).getListValue());
		assertEquals("450799******7787", card.getField(1107).getValue());

		Message sale = send(card.getField(1103).getValue());
		assertEquals("000", sale.getField(1027).getValue());
		assertEquals("Ok", sale.getField(1028).getValue());
		assertEquals("VISA", sale.getField(33).getValue());
		assertEquals(1, repo.getSize());
		Message relayed = repo.getMessageInteraction(0).getRequest();
		assertEquals("Sale", relayed.getField(11).getValue());
		assertEquals("4507990000007787", relayed.getField(6).getValue());
		assertEquals("1000", relayed.getField(12).getValue());

		processor.setOptions(VTOLServerProcessor.VISA_SALE_TIMEOUT);
		Message rejected = send(card.getField(1103).getValue());
		assertEquals("001", rejected.getField(1027).getValue());
		assertEquals("AUTORIZACION TEL", rejected.getField(1028).getValue());
	}

	public void test705WhenTheServerDoesNotAnswer() throws Exception {
		start(new VTOLServerProcessorA0809(null));
		Message silent = send("1");
		assertEquals("705", silent.getField(1027).getValue());
		assertEquals("Error enviando mensaje a VTOL Server", silent.getField(1028).getValue());
		assertEquals(1, repo.getSize());
		assertNull(repo.getMessageInteraction(0).getResponse());

		emulator.stop();
		assertEquals("705", send("1").getField(1027).getValue());
	}
}
