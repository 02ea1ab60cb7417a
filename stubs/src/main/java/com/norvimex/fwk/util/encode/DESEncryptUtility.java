/*
 * Replacement of the framework's DES helper: encrypts text under a key given in hex (DES takes the
 * first 8 bytes; DESede takes 16 or 24, a 16-byte key being extended with its first 8 bytes), in
 * ECB mode with PKCS5 padding, and returns the cipher text in Base64.
 */
package com.norvimex.fwk.util.encode;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DESEncryptUtility {

	private static final DESEncryptUtility instance = new DESEncryptUtility();

	public static DESEncryptUtility getInstance() {
		return instance;
	}

	public String encryptString(String hexKey, String algorithm, String data) {
		try {
			byte[] key = new byte[hexKey.length() / 2];
			for (int i = 0; i < key.length; i++) {
				key[i] = (byte) Integer.parseInt(hexKey.substring(2 * i, 2 * i + 2), 16);
			}
			byte[] fullKey = new byte["DES".equals(algorithm) ? 8 : 24];
			for (int i = 0; i < fullKey.length; i++) {
				fullKey[i] = key[i % key.length];
			}
			Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(fullKey, algorithm));
			return Base64.encodeBytes(cipher.doFinal(data.getBytes()));
		} catch (Exception e) {
			throw new IllegalArgumentException("Can not encrypt with " + algorithm + ": " + e.getMessage(), e);
		}
	}
}
