/*
 * Emulates a pinpad on its own thread. In local mode it links two pairs of piped streams for an
 * in-process client; otherwise it accepts one TCP client on port 8000. It then loops: it reads a
 * request, passes it to the subclass's processNewRequest, and answers with an ACK and reply as the
 * result requires. A TestCaseResolver picks the case, and a per-case session map plus the input
 * and output tables hold state for the subclass.
 */
package com.norvimex.vtolClientLib.test.pinpad.emul;

import com.norvimex.fwk.util.encode.HexaDump;
import com.norvimex.vtolClientLib.deviceAdapters.SerialDriver;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PinpadEmulator implements Runnable {
	/**
	 * Static, so the request numbers in the log banners keep counting across every emulator
	 * instance in the JVM.
	 */
	private static int INTERACTION_COUNT = 1;

	private static Logger logger = LoggerFactory.getLogger(PinpadEmulator.class);

	private boolean run = true;
	public static byte PING_DATA = 0x59;

	public static byte NO_ACK_VALUE = 0x07;
	/**
	 * Holds a zero until initialize copies NO_ACK_VALUE into it, so initialize must run before the
	 * first reply is checked.
	 */
	public static byte[] NO_ACK = new byte[1];

	/**
	 * The "in" streams carry bytes from the client and the "out" streams carry bytes to it; the
	 * client gets inOutputStream and outInputStream through the getters, and both stay null in
	 * remote mode.
	 */
	private OutputStream inOutputStream;
	private InputStream outInputStream;

	private OutputStream outOutputStream;
	private InputStream inInputStream;

	/**
	 * Serves both as the pipe capacity and as the most bytes one request read can return.
	 */
	private int bufferLenght = 1024;
	private TestCaseData currentTestCase;
	private Map<String, Object> currentSession = null;
	protected TestCaseResolver testCaseResolver = null;

	protected boolean isLocal = true;
	private ServerSocket serverSocket = null;

	protected PinpadInputData inputData;
	protected PinpadInputData outputData;

	public void initialize() {
		NO_ACK[0] = NO_ACK_VALUE;
	}

	public boolean local() {
		return isLocal;
	}

	public void setLocal(final boolean isLocal) {
		this.isLocal = isLocal;
	}

	public void setTestCaseResolver(final TestCaseResolver testCaseResolver) {
		testCaseResolver.setTestCasePrefix(getTestCasePrefix());
		this.testCaseResolver = testCaseResolver;
	}

	@Override
	public void run() {
		try {

			if (local()) {
				logger.info("Starting PinpadEmulator in LOCAL MODE");
				final PipedInputStream iis = new PipedInputStream(bufferLenght);
				inInputStream = iis;

				final PipedOutputStream ios = new PipedOutputStream();
				ios.connect(iis);
				inOutputStream = ios;

				final PipedInputStream ois = new PipedInputStream(bufferLenght);
				outInputStream = ois;

				final PipedOutputStream oos = new PipedOutputStream();
				outOutputStream = oos;
				oos.connect(ois);
			} else {
				logger.info("Starting PinpadEmulator in REMOTE MODE. Listening in port 8000");
				serverSocket = new ServerSocket(8000);
				final Socket clientSocket = serverSocket.accept();

				inInputStream = new BufferedInputStream(clientSocket.getInputStream());
				outOutputStream = new BufferedOutputStream(clientSocket.getOutputStream());

				outInputStream = null;
				inOutputStream = null;

			}

			// Ends when close clears run, or when receiveNewRequest throws, which happens only if
			// its own EOT write fails; that error is logged below.
			while (run) {
				receiveNewRequest();
			}

		} catch (final Exception e) {
			logger.error("FATAL error in emulator. Please RE-START", e);
		}
	}

	public void receiveNewRequest() throws Exception {
		try {

			byte[] msg = null;

			msg = read(bufferLenght);

			logger.info("-------------------------------------- START #" + (INTERACTION_COUNT) + " ---------------------------------------------------------------------------------------------------------------------------");
			logger.info("REQUERIMIENTO: \n" + HexaDump.toHex(msg));

			byte[] reply = processNewRequest(msg);

			// A null reply gets an ACK and no body; a reply whose first byte is NO_ACK_VALUE gets
			// neither; any other reply gets an ACK and then itself. An empty array fails on
			// reply[0] and ends in the EOT path.
			if ((reply != null) && (reply[0] != NO_ACK[0])) {
				outOutputStream.write(SerialDriver.ACK);
				outOutputStream.flush();
			} else if (reply == null) {
				outOutputStream.write(SerialDriver.ACK);
				outOutputStream.flush();
			} else {
				logger.info("No debe mandar ACK: \n" + HexaDump.toHex(reply));
				reply = null;
			}

			/*
			 * Respuesta no vacia
			 */
			if (reply != null) {
				logger.info("RESPUESTA: \n" + HexaDump.toHex(reply));
				logger.info("-------------------------------------- END #" + (INTERACTION_COUNT) + " ---------------------------------------------------------------------------------------------------------------------------");

				outOutputStream.write(reply);
				outOutputStream.flush();
				// A reply ending in EOT closes the exchange; otherwise the emulator blocks for one
				// byte, expected to be the client's ACK.
				if (reply[reply.length - 1] == SerialDriver.EOT) {
					logger.info("EOT fin de la comunicacion");
				} else {
					// espera ACK
					final byte[] res = read(1);

					logger.info("ACK Received: " + Character.toString((char) res[0]));
				}
			} else {
				logger.info("REQUERIMIENTO NO ESPERA RESPUESTA");
			}
			INTERACTION_COUNT++;
		} catch (final Exception e) {

			// Any failure here, including the exception read throws at end of stream, is answered
			// with EOT.
			logger.error("Can not receive new request", e);
			outOutputStream.write(SerialDriver.EOT);
			outOutputStream.flush();
		}
	}

	/**
	 * Makes a single read call, so a message longer than lenght, or one that arrives in pieces,
	 * comes out as separate requests. A read of exactly one byte equal to PING_DATA is echoed and
	 * the read repeated; this also applies to the one-byte ACK wait.
	 */
	private byte[] read(final int lenght) throws Exception {
		byte[] msgTmp = new byte[lenght];
		boolean readAgain = false;

		int read = 0;

		do {
			readAgain = false;
			read = inInputStream.read(msgTmp);
			if ((read == 1) && (msgTmp[0] == PING_DATA)) {
				logger.info("PING RECEIVED");
				outOutputStream.write(PING_DATA);
				outOutputStream.flush();
				readAgain = true;
			}
		} while (readAgain);

		byte[] msg = null;

		if (read > 0) {
			msg = new byte[read];
		}

		if (read <= 0) {
			// EOT Received
			throw new Exception("EOT Received.");
		} else {
			System.arraycopy(msgTmp, 0, msg, 0, read);
		}
		return msg;
	}

	/**
	 * Return null for an ACK with no body, an array starting with the NO_ACK byte to send nothing,
	 * or the reply bytes.
	 */
	public abstract byte[] processNewRequest(byte[] request) throws Exception;

	public TestCaseData selectTestCase() {
		return selectTestCase("Seleccion caso de prueba");
	}

	/**
	 * Each selection starts an empty session and drops the values kept for the previous case.
	 */
	public TestCaseData selectTestCase(final String instruction) {
		final TestCaseData ret = testCaseResolver.selectTestCase(instruction);
		logger.info("Caso de pruebas seleccionado: " + ret);
		currentTestCase = ret;
		currentSession = new HashMap<String, Object>();
		return ret;
	}

	public void close() {
		run = false;
		try {
			if (inInputStream != null) {
				inInputStream.close();
				inInputStream = null;
			}

			if (inOutputStream != null) {
				inOutputStream.close();
				inOutputStream = null;
			}
			if (outOutputStream != null) {
				outOutputStream.close();
				outOutputStream = null;
			}
			if (outInputStream != null) {
				outInputStream.close();
				outInputStream = null;
			}
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (final Exception e) {
			logger.error("Problems while closing pinpad emulator", e);
		}
	}

	/**
	 * Leaves the session null, so getParameterFromSession fails until selectTestCase or
	 * putParameterInSession creates a new map.
	 */
	public void closeTestCase() {
		currentTestCase = null;
		currentSession = null;
	}

	public Object getParameterFromSession(final String key) {
		return currentSession.get(key);
	}

	public Object getParameterFromSession(final String key, final Object defaultValue) {

		if (currentSession.get(key) == null) {
			return defaultValue;
		}

		return currentSession.get(key);
	}

	public Object putParameterInSession(final String key, final Object value) {

		if (currentSession == null) {
			currentSession = new HashMap<String, Object>();
		}

		return currentSession.put(key, value);
	}

	public abstract String getTestCasePrefix();

	public TestCaseData getCurrentTestCase() {
		return currentTestCase;
	}

	public void setCurrentTestCase(final TestCaseData currentTestCase) {
		this.currentTestCase = currentTestCase;
	}

	public InputStream getInputStream() {
		return outInputStream;
	}

	public OutputStream getOutputStream() {
		return inOutputStream;
	}

	public boolean isSelectTestCase() {
		return currentTestCase != null;
	}

	public void setInputData(final String command, final HashMap<String, Object> input) {
		if (inputData == null) {
			inputData = new PinpadInputData();
			inputData.initialize();
		}

		inputData.setInput(command, input);

	}

	public PinpadMessage getInputData(final String command) {

		return (PinpadMessage) inputData.getInput(command);
	}

	public PinpadMessage getOutputData(final String command) {
		return (PinpadMessage) outputData.getInput(command);
	}

	public void setOutputData(final String command, final HashMap<String, Object> output) {
		if (outputData == null) {
			outputData = new PinpadInputData();
			outputData.initialize();
		}

		outputData.setInput(command, output);
	}
}
