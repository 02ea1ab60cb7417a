/*
 * Checks DESUtil.encryptEPTWithDes against a DES cipher built in the test: the result is "31"
 * followed by hex text whose bytes are the Base64 of the DES/ECB/PKCS5 cipher text under the
 * message's WRK key.
 */
package com.norvimex.vtol.ar.client.test.utils;

import com.norvimex.fwk.util.encode.Base64;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;
import com.norvimex.vtolClientLib.utils.ByteUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import junit.framework.TestCase;

public class DESUtilTest extends TestCase {

	public void testEptIsTheHexOfTheBase64DesCipherTextBehind31() throws Exception {
		PinpadMessage m = new PinpadMessage();
		m.put("WRK", "0123456789ABCDEF");
		// The two leading characters of the track are not part of the text the test expects to
		// decrypt.
		String ept = DESUtil.encryptEPTWithDes(m, "XX4507990000977787=1905");

		assertTrue(ept.startsWith("31"));
		String base64 = new String(ByteUtils.parseHexaStringToHexa(ept.substring(2)));
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ByteUtils.parseHexaStringToHexa("0123456789ABCDEF"), "DES"));
		assertEquals("4507990000977787=1905", new String(c.doFinal(Base64.decode(base64))));
	}

	public void testFirstInstanceRejectionIsFixed() {
		// With the flag set, the three-argument form returns the fixed text asserted here, even
		// with a null message.
		assertEquals("3030", DESUtil.encryptEPTWithDes(null, "XX", true));
	}
}
