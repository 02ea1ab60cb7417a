package com.norvimex.vtolClientLib.junit;

import ar.com.synthesis.vtol.client.Message;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plays the VTOL server: accepts the client library's connections on the given port and answers
 * each request with the processor. Every request is stored in the repository with its response, a
 * null one included, in arrival order; nothing is written back for a null response.
 */
public class VTOLServerEmulator {

	private static Logger log = LoggerFactory.getLogger(VTOLServerEmulator.class);

	private final int port;
	private final VTOLEmulatorProcessor processor;
	private final MessageRepository repository;
	private ServerSocket serverSocket;
	private Thread acceptor;
	private final List<Socket> sockets = new ArrayList<Socket>();

	public VTOLServerEmulator(int port, VTOLEmulatorProcessor processor, MessageRepository repository) {
		this.port = port;
		this.processor = processor;
		this.repository = repository;
	}

	/**
	 * Binds at once and serves on a non-daemon thread, so a main that only starts the emulator
	 * keeps running.
	 */
	public void start() throws TestClientLibException {
		try {
			serverSocket = new ServerSocket();
			serverSocket.setReuseAddress(true);
			serverSocket.bind(new InetSocketAddress(port));
		} catch (IOException e) {
			throw new TestClientLibException("VTOL server emulator can not listen on port " + port, e);
		}
		log.info("VTOL server emulator listening on port " + port);
		acceptor = new Thread(new Runnable() {
			public void run() {
				accept();
			}
		}, "VTOLServerEmulator-" + port);
		acceptor.start();
	}

	private void accept() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				synchronized (sockets) {
					sockets.add(socket);
				}
				new Thread(new Runnable() {
					public void run() {
						serve(socket);
					}
				}, "VTOLServerEmulator-connection").start();
			} catch (IOException e) {
				if (!serverSocket.isClosed()) {
					log.error("Accept failed", e);
				}
			}
		}
	}

	private void serve(Socket socket) {
		try {
			Message request;
			while ((request = Message.readFrom(socket.getInputStream())) != null) {
				Message response;
				synchronized (repository) {
					try {
						response = processor.processRequest(request);
					} catch (RuntimeException e) {
						log.error("The processor failed on the request:\n" + request, e);
						response = null;
					}
					repository.storeNewInteraction(request, response);
				}
				if (response != null) {
					response.writeTo(socket.getOutputStream());
				}
			}
		} catch (IOException e) {
			log.debug("Connection ended: " + e.getMessage());
		} finally {
			close(socket);
			synchronized (sockets) {
				sockets.remove(socket);
			}
		}
	}

	/**
	 * Closes the listening socket and every open connection. It waits for the accepting thread to
	 * leave accept, which is when the port is free for the next emulator.
	 */
	public void stop() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
				acceptor.join(5000);
			} catch (IOException e) {
				log.warn("Can not close the server socket", e);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		synchronized (sockets) {
			for (Socket s : new ArrayList<Socket>(sockets)) {
				close(s);
			}
		}
	}

	private static void close(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
