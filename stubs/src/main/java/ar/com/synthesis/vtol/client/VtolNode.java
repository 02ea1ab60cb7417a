/*
 * Replacement of the VTOL thin client's node: builds the current transaction and sends its request
 * over TCP to the client's HOSTIP:HOSTPORT, one connection per transaction, in Message's own format.
 */
package ar.com.synthesis.vtol.client;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;

public class VtolNode {

	private final StaticVtolClient client;
	private NodeStatus status = NodeStatus.AVAILABLE;
	private VtolTransaction currentTransaction;

	VtolNode(StaticVtolClient client) {
		this.client = client;
	}

	public void setStatus(NodeStatus status) {
		this.status = status;
	}

	public void createTransaction() {
		currentTransaction = new VtolTransaction();
	}

	public VtolTransaction getCurrentTransaction() {
		return currentTransaction;
	}

	public void addField(int id, String value) {
		currentTransaction.getRequestMessage().addField(id, value);
	}

	public void addField(int id, List<String> value) {
		currentTransaction.getRequestMessage().addField(id, value);
	}

	/** Sends the request and waits up to RESPONSETIMEOUT ms for the response. */
	public void sendTransaction() throws VtolClientException {
		Socket socket = connect();
		try {
			socket.setSoTimeout(client.getIntParameter("RESPONSETIMEOUT"));
			currentTransaction.getRequestMessage().writeTo(socket.getOutputStream());
			Message response = Message.readFrom(socket.getInputStream());
			if (response == null) {
				throw new VtolClientException("The host closed the connection without a response");
			}
			currentTransaction.setResponseMessage(response);
		} catch (SocketTimeoutException e) {
			throw new VtolClientException("No response from the host in time", e);
		} catch (IOException e) {
			throw new VtolClientException("Can not send the transaction", e);
		} finally {
			close(socket);
		}
	}

	public void sendTransactionWithoutResponse() throws VtolClientException {
		Socket socket = connect();
		try {
			currentTransaction.getRequestMessage().writeTo(socket.getOutputStream());
		} catch (IOException e) {
			throw new VtolClientException("Can not send the transaction", e);
		} finally {
			close(socket);
		}
	}

	private Socket connect() throws VtolClientException {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(client.getHostIp(), client.getHostPort()),
					client.getIntParameter("TIMEOUTCONNECTIONHOST"));
			return socket;
		} catch (IOException e) {
			close(socket);
			throw new VtolClientException("Can not connect to " + client.getHostIp() + ":" + client.getHostPort(), e);
		}
	}

	private static void close(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			// nothing left to do with a socket that does not close
		}
	}
}
