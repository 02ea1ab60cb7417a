/*
 * Stand-in for the promo engine (a host, not rebuilt) that the Exxon forecourt demo asks over TCP.
 * Each frame is a 4-byte little-endian length, two zero bytes and an XML message; each answer is
 * one such frame. It answers customer and loyalty card lookups from its customer file
 * (promo-customers.txt beside this class), and for a ticket with a known loyalty card one point
 * per 10 of the item's price: a benefit on item entry, a coupon on finish, the points added to the
 * card's balance on commit. No other promotion rules.
 * Usage: PromoEngine [port]   (default 3600)
 */
package stubs;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PromoEngine {

	/** code, identifier, name, last name, card id, card type, points */
	private final List<String[]> customers = new ArrayList<String[]>();

	public static void main(String[] args) throws IOException {
		final PromoEngine engine = new PromoEngine();
		final ServerSocket server = new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 3600, 50,
				InetAddress.getLoopbackAddress());
		System.out.println("Promo engine stand-in listening on port " + server.getLocalPort());
		for (;;) {
			final Socket socket = server.accept();
			new Thread() {
				public void run() {
					engine.serve(socket);
				}
			}.start();
		}
	}

	public PromoEngine() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				PromoEngine.class.getResourceAsStream("promo-customers.txt"), StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			if (!line.startsWith("#") && line.trim().length() > 0) {
				customers.add(line.trim().split(";"));
			}
		}
		in.close();
	}

	private void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			for (byte[] header = new byte[6]; read(in, header);) {
				byte[] body = new byte[(header[0] & 0xff) | (header[1] & 0xff) << 8 | (header[2] & 0xff) << 16 | (header[3] & 0xff) << 24];
				in.readFully(body);
				String request = new String(body, StandardCharsets.ISO_8859_1);
				String answer = answer(request);
				System.out.println("promo request:\n" + request.trim() + "\npromo answer:\n" + answer);
				byte[] reply = answer.getBytes(StandardCharsets.ISO_8859_1);
				byte[] frame = new byte[6 + reply.length];
				for (int i = 0; i < 4; i++) {
					frame[i] = (byte) (reply.length >> (8 * i));
				}
				System.arraycopy(reply, 0, frame, 6, reply.length);
				out.write(frame);
				out.flush();
			}
		} catch (Exception e) {
			System.out.println("promo link: " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private static boolean read(DataInputStream in, byte[] header) throws IOException {
		int first = in.read();
		if (first < 0) {
			return false;
		}
		header[0] = (byte) first;
		in.readFully(header, 1, header.length - 1);
		return true;
	}

	/** The XML answer to one message. */
	public synchronized String answer(String request) throws Exception {
		Element message = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(request.trim()))).getDocumentElement();
		String status = message.getAttribute("status");
		StringBuilder body = new StringBuilder();
		String ack = "0";
		if ("loyaltyvalidation".equals(status)) {
			Element byId = child(message, "customer-add");
			Element byCard = child(message, "loyaltycard-add");
			String[] c = byId != null ? find(byId.getAttribute("id"), 0, 1, 4) : find(byCard.getAttribute("id"), 4);
			if (c == null) {
				ack = "1";
			} else {
				body.append("<loyalty><customers><customer code=\"").append(c[0]).append("\" identifier=\"").append(c[1])
						.append("\" name=\"").append(c[2]).append("\" lastName=\"").append(c[3]).append("\">\n<loyaltycard id=\"")
						.append(c[4]).append("\" type=\"").append(c[5]).append("\" amount=\"").append(c[6])
						.append("\" status=\"active\"/>\n</customer></customers></loyalty>\n");
			}
		} else {
			Element item = child(message, "item-add");
			Element card = child(message, "loyaltycard-add");
			String[] c = card == null ? null : find(card.getAttribute("id"), 4);
			if (item != null && c != null) {
				BigDecimal points = new BigDecimal(item.getAttribute("xprice")).divideToIntegralValue(BigDecimal.TEN).setScale(2);
				if ("ITEMENT".equals(status)) {
					body.append("<optional><promo code=\"PUNTOS\" id=\"1\"><benefit displayMessage=\"1 punto c/$10\" giftType=\"points\" totalpoints=\"")
							.append(points).append("\"/></promo></optional>\n");
				} else if ("finish".equals(status)) {
					body.append("<coupon id=\"1\"\ntext1=\"Sumaste ").append(points).append(" puntos\"\ntext2=\"Tarjeta ")
							.append(c[4]).append("\">\n</coupon>\n");
				} else if ("commit".equals(status)) {
					c[6] = new BigDecimal(c[6]).add(points).toString();
				}
			}
		}
		return "<message companyId=\"" + message.getAttribute("companyId") + "\" store=\"" + message.getAttribute("store")
				+ "\" terminal=\"" + message.getAttribute("terminal") + "\" messageId=\"" + message.getAttribute("messageId")
				+ "\" status=\"" + status + "\" ack=\"" + ack + "\">\n" + body + "</message>\n";
	}

	private static Element child(Element message, String name) {
		NodeList list = message.getElementsByTagName(name);
		return list.getLength() == 0 ? null : (Element) list.item(0);
	}

	/** The customer whose field at one of the indexes is the id. */
	private String[] find(String id, int... fields) {
		for (String[] c : customers) {
			for (int f : fields) {
				if (c[f].equals(id)) {
					return c;
				}
			}
		}
		return null;
	}
}
