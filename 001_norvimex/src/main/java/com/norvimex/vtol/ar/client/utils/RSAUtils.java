package com.norvimex.vtol.ar.client.utils;

import com.norvimex.fwk.util.encode.Base64;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

	/**
	 * Reads an RSA public key from its PEM-like text: the Base64 of the key's X.509 encoding
	 * between "-----BEGIN ...-----" and "-----END ...-----" markers, with or without line breaks.
	 */
	public static RSAPublicKey getRSAPublicKey(String pem) throws Exception {
		String body = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
		KeyFactory factory = KeyFactory.getInstance("RSA");
		return (RSAPublicKey) factory.generatePublic(new X509EncodedKeySpec(Base64.decode(body)));
	}

	public static byte[] cryptWithPublicKey(byte[] value, BigInteger modulus, BigInteger publicExponent) throws Exception {

		byte[] cipherText = null;
		RSAPublicKeySpec spec = new RSAPublicKeySpec(modulus, publicExponent);
		KeyFactory factory = KeyFactory.getInstance("RSA");
		PublicKey pub = factory.generatePublic(spec);
		// With NoPadding the input must not exceed the modulus length in bytes, or doFinal throws.
		// The output always has the modulus length.
		Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, pub);
		// update only buffers the input. The block is encrypted in doFinal.
		cipher.update(value);
		cipherText = cipher.doFinal();
		return cipherText;
	}
}
