/*
 * Feeds each pinpad emulator framed requests and checks the payload of its reply, with cases
 * handed out by a SequenceTestCaseResolver in the order they were added. Within one test, a later
 * request can therefore meet the next case, such as the error case. RSA cases generate a fresh
 * 1024-bit key pair and give the public key to the emulator in the form its model takes. They then
 * decrypt the returned block with the private key and compare the plain text.
 */
package com.norvimex.vtol.ar.client.test.pinpad;

import com.norvimex.vtol.ar.client.devices.pinpad.PosnetVx690A0805PinpadInterpreter;
import com.norvimex.vtol.ar.client.devices.pinpad.Vx820PinpadInterpreter;
import com.norvimex.vtol.ar.client.test.pinpad.posnet.POSNETVx690A0805PinpadEmulator;
import com.norvimex.vtol.ar.client.test.pinpad.posnet.POSNETVx690A0805PrintSignTest;
import com.norvimex.vtol.ar.client.test.pinpad.posnet.POSNETVx8203DESPinpadEmulator;
import com.norvimex.vtol.ar.client.test.pinpad.posnet.POSNETVx820A0805PinpadEmulator;
import com.norvimex.vtol.ar.client.test.pinpad.posnet.POSNETVx820A0808PinpadEmulator;
import com.norvimex.vtol.ar.client.test.pinpad.posnet.POSNETVx820A0809PinpadEmulator;
import com.norvimex.vtol.ar.client.test.pinpad.posnet.POSNETVx820A0809PinpadEmulatorError;
import com.norvimex.vtol.ar.client.test.pinpad.visa.VISAVx820V313B13PinpadEmulator;
import com.norvimex.fwk.util.encode.Base64;
import com.norvimex.vtolClientLib.junit.SequenceTestCaseResolver;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;
import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;
import com.norvimex.vtolClientLib.test.pinpad.emul.TestCaseData;
import com.norvimex.vtolClientLib.utils.ByteUtils;

import java.io.File;
import java.io.FileWriter;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.KeyPair;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

/**
 * One emulator of each family answers requests in its model's layout from the selected case.
 * '|' stands for FS in the payloads.
 */
public class PinpadEmulatorsTest extends TestCase {

	private static final char FS = Vx820PinpadInterpreter.FS;

	private static String answer(PinpadEmulator emulator, String request) throws Exception {
		return answer(emulator, Vx820PinpadInterpreter.wrappBuffer(request.replace('|', FS).getBytes(), true));
	}

	/**
	 * A null reply means the emulator sends nothing and is returned as null. Otherwise the frame
	 * must start with STX and end with ETX, and the payload between them is returned with FS shown
	 * as '|'.
	 */
	private static String answer(PinpadEmulator emulator, byte[] request) throws Exception {
		byte[] reply = emulator.processNewRequest(request);
		if (reply == null) {
			return null;
		}
		assertEquals(Vx820PinpadInterpreter.STX, reply[0]);
		assertEquals(Vx820PinpadInterpreter.ETX, reply[reply.length - 1]);
		return new String(reply, 1, reply.length - 2).replace(FS, '|');
	}

	/**
	 * Cases are added in the order they are to be served.
	 */
	private static SequenceTestCaseResolver cases(TestCaseData... cases) {
		SequenceTestCaseResolver resolver = new SequenceTestCaseResolver();
		for (TestCaseData data : cases) {
			resolver.addTestCaseData(data);
		}
		return resolver;
	}

	private static TestCaseData band() {
		TestCaseData data = new TestCaseData("BANDA OK", "VISA banda", "4507990000977787", "VISA");
		String[] values = { "MDI", "B", "TJA", "4507990000977787", "CSE", "101", "CBC", "000", "FDV", "1905", "CDSo", "123",
				"TC1", "B4507990000977787^PRUEBA^1905", "TC2", "4507990000977787=1905101", "NYA", "PRUEBA PRUEBA",
				"PIN", "01234567890123456", "TDC", "N", "CRE", "00" };
		for (int i = 0; i < values.length; i += 2) {
			data.addParameters(values[i], values[i + 1]);
		}
		// The three-argument call adds CAU Y1 under Y03, which the Y03 answer then carries.
		data.addParameters("Y03", "CAU", "Y1");
		return data;
	}

	/** The band case with what the POSNET emulators put in the EPT they encrypt. */
	private static TestCaseData rsa() {
		TestCaseData data = band();
		data.addParameters("NSF", "331962785");
		data.addParameters("uNL", "1");
		data.addParameters("IDE", "0259472000011061");
		data.addParameters("TDE", "R");
		return data;
	}

	private static KeyPair keyPair() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// 1024 bits gives the 128-byte modulus that the Y01 of
		// testVisaEncryptsWithTheKeyOfTheCardRead sends.
		generator.initialize(1024);
		return generator.generateKeyPair();
	}

	/** The text of an RSA block (hex) decrypted with the private key. */
	private static String decrypt(KeyPair keys, String hex) {
		// The hex block is read as a positive number and raised to the private exponent modulo the
		// modulus, which undoes raw RSA. toByteArray drops leading zero bytes before the result is
		// read as text.
		BigInteger block = new BigInteger(1, ByteUtils.parseHexaStringToHexa(hex));
		RSAPrivateKey privateKey = (RSAPrivateKey) keys.getPrivate();
		return new String(block.modPow(privateKey.getPrivateExponent(), privateKey.getModulus()).toByteArray());
	}

	private static TestCaseData error() {
		TestCaseData data = new TestCaseData("ERROR", "Y0E", "", "");
		data.addParameters("MDI", "B");
		data.addParameters("TJA", "ERROR");
		data.addParameters("COE", "25");
		return data;
	}

	public void testPosnetVx820AnswersFromTheSelectedCase() throws Exception {
		POSNETVx8203DESPinpadEmulator emulator = new POSNETVx8203DESPinpadEmulator();
		emulator.setTestCaseResolver(cases(band(), error()));

		// Only the S00 that carries 190590064789 is answered 00. Another value gets 02.
		assertEquals("S0000|", answer(emulator, "S00V01TERM0001|190590064789"));
		assertEquals("S0002|", answer(emulator, "S00V01TERM0001|999"));
		assertEquals("S0102POSNET|0|0259472000011061|VISA|1|0259472000011061|", answer(emulator, "S01V01TERM0001"));
		assertEquals("Y01B4507990000977787|101|000|123456|", answer(emulator, "Y01V011|0|0|0|0|0"));
		// U4D CDSi ET1 SPI PTC PMK LWK WKPIN WKDATA ENC IMP ICB: track 1, CVC and PIN asked, clear
		assertEquals("Y02B      |1905|B4507990000977787^PRUEBA^1905|4507990000977787=1905101|1|123|190590064789|N|"
				+ "01234567890123456|PRUEBA PRUEBA|",
				answer(emulator, "Y02V010|1|1|1|0|0|2|0|1234|0|000000150099|000000000000"));
		assertEquals("Y03Y1|00||", answer(emulator, "Y03V01Y1|00|1200|N"));
		// Y06 gets no reply frame at all.
		assertNull(answer(emulator, "Y06V01|1"));
		// This card read takes the error case, which is answered Y0E naming Y01, with COE 25.
		assertEquals("Y0EY01|25|", answer(emulator, "Y01V011|0|0|0|0|0"));
	}

	public void testPosnetVx690ContactlessTicketAndKeys() throws Exception {
		POSNETVx820A0809PinpadEmulator emulator = new POSNETVx820A0809PinpadEmulator();
		TestCaseData ctls = new TestCaseData("CTLS", "MasterCard sin contacto", "5505683203512258", "MASTER");
		String[] values = { "MDI", "L", "TJA", "5505683203512258", "CSE", "101", "CBC", "027", "REG", "000001", "NSF",
				"526093595", "IDE", "0227253000027024", "EPT", "31AB", "CPG", "9F2701", "CAU", "Y1", "CRE", "00", "NSP", "000",
				"PIN", "", "APN", "MasterCard", "AID", "A0000000041010", "NYA", "PRUEBA/CTLS", "CST", "1", "SFT", "0", "DPE", "0032" };
		for (int i = 0; i < values.length; i += 2) {
			ctls.addParameters(values[i], values[i + 1]);
		}
		emulator.setTestCaseResolver(cases(ctls));

		assertEquals("Y41L5505683203512258|101|027|000001|526093595|0227253000027024|T|31AB|9F2701|Y1|00|000|N||"
				+ "MasterCard|A0000000041010|PRUEBA/CTLS|1|0|0032|",
				answer(emulator, "Y41V011|0|0|0|0|0|0|2|0|KEY|2|000000150099|000000000000"));
		// The emulator keeps each request's fields by command id, so the IMP sent in Y41 can be
		// read back.
		assertEquals("000000150099", emulator.getInputData("Y41").get("IMP"));

		String first = answer(emulator, "Y0TV0100000000");
		assertTrue(first, first.startsWith("Y0T|1|0010592|0000011|00000000|2D69FCB6"));
		// A second Y0T answers the same LTP, with the fourth field one lower: 0000010 after
		// 0000011.
		assertTrue(answer(emulator, "Y0TV0100000000").startsWith("Y0T|1|0010592|0000010|00000000|"));

		assertEquals("S0200|190590064789|", answer(emulator, "S02V01TERM0001|1|2|PINKEY|CHK"));
		// The S02 blocks stay readable through getBrS02 after the answer.
		assertEquals("PINKEY", ((List<PinpadMessage>) emulator.getBrS02()).get(0).get("WKPIN"));

		assertEquals("Y071|", answer(emulator, "Y07V0130|2|Opcion 1|Opcion 2"));
		// The second option of Y07 is kept as MSG_2.
		assertEquals("Opcion 2", emulator.getInputData("Y07").get("MSG_2"));
	}

	public void testPosnetVx690PrintAnswersTheClientRequests() throws Exception {
		POSNETVx690A0805PinpadEmulator emulator = new POSNETVx690A0805PinpadEmulator();
		// No cases are given: the print commands are answered without one.
		emulator.setTestCaseResolver(cases());
		PosnetVx690A0805PinpadInterpreter client = new PosnetVx690A0805PinpadInterpreter();

		assertEquals("Y0501", answer(emulator, POSNETVx690A0805PrintSignTest.buildY05(client, 1, 1, "NORMAL", false, false)));
		assertEquals("Y0S|1", answer(emulator, POSNETVx690A0805PrintSignTest.buildY0S(client)));
		assertEquals("Y0T|1|0000018|0000001|00000000|ABCDEFGHIJKLMNOPQ", answer(emulator, POSNETVx690A0805PrintSignTest.buildY0T(client)));
		// other commands are answered by the Vx820 emulator it extends
		assertEquals("S03V02", answer(emulator, POSNETVx690A0805PrintSignTest.buildY03(client)));
	}

	public void testVisaEncryptsWithTheKeyOfTheCardRead() throws Exception {
		VISAVx820V313B13PinpadEmulator emulator = new VISAVx820V313B13PinpadEmulator();
		emulator.initialize();
		emulator.setTestCaseResolver(cases(band(), error()));
		KeyPair keys = keyPair();
		RSAPublicKey publicKey = (RSAPublicKey) keys.getPublic();
		// the 128 bytes of the modulus as a key holds them, with no sign byte ahead of its top bit
		byte[] signed = publicKey.getModulus().toByteArray();
		String modulus = ByteUtils.toHexaString(Arrays.copyOfRange(signed, signed.length - 128, signed.length));
		String exponent = ByteUtils.toHexaString(publicKey.getPublicExponent().toByteArray());

		assertEquals("Y014507990000977787|101|000|PRUEBA PRUEBA|123456|B0313B13|",
				answer(emulator, "Y01" + modulus + "|" + exponent + "|0"));
		// U4D CDSi ET1 SPI PTC PMK WRK ENC IMP ICB: PIN asked, RSA (ENC 0)
		String y02 = answer(emulator, "Y020|0|0|1|0|0|0123456789ABCDEF|0|000000150099|000000000000");
		String[] fields = y02.split("\\|", -1);
		assertEquals("Y02      ", fields[0]);
		assertEquals("1905", fields[1]);
		assertEquals("325-429-620", fields[6]);
		assertEquals("01234567890123456", fields[8]);
		// Field 3 of the Y02 answer is the RSA block of track 2 under the key sent in Y01. trim is
		// applied to the text before comparing.
		assertEquals("4507990000977787=1905101", decrypt(keys, fields[3]).trim());

		// The first Y08 is answered with the NO_ACK object itself, compared by identity, and a
		// repeat gets no reply.
		assertSame(PinpadEmulator.NO_ACK, emulator.processNewRequest(Vx820PinpadInterpreter.wrappBuffer("Y08123456".getBytes(), true)));
		assertNull(emulator.processNewRequest(Vx820PinpadInterpreter.wrappBuffer("Y08123456".getBytes(), true)));
		// This card read takes the error case.
		assertEquals("Y0EY01|25|", answer(emulator, "Y01" + modulus + "|" + exponent + "|0"));
	}

	public void testPosnetSyncErrorsOfTheCase() throws Exception {
		POSNETVx820A0809PinpadEmulatorError emulator = new POSNETVx820A0809PinpadEmulatorError();
		TestCaseData s01 = new TestCaseData("ERROR S01", "Y0E", "", "");
		s01.addParameters("S01", "07");
		TestCaseData s02 = new TestCaseData("ERROR S02", "Y0E", "", "");
		s02.addParameters("S02", "08");
		emulator.setTestCaseResolver(cases(s01, s02));

		// The first S01 takes case s01 and gets its error 07. The next S01 is answered normally,
		// and the S02 then gets error 08 from case s02.
		assertEquals("Y0ES01|07||", answer(emulator, "S01V01TERM0001"));
		assertEquals("S0101POSNET|1|0259472000011061|", answer(emulator, "S01V01TERM0001"));
		assertEquals("Y0ES02|08||", answer(emulator, "S02V01TERM0001|1|2|PINKEY|CHK"));
	}

	public void testPosnetEncryptsTheCardWithTheRsaKey() throws Exception {
		// The decrypted text, with '|' for FS. The two %s take the tracks, in an order that
		// differs between the two models.
		String plain = "331962785|4507990000977787|1905|%s|%s|1|123RSA|";
		String track1 = "B4507990000977787^PRUEBA^1905";
		String track2 = "4507990000977787=1905101";

		// A0805: the key sent in Y00 (Base64 of its X.509 form), for a case whose TDE is R
		KeyPair keys = keyPair();
		POSNETVx820A0805PinpadEmulator a0805 = new POSNETVx820A0805PinpadEmulator();
		a0805.setTestCaseResolver(cases(rsa()));
		// The key goes in Y00 as the Base64 of its X.509 encoding.
		answer(a0805, "Y00V011|0|" + Base64.encodeBytes(keys.getPublic().getEncoded()));
		answer(a0805, "Y01V011|0|0|0|0|0");
		String[] fields = answer(a0805, "Y02V010|0|1|1|0|0|2|0|1234|1|000000150099|000000000000").split("\\|", -1);
		assertEquals("R", fields[4]);
		// With ENC 1, A0805 puts track 1 before track 2. TDE R is in field 4 and the RSA block in
		// field 5.
		assertEquals(String.format(plain, track1, track2), decrypt(keys, fields[5]).replace(FS, '|'));

		// A0808: the key in LAST_RSA.pem of the VtolClientLib.path folder, for ENC 3
		keys = keyPair();
		// A temp file is deleted and made again as a directory, which gives a fresh folder name.
		File folder = File.createTempFile("rsa", "");
		folder.delete();
		folder.mkdir();
		FileWriter pem = new FileWriter(new File(folder, "LAST_RSA.pem"));
		pem.write("-----BEGIN PUBLIC KEY-----\n" + Base64.encodeBytes(keys.getPublic().getEncoded()) + "\n-----END PUBLIC KEY-----\n");
		pem.close();
		// The previous value is saved, so finally can restore it, or clear the property if there
		// was none.
		String path = System.getProperty("VtolClientLib.path");
		System.setProperty("VtolClientLib.path", folder.getPath());
		try {
			POSNETVx820A0808PinpadEmulator a0808 = new POSNETVx820A0808PinpadEmulator();
			a0808.setTestCaseResolver(cases(rsa()));
			answer(a0808, "Y00V011|0|B");
			answer(a0808, "Y01V011|0|0|0|0|0");
			fields = answer(a0808, "Y02V010|0|1|1|0|0|2|0|1234|3|000000150099|000000000000").split("\\|", -1);
			assertEquals("R", fields[4]);
			// With ENC 3, A0808 uses the key from LAST_RSA.pem and puts track 2 before track 1.
			assertEquals(String.format(plain, track2, track1), decrypt(keys, fields[5]).replace(FS, '|'));
		} finally {
			if (path == null) {
				System.clearProperty("VtolClientLib.path");
			} else {
				System.setProperty("VtolClientLib.path", path);
			}
		}
	}
}
