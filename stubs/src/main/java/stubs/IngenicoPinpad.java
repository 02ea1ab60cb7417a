/*
 * Stand-in for the Ingenico pinpad (a device, not rebuilt): a plain program that answers the RAM
 * commands IngenicoRamAPI sends, with no EMV kernel. It listens on a TCP port (the TCP driver) and
 * on the port RemotePinpadEmulatorConnector reaches (the serial driver), shows the screen and the
 * printed lines on its console, and takes keys, menu choices and card data from its input.
 * Usage: IngenicoPinpad [tcpPort [serialLinkPort]]   (defaults 7000 and 8000)
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class IngenicoPinpad {

	private static final int STX = 0x02, ETX = 0x03, ACK = 0x06, PING = 0x59;
	private static final String[] FORMATS = { "F_STANDARD", "F_DOUBLE_W", "F_DOUBLE_HEIGHT", "F_DOUBLE_S", "QUAD",
			"F_48_COLUMN_MODE", "F_42_COLUMN_MODE" };
	private static final int[] WIDTHS = { 24, 12, 24, 12, 6, 48, 42 };
	private static final Object END = new Object(), ACKED = new Object();

	/** A wait for the user ended by the host: a new command came or the link closed. */
	private static class Aborted extends Exception {
		private static final long serialVersionUID = 1L;
	}

	private final PrintStream console;
	private final BlockingQueue<String> input = new LinkedBlockingQueue<String>();
	private final List<ServerSocket> servers = new ArrayList<ServerSocket>();
	private final String[] screen = new String[4];
	private int justification = 0;

	public static void main(String[] args) {
		IngenicoPinpad pinpad = new IngenicoPinpad(System.in, System.out);
		int[] ports = { args.length > 0 ? Integer.parseInt(args[0]) : 7000, args.length > 1 ? Integer.parseInt(args[1]) : 8000 };
		for (int port : ports) {
			try {
				pinpad.listen(port);
				System.out.println("Ingenico pinpad stand-in listening on port " + port);
			} catch (IOException e) {
				System.out.println("Can not listen on port " + port + ": " + e.getMessage());
			}
		}
	}

	/** Lines typed on keys are the pinpad's keyboard and card reader. */
	public IngenicoPinpad(final InputStream keys, PrintStream console) {
		this.console = console;
		Arrays.fill(screen, "");
		Thread reader = new Thread("pinpad keys") {
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(keys));
					for (String line; (line = in.readLine()) != null;) {
						input.add(line.trim());
					}
				} catch (IOException e) {
					// no more keys
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	/** Serves hosts on the loopback port (0: a free one), one at a time; returns the port. */
	public int listen(int port) throws IOException {
		final ServerSocket server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
		servers.add(server);
		new Thread("pinpad port " + server.getLocalPort()) {
			public void run() {
				while (!server.isClosed()) {
					try {
						serve(server.accept());
					} catch (IOException e) {
						// closed
					}
				}
			}
		}.start();
		return server.getLocalPort();
	}

	public void close() throws IOException {
		for (ServerSocket server : servers) {
			server.close();
		}
	}

	/** The bytes of one host connection: frames and ACKs queued in order, pings echoed at once. */
	private class Link extends Thread {
		final Socket socket;
		final BlockingDeque<Object> events = new LinkedBlockingDeque<Object>();

		Link(Socket socket) {
			this.socket = socket;
			setDaemon(true);
		}

		public void run() {
			try {
				InputStream in = socket.getInputStream();
				StringBuilder frame = null;
				for (int b; (b = in.read()) >= 0;) {
					if (b == STX) {
						frame = new StringBuilder();
					} else if (frame != null && b == ETX) {
						events.add(frame.toString());
						frame = null;
					} else if (frame != null) {
						frame.append((char) b);
					} else if (b == ACK) {
						events.add(ACKED);
					} else if (b == PING) {
						write(new byte[] { PING });
					}
				}
			} catch (IOException e) {
				// closed
			}
			events.add(END);
		}

		synchronized void write(byte[] bytes) throws IOException {
			OutputStream out = socket.getOutputStream();
			out.write(bytes);
			out.flush();
		}

		/** The next command, or null once the host has closed the link. */
		String nextCommand() throws InterruptedException {
			for (Object e; (e = events.take()) != END;) {
				if (e instanceof String) {
					return (String) e;
				}
			}
			events.addFirst(END);
			return null;
		}

		boolean hostInterrupts() {
			for (Object e : events) {
				if (e != ACKED) {
					return true;
				}
			}
			return false;
		}
	}

	private void serve(Socket socket) {
		Link link = new Link(socket);
		link.start();
		try {
			for (String command; (command = link.nextCommand()) != null;) {
				link.write(new byte[] { ACK });
				String answer = execute(command, link);
				if (answer != null) {
					link.write(("\u0002" + answer + "\u0003").getBytes(StandardCharsets.ISO_8859_1));
					Object ack = link.events.poll(2, TimeUnit.SECONDS);
					if (ack != null && ack != ACKED) {
						link.events.addFirst(ack);
					}
				}
			}
		} catch (Exception e) {
			console.println("[link] " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** The answer (data and status word, in hex) to one command; null when the host ended it. */
	private String execute(String hex, Link link) throws InterruptedException {
		byte[] apdu;
		try {
			apdu = fromHex(hex);
		} catch (RuntimeException e) {
			return "6700";
		}
		boolean emv = apdu.length > 1 && (apdu[1] & 0xff) == 0x81;
		int header = emv ? 5 : 4;
		if (apdu.length < header) {
			return "6700";
		}
		if ((apdu[0] & 0xff) != 0xFF) {
			return "6E00";
		}
		byte[] data = new byte[0];
		int rest = apdu.length - header;
		if (rest > 1) {
			int lc = apdu[header] & 0xff;
			if (rest != lc + 1 && rest != lc + 2) {
				return "6700";
			}
			data = Arrays.copyOfRange(apdu, header + 1, header + 1 + lc);
		}
		int ins = apdu[header - 3] & 0xff;
		try {
			if (emv) {
				console.println("[emv] command 81" + toHex(new byte[] { (byte) ins }) + " accepted (no EMV kernel)");
				return "9000";
			}
			byte[] answer = command(ins, apdu[header - 2] & 0xff, apdu[header - 1] & 0xff, data, link);
			return answer == null ? "6D00" : toHex(answer) + "9000";
		} catch (Aborted e) {
			console.println("[pinpad] wait ended by the host");
			return null;
		} catch (RuntimeException e) {
			return "6A80";
		}
	}

	private byte[] command(int ins, int p1, int p2, byte[] data, Link link) throws InterruptedException, Aborted {
		switch (ins) {
		case 0x01:
			return p1 == 1 ? waitChipCard(data, link) : readCard(p1 == 2, data, link);
		case 0x02:
			return readKey(data, link);
		case 0x03:
			return menu(data, link);
		case 0x04:
			console.println("[backlight " + (p2 != 0 ? "on" : "off") + "]");
			return new byte[0];
		case 0x05:
			display(data[0], data[1], text(data, 2, data.length));
			return new byte[0];
		case 0x06:
			console.println("[display mode " + p1 + "]");
			return new byte[0];
		case 0x07:
			console.println("[beep]");
			return new byte[0];
		case 0x08:
			console.println("[language " + text(data, 0, data.length) + "]");
			return new byte[0];
		case 0x09:
			return securePrompt(p1 == 1 ? "last 4 card digits" : "CVC", p1 == 1 ? "\\d{4}" : "\\d{3,4}", data, link);
		case 0x0A:
			print(p1, data);
			return new byte[0];
		case 0x0B:
			console.println("printer ---------------- cut ----------------");
			return new byte[0];
		case 0x0C:
			justification = p1;
			console.println("[print justification " + p1 + "]");
			return new byte[0];
		default:
			return null;
		}
	}

	private void display(int firstRow, int rows, String text) {
		for (int r = firstRow - 1, i = 0; r < Math.min(firstRow - 1 + rows, 4); r++, i += 16) {
			screen[r] = i < text.length() ? text.substring(i, Math.min(i + 16, text.length())) : "";
		}
		showScreen(Arrays.asList(screen));
	}

	private void showScreen(List<String> rows) {
		StringBuilder sb = new StringBuilder("+----------------+\n");
		for (String row : rows) {
			sb.append('|').append(pad(row, 16)).append("|\n");
		}
		console.print(sb.append("+----------------+\n"));
	}

	private byte[] readKey(byte[] data, Link link) throws InterruptedException, Aborted {
		String line = readLine("key? Enter = 0D, x = cancel (1B), or type the key", data, link);
		if (line == null) {
			return new byte[0];
		}
		return new byte[] { (byte) (line.isEmpty() ? 0x0D : line.equalsIgnoreCase("x") ? 0x1B : line.charAt(0)) };
	}

	private byte[] menu(byte[] data, Link link) throws InterruptedException, Aborted {
		String[] items = text(data, 2, data.length).split("\u0000", -1);
		showScreen(Arrays.asList(items));
		for (;;) {
			String line = readLine("menu? type 1-" + (items.length - 1) + ", x = cancel", data, link);
			if (line == null || line.equalsIgnoreCase("x")) {
				return new byte[] { 0 };
			}
			if (line.matches("\\d+") && Integer.parseInt(line) >= 1 && Integer.parseInt(line) < items.length) {
				return new byte[] { (byte) Integer.parseInt(line) };
			}
		}
	}

	private byte[] waitChipCard(byte[] data, Link link) throws InterruptedException, Aborted {
		readLine("insert the chip card: press Enter", data, link);
		return new byte[0];
	}

	/** A card is typed as its track 1, B<pan>^<NAME>^<yymm>...; the stripe holds track 2 as well. */
	private byte[] readCard(boolean orNumber, byte[] data, Link link) throws InterruptedException, Aborted {
		for (;;) {
			String line = readLine((orNumber ? "customer? a number, or" : "swipe?")
					+ " type the card's track 1, B<pan>^<NAME>^<yymm>...; x = none", data, link);
			if (line == null || line.equalsIgnoreCase("x")) {
				return new byte[0];
			}
			line = line.replaceAll("^%|\\?$", "");
			String[] t1 = line.split("\\^");
			if (t1.length > 2) {
				return concat(tlv(1, line), tlv(2, t1[0].replaceAll("\\D", "") + "=" + t1[2]));
			}
			if (orNumber && line.matches("\\d*")) {
				return tlv(5, line);
			}
			console.println("card not read, try again");
		}
	}

	private byte[] securePrompt(String what, String pattern, byte[] data, Link link) throws InterruptedException, Aborted {
		for (;;) {
			String line = readLine(what + "? x = none", data, link);
			if (line == null || line.equalsIgnoreCase("x")) {
				return new byte[0];
			}
			if (line.matches(pattern)) {
				return line.getBytes(StandardCharsets.ISO_8859_1);
			}
		}
	}

	/** A typed line within the time in the first two data bytes (seconds, 0: none); null when it runs out. */
	private String readLine(String prompt, byte[] data, Link link) throws InterruptedException, Aborted {
		int seconds = ((data[0] & 0xff) << 8) | (data[1] & 0xff);
		console.println("> " + prompt + (seconds == 0 ? "" : " (" + seconds + " s)"));
		long deadline = seconds == 0 ? Long.MAX_VALUE : System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < deadline) {
			String line = input.poll(100, TimeUnit.MILLISECONDS);
			if (line != null) {
				return line;
			}
			if (link.hostInterrupts()) {
				throw new Aborted();
			}
		}
		console.println("(no answer in time)");
		return null;
	}

	/** Lays out the pieces (attribute, length, text) of one block on the format's line width. */
	private void print(int format, byte[] data) {
		StringBuilder[] parts = { new StringBuilder(), new StringBuilder(), new StringBuilder() };
		boolean bold = false;
		for (int i = 0; i + 1 < data.length; i += 2 + (data[i + 1] & 0xff)) {
			int attr = data[i];
			parts[(attr & 2) != 0 ? 1 : (attr & 4) != 0 ? 2 : justification].append(text(data, i + 2, i + 2 + (data[i + 1] & 0xff)));
			bold |= (attr & 1) != 0;
		}
		int width = WIDTHS[format];
		String left = parts[0].toString(), center = parts[1].toString(), right = parts[2].toString();
		List<String> lines = new ArrayList<String>();
		if (left.length() + center.length() + right.length() <= width) {
			char[] line = pad("", width).toCharArray();
			put(line, left, 0);
			put(line, center, Math.max(left.length(), Math.min((width - center.length()) / 2, width - right.length() - center.length())));
			put(line, right, width - right.length());
			lines.add(new String(line));
		} else {
			for (int a = 0; a < 3; a++) {
				for (int i = 0; i < parts[a].length(); i += width) {
					String piece = parts[a].substring(i, Math.min(i + width, parts[a].length()));
					int gap = width - piece.length();
					lines.add(pad(pad("", a == 0 ? 0 : a == 1 ? gap / 2 : gap) + piece, width));
				}
			}
		}
		for (String line : lines) {
			console.println("printer |" + line + "| " + FORMATS[format] + (bold ? " bold" : ""));
		}
	}

	private static void put(char[] line, String text, int at) {
		text.getChars(0, text.length(), line, at);
	}

	private static String pad(String text, int width) {
		StringBuilder sb = new StringBuilder(text);
		while (sb.length() < width) {
			sb.append(' ');
		}
		return sb.toString();
	}

	private static byte[] tlv(int tag, String value) {
		byte[] v = value.getBytes(StandardCharsets.ISO_8859_1);
		return concat(new byte[] { (byte) tag, (byte) v.length }, v);
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	private static String text(byte[] data, int from, int to) {
		return new String(data, from, to - from, StandardCharsets.ISO_8859_1);
	}

	private static byte[] fromHex(String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException(hex);
		}
		byte[] r = new byte[hex.length() / 2];
		for (int i = 0; i < r.length; i++) {
			r[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return r;
	}

	private static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
