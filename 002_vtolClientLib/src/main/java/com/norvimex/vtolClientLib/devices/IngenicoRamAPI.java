package com.norvimex.vtolClientLib.devices;

import com.norvimex.vtolClientLib.deviceAdapters.DeviceException;
import com.norvimex.vtolClientLib.deviceAdapters.PinpadDriver;
import com.norvimex.vtolClientLib.deviceAdapters.SerialDriver;
import com.norvimex.vtolClientLib.entities.CardDataHolder;
import com.norvimex.vtolClientLib.utils.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Ingenico pinpad's RAM commands through a PinpadDriver.
 * <p>
 * Each command is an APDU, CLA INS P1 P2 [Lc data] Le (the EMV family: FF 81 INS P1 P2 ...), sent as
 * upper-case hex text in one STX/ETX frame; the pinpad ACKs it and answers with one frame holding
 * the answer data and the status word SW1 SW2, also in hex text, so no frame ever carries a bare
 * STX or ETX. Status 9000 is success. Texts travel in ISO-8859-1; a wait for the user carries its
 * time limit as two bytes of seconds (0: no limit) and answers no data when the time runs out.
 * <pre>
 * FF01 P1=00 swipe a card, P1=01 wait for a chip card, P1=02 customer id (card or keyed number)
 *      answer: tag 01 track 1, 02 track 2, 05 keyed number, each tag length value
 * FF02 read a key (answer: its code)       FF03 menu: time, title, 00, option, 00, option ... (answer: 1-based choice)
 * FF04 backlight (P2 03 on, 00 off)        FF05 display: first row, rows, text (wrapped on the 16x4 screen)
 * FF06 display mode P1                     FF07 beep                FF08 language (data: code)
 * FF09 secure prompt P1=01 last four PAN digits, P1=02 CVC (answer: the digits)
 * FF0A print a FormatedText in format P1   FF0B feed paper to the cut line   FF0C print justification P1
 * </pre>
 * A cancel() on the driver from another thread ends a wait in progress with a DeviceException.
 */
public class IngenicoRamAPI {

	private static Logger logger = LoggerFactory.getLogger(IngenicoRamAPI.class);

	public static final String STATUS_OK = "9000";

	private static final int ACK_TIMEOUT = 5000;
	private static final int ANSWER_TIMEOUT = 10000;
	/** Time the pinpad may take to answer after a wait for the user ends. */
	private static final int ANSWER_MARGIN = 5000;
	/** A raw command may wait for the cardholder. */
	private static final int RAW_ANSWER_TIMEOUT = 120000;

	private static final int TAG_TRACK1 = 1;
	private static final int TAG_TRACK2 = 2;
	private static final int TAG_KEYED = 5;

	private final PinpadDriver driver;

	public IngenicoRamAPI(PinpadDriver driver) {
		this.driver = driver;
	}

	/** Shows the text from the first row, wrapping every 16 characters over the 4 rows. */
	public void displayText(String text) throws DeviceException {
		send(0x05, 0, 0, concat(new byte[] { 1, 4 }, text(text)), ANSWER_TIMEOUT);
	}

	public void clearDisplay() throws DeviceException {
		send(0x05, 0, 0, new byte[] { 1, 4 }, ANSWER_TIMEOUT);
	}

	public void setDisplayMode(int mode) throws DeviceException {
		send(0x06, mode, 0, null, ANSWER_TIMEOUT);
	}

	public void turnBackLight(boolean on) throws DeviceException {
		send(0x04, 0, on ? 3 : 0, null, ANSWER_TIMEOUT);
	}

	public void setLanguajeSpanish() throws DeviceException {
		send(0x08, 0, 0, text("es"), ANSWER_TIMEOUT);
	}

	public void generateBeep() throws DeviceException {
		send(0x07, 0, 0, null, ANSWER_TIMEOUT);
	}

	/**
	 * Connects, lets the pinpad select the EMV application and sets its amount, online and
	 * response data object lists, then closes the link.
	 */
	public void configureEMVPinpad() throws DeviceException {
		driver.connect();
		try {
			sendRAMMessage("Application Selection performed by PIN-Pad", "FF810501000000", STATUS_OK);
			sendRAMMessage("Configure Amount DOL", "FF81070000025A0A00", STATUS_OK);
			sendRAMMessage("Configure Online DOL", "FF810701000A9F270195059B029F340300", STATUS_OK);
			sendRAMMessage("Configure Response DOL", "FF810702000D9F270195059B029F3403DF310100", STATUS_OK);
		} finally {
			driver.close();
		}
	}

	/** The key pressed, as two hex digits ("0D" is Enter); "" when none was pressed in time. */
	public String readKeyPad(int timeout) throws DeviceException {
		byte[] key = send(0x02, 0, 0, seconds(timeout), timeout + ANSWER_MARGIN);
		return key.length == 0 ? "" : ByteUtils.toHexaString(new byte[] { key[0] });
	}

	/** The 1-based option chosen; 0 when none was chosen in time or the menu was cancelled. */
	public int menuSelection(String title, String[] options, int timeout) throws DeviceException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		data.write(seconds(timeout), 0, 2);
		byte[] bytes = text(title);
		data.write(bytes, 0, bytes.length);
		for (String option : options) {
			data.write(0);
			bytes = text(option);
			data.write(bytes, 0, bytes.length);
		}
		byte[] choice = send(0x03, 0, 0, data.toByteArray(), timeout + ANSWER_MARGIN);
		return choice.length == 0 ? 0 : choice[0] & 0xff;
	}

	/** Waits without limit for a magnetic stripe card; null if the cardholder cancels. */
	public CardDataHolder swipCard() throws DeviceException {
		return cardData(send(0x01, 0, 0, seconds(0), 0));
	}

	/** A card swiped or a number keyed (track 5); null when nothing came in time. */
	public CardDataHolder readCustomerId(int timeout, boolean flag) throws DeviceException {
		return cardData(send(0x01, 2, flag ? 1 : 0, seconds(timeout), timeout + ANSWER_MARGIN));
	}

	/** The last four PAN digits keyed by the cardholder; null when none came in time. */
	public String readLast4Digit(int timeout, boolean flag) throws DeviceException {
		return digits(send(0x09, 1, flag ? 1 : 0, seconds(timeout), timeout + ANSWER_MARGIN));
	}

	/** The card verification code keyed by the cardholder; null when none came in time. */
	public String readCVC(int timeout, boolean flag) throws DeviceException {
		return digits(send(0x09, 2, flag ? 1 : 0, seconds(timeout), timeout + ANSWER_MARGIN));
	}

	public void printText(FormatedText text) throws DeviceException {
		send(0x0A, text.getFormat(), 0, text.getBytes(), ANSWER_TIMEOUT);
	}

	public void paperFeedToCutLine() throws DeviceException {
		send(0x0B, 0, 0, null, ANSWER_TIMEOUT);
	}

	public void setPrintJustification(int justification) throws DeviceException {
		send(0x0C, justification, 0, null, ANSWER_TIMEOUT);
	}

	/**
	 * Sends a command given in hex as written and returns the answer in hex, status word last. The
	 * status word must be the expected one, unless that is null.
	 */
	public String sendRAMMessage(String label, String command, String expectedStatus) throws DeviceException {
		logger.info(label + " >> " + command);
		String answer = exchange(command, RAW_ANSWER_TIMEOUT);
		logger.info(label + " << " + answer);
		String status = answer.substring(answer.length() - 4);
		if (expectedStatus != null && !expectedStatus.equalsIgnoreCase(status)) {
			throw new DeviceException(label + ": status " + status + ", expected " + expectedStatus);
		}
		return answer;
	}

	/** Sends one FF class command and returns its answer data; a status other than 9000 throws. */
	private byte[] send(int ins, int p1, int p2, byte[] data, int answerTimeout) throws DeviceException {
		ByteArrayOutputStream apdu = new ByteArrayOutputStream();
		apdu.write(0xFF);
		apdu.write(ins);
		apdu.write(p1);
		apdu.write(p2);
		if (data != null) {
			if (data.length > 255) {
				throw new DeviceException("Command data too long: " + data.length + " bytes");
			}
			apdu.write(data.length);
			apdu.write(data, 0, data.length);
		}
		apdu.write(0);
		byte[] answer = ByteUtils.parseHexaStringToHexa(exchange(ByteUtils.toHexaString(apdu.toByteArray()), answerTimeout));
		String status = ByteUtils.toHexaString(Arrays.copyOfRange(answer, answer.length - 2, answer.length));
		if (!STATUS_OK.equals(status)) {
			throw new DeviceException(String.format("Command FF%02X refused by the pinpad, status %s", ins, status));
		}
		return Arrays.copyOf(answer, answer.length - 2);
	}

	/** One command frame out, its ACK, and the answer frame's hex text back. */
	private String exchange(String command, int answerTimeout) throws DeviceException {
		byte[] frame = concat(concat(new byte[] { SerialDriver.STX }, text(command)), new byte[] { SerialDriver.ETX });
		driver.sendMessage(frame, true, ACK_TIMEOUT);
		byte[] answer = driver.receiveMessage(answerTimeout, true);
		String hex = new String(answer, 1, answer.length - 2, StandardCharsets.ISO_8859_1);
		if (hex.length() < 4 || hex.length() % 2 != 0) {
			throw new DeviceException("Answer without a status word: " + hex);
		}
		return hex;
	}

	private static CardDataHolder cardData(byte[] data) {
		if (data.length == 0) {
			return null;
		}
		CardDataHolder holder = new CardDataHolder();
		for (int i = 0; i + 1 < data.length; i += 2 + (data[i + 1] & 0xff)) {
			String value = new String(data, i + 2, data[i + 1] & 0xff, StandardCharsets.ISO_8859_1);
			if (data[i] == TAG_TRACK1) {
				// B<PAN>^<NAME>^<expiry, service code, discretionary data>
				holder.setTrack1(value);
				String[] fields = value.split("\\^");
				if (fields.length > 1) {
					holder.setPan(fields[0].replaceAll("\\D", ""));
					holder.setCardHolderName(fields[1]);
				}
			} else if (data[i] == TAG_TRACK2) {
				// <PAN>=<expiry, service code, discretionary data>
				holder.setTrack2(value);
				holder.setPan(value.split("=")[0].replaceAll("\\D", ""));
			} else if (data[i] == TAG_KEYED) {
				holder.setTrack5(value);
			}
		}
		return holder;
	}

	private static String digits(byte[] data) {
		return data.length == 0 ? null : new String(data, StandardCharsets.ISO_8859_1);
	}

	/** A time limit in ms as two bytes of seconds, rounded up; 0 is no limit. */
	private static byte[] seconds(int timeout) {
		int s = Math.min((Math.max(timeout, 0) + 999) / 1000, 0xFFFF);
		return new byte[] { (byte) (s >> 8), (byte) s };
	}

	private static byte[] text(String text) {
		return String.valueOf(text).getBytes(StandardCharsets.ISO_8859_1);
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}
}
