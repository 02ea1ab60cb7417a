/*
 * Opens a TCP socket and runs one synchronous exchange per sendMessage call. The text goes out
 * framed by ClientMessageWriter, the reply is read back through ClientMessageReader, and observers
 * receive either the reply or the error message. connect must run before sendMessage or close,
 * because it creates the socket and both stream wrappers.
 */
package com.norvimex.vtolClientLib.test.pocExxon;

import com.norvimex.fwk.communication.CommunicationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Observable;

public class PromoSender extends Observable {

	Socket s = null;
	OutputStream os = null;
	ClientMessageWriter cmw = null;
	InputStream is = null;
	ClientMessageReader cmr = null; 
	
	public void connect(String host, String port, String connectTimeout) throws CommunicationException {
		
		// If the port or timeout text cannot be parsed, the values fall back to 3000 and 5000 ms.
		int iPort = 3000;
		try {
			iPort = Integer.parseInt(port);
		} catch (Exception e) {}
		
		int iTmo = 5000; 
		try {
			iTmo = Integer.parseInt(connectTimeout);
		} catch (Exception e) {}
		
		connect(host, iPort, iTmo);
	}
	
	public void connect(String host, int port, int connectTimeout) throws CommunicationException {
		try {
			 s = new Socket();
			 s.connect(new InetSocketAddress(host, port),connectTimeout);
			 
			 os = s.getOutputStream();
			 cmw = new ClientMessageWriter(os);
			 
			 is = s.getInputStream();
			 cmr = new ClientMessageReader(is);
		} catch (UnknownHostException e) {
			throw new CommunicationException("Host desconocido");
		} catch (IOException e) {
			throw new CommunicationException("Error io: " + e.getMessage());
		}
	}

	public void sendMessage(String message) throws CommunicationException {
		try {
			// Each char is narrowed to its low byte, the same single-byte mapping as the
			// ISO-8859-1 decoding applied to the reply.
			byte []msg = new byte[message.length()];
			for (int i = 0; i < message.length(); i++) {
				msg[i] = (byte)message.charAt(i);
			}
			cmw.writeMessage(msg);

			msg = cmr.readMessage();
			String str = new String(msg, "ISO-8859-1");
			setChanged();
			notifyObservers(str);
			
		} catch (IOException e) {
			setChanged();
			notifyObservers(e.getMessage());
			
			// The socket is closed before the exception is rethrown, so after any I/O failure
			// connect has to be called again.
			try {
				s.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			throw new CommunicationException(e.getMessage());
		}
	}

	public void close() throws IOException {
		os.flush();
		os.close();
		s.close();
		
	}
	
}
