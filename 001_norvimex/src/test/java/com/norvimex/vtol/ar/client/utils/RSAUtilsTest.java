/*
 * Reads one public key from the kit's constant and another from a PEM-style text, and checks that
 * both give the same modulus. Then checks that cryptWithPublicKey is plain modular exponentiation
 * producing a block the size of the modulus.
 */
package com.norvimex.vtol.ar.client.utils;

import com.norvimex.vtolClientLib.junit.vtol.VTOLServerConstants;

import java.math.BigInteger;
import java.security.interfaces.RSAPublicKey;

import junit.framework.TestCase;

public class RSAUtilsTest extends TestCase {

	public void testReadsTheKitsKeyTextsAndEncrypts() throws Exception {
		RSAPublicKey one = RSAUtils.getRSAPublicKey(VTOLServerConstants.RSAPublic_1024_1);
		assertEquals(1024, one.getModulus().bitLength());
		// the LAST_RSA.pem form: wrapped body, footer right after it
		RSAPublicKey two = RSAUtils.getRSAPublicKey("-----BEGIN CERTIFICATE-----\n"
				+ "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCR2xNp+jNTRCtAd18DOq/VFAlY\n"
				+ "4H8MHC4+8oskI+RYrHpvNhRSBc7DXggaLyoP0lZMJAosw7S0JPZY5weOYIifixz7\n"
				+ "wRYPHwXdxQtnegUPVOBaC020cVSpTHMEJOQSrNDwxtVrRIJhJpUOeIuL8vdByAgy\n"
				+ "PLtnbX79QEsuuzILnwIDAQAB-----END CERTIFICATE-----\n");
		assertEquals(one.getModulus(), two.getModulus());

		byte[] block = RSAUtils.cryptWithPublicKey("1234".getBytes(), one.getModulus(), one.getPublicExponent());
		// 1024 bits / 8 = 128 bytes, so the block has the modulus length even for a four-byte
		// input.
		assertEquals(128, block.length);
		// textbook RSA without padding: c = m^e mod n
		BigInteger m = new BigInteger(1, "1234".getBytes());
		assertEquals(m.modPow(one.getPublicExponent(), one.getModulus()), new BigInteger(1, block));
	}

	public void testRelativeToLibPath() {
		// The property is set for the whole JVM; relativeToLibPath joins it to the file name with
		// the platform separator.
		System.setProperty("VtolClientLib.path", "conf");
		assertEquals("conf/LAST_RSA.pem".replace('/', java.io.File.separatorChar), LibUtils.relativeToLibPath("LAST_RSA.pem"));
	}
}
