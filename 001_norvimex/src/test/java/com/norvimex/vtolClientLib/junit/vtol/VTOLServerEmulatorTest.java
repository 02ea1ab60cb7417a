/*
 * Runs a VTOLServerEmulator on a free local port with a POSNET processor and a MessageRepository,
 * and drives it through a static VTOL client. Answered events come back with the processor's
 * fields, and an event answered with null leaves the client to time out. Every request is recorded
 * in send order. Other tests check that start reports a port already in use and that stop frees
 * the port at once.
 */
package com.norvimex.vtolClientLib.junit.vtol;

import ar.com.synthesis.vtol.client.Message;
import ar.com.synthesis.vtol.client.StaticVtolClient;
import ar.com.synthesis.vtol.client.VtolClient;
import ar.com.synthesis.vtol.client.VtolClientException;
import ar.com.synthesis.vtol.client.VtolNode;

import com.norvimex.fwk.util.encode.Base64;
import com.norvimex.vtolClientLib.junit.MessageRepository;
import com.norvimex.vtolClientLib.junit.TestClientLibException;
import com.norvimex.vtolClientLib.junit.VTOLServerEmulator;

import java.net.ServerSocket;

import junit.framework.TestCase;

public class VTOLServerEmulatorTest extends TestCase {

	private MessageRepository repo;
	private VTOLServerEmulator emulator;
	private int port;

	protected void setUp() throws Exception {
		// Port 0 makes the system choose a free port, which is released again before the emulator
		// binds it.
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		repo = new MessageRepository();
		emulator = new VTOLServerEmulator(port, new VTOLServerProcessor("POSNET"), repo);
		emulator.start();
	}

	protected void tearDown() {
		emulator.stop();
	}

	private Message send(String event) throws Exception {
		StaticVtolClient client = VtolClient.getStaticVtolClient("test");
		client.setParameter("HOSTIP", "127.0.0.1");
		client.setParameter("HOSTPORT", Integer.toString(port));
		// 1500 ms bounds how long the null-answer test waits before the client gives up.
		client.setParameter("RESPONSETIMEOUT", "1500");
		client.setParameter("TIMEOUTCONNECTIONHOST", "1000");
		// The named client may already be set up by an earlier send, so init runs only when it is
		// not.
		if (!client.isInitialized()) {
			client.init();
		}
		VtolNode node = client.createNode("1");
		node.createTransaction();
		node.addField(1, "1");
		node.addField(2, "7");
		node.addField(11, event);
		node.sendTransaction();
		return node.getCurrentTransaction().getResponseMessage();
	}

	public void testPosConfQueryAndSaleAreAnsweredAndRecorded() throws Exception {
		Message conf = send("PosConfQuery");
		assertEquals("00", conf.getField(27).getValue());
		assertEquals("7", conf.getField(2).getValue());
		assertEquals(VTOLServerConstants.DEFAULT_CONF, new String(Base64.decode(conf.getField(138).getValue())));

		Message sale = send("Sale");
		assertEquals("APROBADA", sale.getField(28).getValue());
		assertEquals("POSNET", sale.getField(33).getValue());
		assertNotNull(sale.getField(32));

		// Exactly two interactions, in send order, show that each request is recorded once.
		assertEquals(2, repo.getSize());
		assertEquals("PosConfQuery", repo.getMessageInteraction(0).getRequest().getField(11).getValue());
		assertEquals("Sale", repo.getMessageInteraction(1).getRequest().getField(11).getValue());
	}

	public void testNullAnswerSendsNothingAndIsRecorded() throws Exception {
		try {
			send("UnSyncCompletion");
			fail("no answer expected");
		} catch (VtolClientException e) {
			// the client timed out waiting
		}
		// The request is recorded even though no response was sent, and its response stays null.
		assertEquals(1, repo.getByRequestFieldMatching(11, "UnSyncCompletion").size());
		assertNull(repo.getMessageInteraction(0).getResponse());
	}

	public void testStartFailsWhenThePortIsTaken() {
		try {
			// The emulator from setUp still holds the port, so this second start must fail with a
			// message naming it.
			new VTOLServerEmulator(port, new VTOLServerProcessor(""), repo).start();
			fail("the port is in use");
		} catch (TestClientLibException e) {
			assertTrue(e.getMessage().contains(Integer.toString(port)));
		}
	}

	/** Each test of a suite binds the port again right after the previous test's tearDown. */
	public void testThePortIsFreeOnceStopReturns() throws Exception {
		// Twenty stop/start cycles on the same port; any delay in releasing the socket would make
		// a start throw.
		for (int i = 0; i < 20; i++) {
			emulator.stop();
			emulator = new VTOLServerEmulator(port, new VTOLServerProcessor(""), repo);
			emulator.start();
		}
	}
}
