/*
 * Checks MasterSessionModule against a Triple-DES built directly on javax.crypto. A working key
 * from the module, decrypted here under the master key, must reproduce the module's check value
 * and let the module decrypt data encrypted here. Further tests cover the error before any working
 * key exists, ByteUtils hex rules and LibUtils path joining.
 */
package com.norvimex.vtolClientLib.utils;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import junit.framework.TestCase;

public class MasterSessionModuleTest extends TestCase {

	private static final byte[] MASTER_KEY = ByteUtils.parseHexaStringToHexa("0123456789ABCDEFFEDCBA9876543210");

	/**
	 * Expands a 16-byte key to the 24 bytes DESede takes, as K1 K2 K1: copyOf zero-fills bytes
	 * 16-23, and the arraycopy fills them with bytes 0-7; with NoPadding, data must be whole
	 * 8-byte blocks.
	 */
	private static byte[] des3(int mode, byte[] key16, byte[] data) throws Exception {
		byte[] key = Arrays.copyOf(key16, 24);
		System.arraycopy(key16, 0, key, 16, 8);
		Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
		c.init(mode, new SecretKeySpec(key, "DESede"));
		return c.doFinal(data);
	}

	public void testDecryptsWhatWasEncryptedUnderTheWorkingKey() throws Exception {
		MasterSessionModule msm = new MasterSessionModule();
		msm.initialize("DESede", MASTER_KEY);
		// The module returns the new working key encrypted under the master key, so this
		// decryption gives the clear working key.
		byte[] workingKey = des3(Cipher.DECRYPT_MODE, MASTER_KEY, msm.generateNewWorkingKey());

		byte[] zeros = new byte[16];
		// The check value must equal the full 16 bytes of two encrypted zero blocks.
		assertTrue(Arrays.equals(des3(Cipher.ENCRYPT_MODE, workingKey, zeros), msm.getKCV()));

		// 16 ASCII characters give exactly two blocks, as NoPadding requires.
		byte[] clear = "4507990000977787".getBytes();
		byte[] encrypted = des3(Cipher.ENCRYPT_MODE, workingKey, clear);
		assertEquals("4507990000977787", new String(msm.decryptValue(encrypted, "DESede/ECB/NoPadding", null)));
	}

	public void testKcvNeedsAWorkingKey() throws Exception {
		MasterSessionModule msm = new MasterSessionModule();
		msm.initialize("DESede", MASTER_KEY);
		try {
			msm.getKCV();
			fail("no working key yet");
		} catch (Exception e) {
			assertEquals("Please, first generate a new working key", e.getMessage());
		}
	}

	public void testHexRules() {
		assertEquals("00FF0A7F", ByteUtils.toHexaString(ByteUtils.parseHexaStringToHexa("00ff0A7f")));
		try {
			ByteUtils.parseHexaStringToHexa("ABC");
			fail("odd length");
		} catch (IllegalArgumentException e) {
			// expected
		}
	}

	public void testNormalizePathJoinsOnce() {
		assertEquals("conf/CasosDePrueba.properties", LibUtils.normalizePath("conf/", "/CasosDePrueba.properties"));
		assertEquals("conf/a.txt", LibUtils.normalizePath("conf", "/a.txt"));
	}
}
