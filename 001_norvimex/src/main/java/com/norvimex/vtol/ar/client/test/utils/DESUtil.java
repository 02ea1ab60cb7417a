/*
 * Builds a pinpad value string: either the fixed "3030" or a two-character marker followed by the
 * lowercase hex of DES output keyed by the message's WRK field.
 */
package com.norvimex.vtol.ar.client.test.utils;

import com.norvimex.fwk.util.encode.DESEncryptUtility;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

public class DESUtil {

	/**
	 * Delegates with the flag false, so this overload always encrypts.
	 */
	public static String encryptEPTWithDes(PinpadMessage pinpadMessage, String value)
	{
		return encryptEPTWithDes(pinpadMessage, value, false);
	}
	
	public static String encryptEPTWithDes(PinpadMessage pinpadMessage, String value, boolean rechazoPrimeraInstancia) {
		String ret = "";
		String encEpt;
		// When the flag is set, neither the message nor the value is read.
		if (rechazoPrimeraInstancia)
		  	ret = "3030";
		else
		{
			String wrk = pinpadMessage.get("WRK");
			String des = "DES";
			// The first two characters of value are dropped before encrypting, so a value shorter
			// than two characters makes substring throw.
			encEpt = DESEncryptUtility.getInstance().encryptString(wrk, des, value.substring(2));
		 	encEpt = getHexString(encEpt.getBytes());
			
		 	// des is fixed to "DES" just above, so the prefix is always "31".
		 	ret = (des.equals("DES") ? "31" : des.equals("DESede") ? "32" : "30") + encEpt;
		}
		return ret;
	}
	
	private static String getHexString(byte[] b) {
		String result = "";
		for (int i = 0; i < b.length; i++) {
			// Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so each
			// byte gives exactly two digits: 0x0A gives "10a" then "0a", and -1 masks to 255,
			// giving "1ff" then "ff".
			result += Integer.toString((b[i] & 0xff) + 0x100, 16)
					.substring(1);
		}
		return result;
	}
	
	public static void main(String[] args) {
		System.out.println(getHexString("G1Rc45g3QH+DDcejkYFNOuDwGPsXZhw526PBoq4deMmNMK5UZrT84yAZKKsNIEaW+w5J23LWOzo=".getBytes()));
	}
	
}
