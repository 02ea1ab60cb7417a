/*
 * Stand-in for the EMVKit, the client library's application that the POS reaches through the VTOL
 * thin client (a host program that is not available here). It plays that application plainly, on
 * the thin client's wire format (Message.writeTo/readFrom):
 * - createSession answers 1027 "000", 1028 "Ok" and a new session id in 1010; closeSession answers
 *   1027 "000";
 * - cancel, Print and PrintTrxVoucher (served by the pinpad, which it has not) answer 1027 "000",
 *   1028 "Ok", the session id in 1010 and the request's card context (1103), if any;
 *   PrintTrxVoucher also hands the voucher back as text, as an EMVKit set to do so: field 1123
 *   (1129 for a later print of the same context) with outputType "txt" and the 1118 copyCount
 *   copies (original, duplicate, triplicate), each the Base64 of the header lines (1131), the sale
 *   relayed for that context, the bill number (1133) and the promotional lines (1134, 1135);
 * - getConfiguration asks the VTOL server for the POS configuration (PosConfQuery);
 * - any other request without a card context (1103) nor a track 2 of its own (9) is a card read: the
 *   card of the settings file gets a new context id, and is reported as no exception BIN (1108 "0");
 * - every other request is relayed to the VTOL server with the PAN of its context in field 6, and
 *   answered with the server's fields plus 1027/1028 computed from its 27/28 (no 27: "000", "Ok");
 *   when the server does not answer, 1027 "705" and 1028 "Error enviando mensaje a VTOL Server".
 * It does not rebuild the client library's card rules (routing, encryption types, PEI, wallets,
 * pinpad dialogue).
 */
package stubs.emvkit;

import ar.com.synthesis.vtol.client.Message;
import ar.com.synthesis.vtol.client.TransactionField;

import com.norvimex.fwk.util.encode.Base64;
import com.norvimex.fwk.util.file4690.util.StringUtilities;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EMVKitStandIn {

	/** The settings shipped in the stubs jar; a file named as the first argument replaces them. */
	public static final String SETTINGS_RESOURCE = "/emvkit/emvkit.properties";

	private static Logger log = LoggerFactory.getLogger(EMVKitStandIn.class);

	private final Properties settings;
	/** Card context id (1103) to the PAN read under it. */
	private final Map<String, String> cardContexts = new ConcurrentHashMap<String, String>();
	/** Card context id to the voucher lines of the sale relayed under it. */
	private final Map<String, String> saleLines = new ConcurrentHashMap<String, String>();
	/** Card contexts whose voucher was printed. */
	private final Set<String> printed = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	/** The id of the last session created (1010). */
	private volatile String sessionId = UUID.randomUUID().toString();
	private ServerSocket serverSocket;

	public EMVKitStandIn(Properties settings) {
		this.settings = settings;
	}

	public static void main(String[] args) throws IOException {
		Properties settings = new Properties();
		InputStream in = args.length > 0 ? new FileInputStream(args[0])
				: EMVKitStandIn.class.getResourceAsStream(SETTINGS_RESOURCE);
		try {
			settings.load(in);
		} finally {
			in.close();
		}
		new EMVKitStandIn(settings).start();
	}

	/** Binds listenPort at once (0: a free port) and serves on a non-daemon thread; returns the port. */
	public int start() throws IOException {
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(intSetting("listenPort")));
		log.info("EMVKit stand-in listening on port " + serverSocket.getLocalPort() + ", VTOL server at "
				+ settings.getProperty("vtolServerHost") + ":" + settings.getProperty("vtolServerPort"));
		new Thread(new Runnable() {
			public void run() {
				accept();
			}
		}, "EMVKitStandIn").start();
		return serverSocket.getLocalPort();
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			log.warn("Can not close the server socket", e);
		}
	}

	private void accept() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				new Thread(new Runnable() {
					public void run() {
						serve(socket);
					}
				}, "EMVKitStandIn-connection").start();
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
				log.info("POS request:\n" + request);
				Message response = answer(request);
				log.info("Answer to the POS:\n" + response);
				response.writeTo(socket.getOutputStream());
			}
		} catch (IOException e) {
			log.debug("Connection ended: " + e.getMessage());
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private Message answer(Message request) {
		TransactionField type = request.getField(11);
		String operation = type == null ? null : type.getValue();
		Message response = new Message();
		if ("createSession".equals(operation)) {
			response.addField(1027, "000");
			response.addField(1028, "Ok");
			sessionId = UUID.randomUUID().toString();
			response.addField(1010, sessionId);
		} else if ("closeSession".equals(operation)) {
			response.addField(1027, "000");
		} else if ("cancel".equals(operation) || "Print".equals(operation) || "PrintTrxVoucher".equals(operation)) {
			response.addField(1027, "000");
			response.addField(1028, "Ok");
			response.addField(1010, sessionId);
			if (request.getField(1103) != null) {
				response.addField(1103, request.getField(1103).getValue());
			}
			if ("PrintTrxVoucher".equals(operation)) {
				printVoucher(request, response);
			}
		} else if ("getConfiguration".equals(operation)) {
			request.addField(11, "PosConfQuery");
			response = relay(request);
		} else if (request.getField(1103) == null && request.getField(9) == null) {
			readCard(response);
		} else {
			response = relay(request);
		}
		return response;
	}

	private void readCard(Message response) {
		String pan = settings.getProperty("card.pan");
		String context = UUID.randomUUID().toString();
		cardContexts.put(context, pan);
		response.addField(1027, "000");
		response.addField(1028, "Ok");
		response.addField(1102, Arrays.asList(settings.getProperty("card.brands").split(",")));
		response.addField(1103, context);
		response.addField(1105, pan.substring(0, 6));
		response.addField(1106, pan.substring(pan.length() - 4));
		response.addField(1107, mask(pan));
		response.addField(1108, "0");
		response.addField(1115, settings.getProperty("card.serviceCode"));
	}

	private static String mask(String pan) {
		return StringUtilities.fillRight(pan.substring(0, 6), '*', pan.length() - 4) + pan.substring(pan.length() - 4);
	}

	/** The entries of a "[key|value,key|value]" field, in their order; none for a missing field. */
	private static Map<String, String> entries(Message request, int id) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		TransactionField field = request.getField(id);
		String text = field == null ? "" : field.getValue().replaceAll("^\\[|\\]$", "");
		for (String entry : text.split(",")) {
			int bar = entry.indexOf('|');
			if (bar > 0) {
				map.put(entry.substring(0, bar), entry.substring(bar + 1));
			}
		}
		return map;
	}

	private void printVoucher(Message request, Message response) {
		String context = value(request, 1103);
		StringBuilder text = new StringBuilder();
		for (String line : entries(request, 1131).values()) {
			text.append(line).append('\n');
		}
		if (saleLines.containsKey(context)) {
			text.append(saleLines.get(context));
		}
		if (request.getField(1133) != null) {
			text.append("Factura: ").append(request.getField(1133).getValue()).append('\n');
		}
		for (String line : entries(request, 1134).values()) {
			text.append(line).append('\n');
		}
		if (request.getField(1135) != null) {
			text.append(request.getField(1135).getValue()).append('\n');
		}
		Map<String, String> vouchers = new LinkedHashMap<String, String>();
		vouchers.put("outputType", "txt");
		String copyCount = entries(request, 1118).get("copyCount");
		String[] copies = { "original", "duplicate", "triplicate" };
		for (int i = 0; i < Math.min(copies.length, copyCount == null ? 1 : Integer.parseInt(copyCount.trim())); i++) {
			vouchers.put(copies[i], Base64.encodeBytes(text.toString().getBytes()));
		}
		response.addField(printed.add(context) ? 1123 : 1129, vouchers);
	}

	private Message relay(Message request) {
		TransactionField context = request.getField(1103);
		String pan = context == null ? null : cardContexts.get(context.getValue());
		if (pan != null) {
			request.addField(6, pan);
		}
		Message response = null;
		Socket socket = new Socket();
		try {
			int timeout = intSetting("vtolServerTimeout");
			socket.connect(new InetSocketAddress(settings.getProperty("vtolServerHost"), intSetting("vtolServerPort")),
					timeout);
			socket.setSoTimeout(timeout);
			request.writeTo(socket.getOutputStream());
			response = Message.readFrom(socket.getInputStream());
		} catch (IOException e) {
			log.warn("No answer from the VTOL server: " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
		if (response == null) {
			response = new Message();
			response.addField(1027, "705");
			response.addField(1028, "Error enviando mensaje a VTOL Server");
		} else {
			if (pan != null) {
				saleLines.put(context.getValue(), "Tarjeta: " + mask(pan) + "\nMonto: " + value(request, 12) + "\nTicket: "
						+ value(response, 32) + "\nAutorizacion: " + value(response, 22) + "\n");
			}
			String rc = response.getField(27) == null ? "00" : response.getField(27).getValue();
			response.addField(1027, StringUtilities.fillLeft(rc, '0', 3));
			response.addField(1028, "00".equals(rc) ? "Ok"
					: response.getField(28) == null ? "" : response.getField(28).getValue());
		}
		return response;
	}

	private static String value(Message message, int id) {
		return message.getField(id) == null ? "" : message.getField(id).getValue();
	}

	private int intSetting(String key) {
		return Integer.parseInt(settings.getProperty(key).trim());
	}
}
