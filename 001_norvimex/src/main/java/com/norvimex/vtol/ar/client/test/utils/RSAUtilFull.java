package com.norvimex.vtol.ar.client.test.utils;

import com.norvimex.vtol.ar.client.utils.RSAUtils;

import java.math.BigInteger;

/**
 * RSA helper of the VISA emulators and tests.
 */
public class RSAUtilFull {

	public static byte[] cryptWithPublicKey(byte[] value, BigInteger modulus, BigInteger publicExponent) throws Exception {
		return RSAUtils.cryptWithPublicKey(value, modulus, publicExponent);
	}
}
