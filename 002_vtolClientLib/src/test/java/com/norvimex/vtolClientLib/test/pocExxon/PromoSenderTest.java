/*
 * Checks PromoSender against a one-shot server thread that uses ClientMessageReader and
 * ClientMessageWriter for its side of the framing. The first test sends one request and expects it
 * to arrive unchanged, and expects the server's reply to reach the observer. The second test
 * points connect at a port that was just closed and expects a CommunicationException.
 */
package com.norvimex.vtolClientLib.test.pocExxon;

import com.norvimex.fwk.communication.CommunicationException;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Observable;
import java.util.Observer;

import junit.framework.TestCase;

/** PromoSender's request and reply frames over loopback, and a connection refused. */
public class PromoSenderTest extends TestCase {

	private String received;
	private Object notified;

	public void testOneFrameOutOneFrameBack() throws Exception {
		final ServerSocket server = new ServerSocket(0);
		Thread engine = new Thread() {
			public void run() {
				try {
					Socket s = server.accept();
					// Both ends decode and encode in ISO-8859-1, so the non-ASCII character in the
					// reply survives the round trip; the reply embeds the received length to prove
					// the whole request arrived.
					received = new String(new ClientMessageReader(s.getInputStream()).readMessage(), "ISO-8859-1");
					new ClientMessageWriter(s.getOutputStream()).writeMessage(("<message ack=\"0\" name=\"Muñoz\">" + received.length() + "</message>").getBytes("ISO-8859-1"));
					s.close();
				} catch (Exception e) {
					received = e.toString();
				}
			}
		};
		engine.start();
		PromoSender sender = new PromoSender();
		sender.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				notified = arg;
			}
		});
		String request = "<message status=\"loyaltyvalidation\"><customer-add seq=\"1\" id=\"53100\" /></message>\r\n";
		sender.connect("127.0.0.1", "" + server.getLocalPort(), "2000");
		sender.sendMessage(request);
		sender.close();
		// Waits up to 5 s for the server thread, so received is set before the assertions read it.
		engine.join(5000);
		server.close();
		assertEquals(request, received);
		assertEquals("<message ack=\"0\" name=\"Muñoz\">" + request.length() + "</message>", notified);
	}

	public void testRefusedConnection() throws Exception {
		// Binding to port 0 and closing at once leaves a port with nothing listening, so the
		// connect is refused.
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		try {
			new PromoSender().connect("127.0.0.1", port, 2000);
			fail("connected to a closed port");
		} catch (CommunicationException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Error io"));
		}
	}
}
