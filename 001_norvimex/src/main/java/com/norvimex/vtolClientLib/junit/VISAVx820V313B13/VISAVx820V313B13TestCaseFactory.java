/*
 * Builds ready-made pinpad test cases. Each public method fills one or more TestCaseData objects
 * with fixed string parameters and queues them in a SequenceTestCaseResolver. Most methods then
 * wrap that resolver, together with a new emulator, in a PinpadTestCase. VISA_CHIP_OK and
 * VISA_CHIP_NOK_Z3 return bare TestCaseData instead, so that VISA_CHIP_OK_Z3 can queue both in one
 * sequence. The class has no fields, so every call builds new objects and no state is shared
 * between cases. Every PinpadTestCase gets its emulator from getPinpadEmulator, the single place
 * that picks the emulator type.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V313B13;

import com.norvimex.vtol.ar.client.test.pinpad.visa.VISAVx820V313B13PinpadEmulator;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.SequenceTestCaseResolver;
import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;
import com.norvimex.vtolClientLib.test.pinpad.emul.TestCaseData;

public class VISAVx820V313B13TestCaseFactory {
	
	/**
	 * Single-entry stripe case with MDI "B". TC2 is built from the other values: a leading space,
	 * the TJA digits, '=', then FDV 1905 and CSE 101, giving "=1905101...". Keep TC2 in step with
	 * those keys when editing them.
	 */
	public static PinpadTestCase VISA_BANDA_OK(){
		
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		TestCaseData tcd = new TestCaseData("BANDA OK 1","BANDA OK 1", "4507990000977787", "VISA");
		
		tcd.addParameters("TJA", "4507990000977787");
		tcd.addParameters("CDSo", "123");
		tcd.addParameters("FDV", "1905");
		tcd.addParameters("CSE", "101");
		tcd.addParameters("CBC", "000");
		tcd.addParameters("PIN", "01234567890123456");
		tcd.addParameters("NYA", "PRUEBA PRUEBA");
		// The spaces padding the name inside the carets, and the leading space of TC2, are part of
		// the stored values, so trimming them changes the parameter.
		tcd.addParameters("TC1", "B4507990000977787^PRUEBA PRUEBA     ^1905101000000000000000000000");
		tcd.addParameters("TC2", " 4507990000977787=19051019390000000008");
		tcd.addParameters("MDI", "B");
		
		
		
		// CPG, AID, APN and EPT are kept as hex text exactly as given. The same strings are
		// repeated literally in later cases, so editing one here does not update the others.
		tcd.addParameters("CPG", "82025C009F2608FA25D55108AFF1A09F2701809F360200C09F100706010A03A0A9009F1E083137393939393931950502800080009F3303E0F8C89F34031E03009F3704B3D9CF855F25031504019A031707259F02060000005566779C0100");
		tcd.addParameters("NSP", "000");
		tcd.addParameters("AID", "A0000000031010");
		tcd.addParameters("APN", "5649534120434C4153534943");
		
		
		
		tcd.addParameters("EPT", "3175C86AB88401CA23F42EAAE29291FB78F2CF98446B03EEE2");
		
		
		
		
		
		tcr.addTestCaseData(tcd);
		
		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);		
		
		return ret;
	}
	
	/**
	 * Chip case with MDI "C" and FDV 2010, which TC2 follows as "=2010101...". No PIN key is added
	 * here.
	 */
	public static PinpadTestCase VISA_CHIP_Y03_NOK(){
		
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		TestCaseData tcd = new TestCaseData("Chip OK 1","Chip OK 1", "4507990000977787", "VISA");
		
		tcd.addParameters("TJA", "4507990000977787");
		tcd.addParameters("CDSo", "123");
		tcd.addParameters("FDV", "2010");
		tcd.addParameters("CSE", "101");
		tcd.addParameters("CBC", "000");
		tcd.addParameters("NYA", "PRUEBA PRUEBA");
		tcd.addParameters("TC1", "C4507990000977787^PRUEBA PRUEBA     ^1905101000000000000000000000");
		tcd.addParameters("TC2", " 4507990000977787=20101019390000000008");
		tcd.addParameters("MDI", "C");
		tcd.addParameters("CPG", "82025C009F2608FA25D55108AFF1A09F2701809F360200C09F100706010A03A0A9009F1E083137393939393931950502800080009F3303E0F8C89F34031E03009F3704B3D9CF855F25031504019A031707259F02060000005566779C0100");
		tcd.addParameters("NSP", "000");
		tcd.addParameters("AID", "A0000000031010");
		tcd.addParameters("APN", "5649534120434C4153534943");
		
		tcd.addParameters("EPT", "3175C86AB88401CA23F42EAAE29291FB78F2CF98446B03EEE2");
		
		// Differs from VISA_CHIP_Y03_Z3 only in its reply keys. Here CRE is "00", CAU is empty and
		// Y03 is set to "EOT". There CRE is "99", CAU is "Z3" and no Y03 key is added.
		tcd.addParameters("CRE", "00");
		tcd.addParameters("CAU", "");
		
		tcd.addParameters("NSP", "000");
		tcd.addParameters("AID", "A0000000031010");
		tcd.addParameters("APN", "5649534120434C4153534943");
		
		tcd.addParameters("Y03", "EOT");
		
		tcr.addTestCaseData(tcd);
	
		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);		
		
		return ret;
	}
	
	public static PinpadTestCase VISA_CHIP_Y03_Z3(){
		
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		TestCaseData tcd = new TestCaseData("Chip OK 1","Chip OK 1", "4507990000977787", "VISA");
		
		tcd.addParameters("TJA", "4507990000977787");
		tcd.addParameters("CDSo", "123");
		tcd.addParameters("FDV", "2010");
		tcd.addParameters("CSE", "101");
		tcd.addParameters("CBC", "000");
		tcd.addParameters("NYA", "PRUEBA PRUEBA");
		tcd.addParameters("TC1", "C4507990000977787^PRUEBA PRUEBA     ^1905101000000000000000000000");
		tcd.addParameters("TC2", " 4507990000977787=20101019390000000008");
		tcd.addParameters("MDI", "C");
		tcd.addParameters("CPG", "82025C009F2608FA25D55108AFF1A09F2701809F360200C09F100706010A03A0A9009F1E083137393939393931950502800080009F3303E0F8C89F34031E03009F3704B3D9CF855F25031504019A031707259F02060000005566779C0100");
		tcd.addParameters("NSP", "000");
		tcd.addParameters("AID", "A0000000031010");
		tcd.addParameters("APN", "5649534120434C4153534943");
		
		tcd.addParameters("EPT", "3175C86AB88401CA23F42EAAE29291FB78F2CF98446B03EEE2");
		
		// This non-"00" CRE is paired with a CAU of "Z3". All other parameters match
		// VISA_CHIP_Y03_NOK.
		tcd.addParameters("CRE", "99");
		tcd.addParameters("CAU", "Z3");
		
		tcd.addParameters("NSP", "000");
		tcd.addParameters("AID", "A0000000031010");
		tcd.addParameters("APN", "5649534120434C4153534943");
		
		tcr.addTestCaseData(tcd);
	
		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);		
		
		return ret;
	}

	/**
	 * Returns bare TestCaseData rather than a PinpadTestCase, so the entry can be combined with
	 * others in one sequence by VISA_CHIP_OK_Z3.
	 */
	public static TestCaseData VISA_CHIP_OK(boolean withZ1){
		TestCaseData tcd = new TestCaseData("VISA CHIP OK","VISA CHIP OK", "4507990000000010", "VISA CLASSIC");
		
		tcd.addParameters("TJA", "4507990000000010");
		tcd.addParameters("CDSo", "123");
		tcd.addParameters("FDV", "2003");
		tcd.addParameters("CSE", "201");
		tcd.addParameters("CBC", "000");
		tcd.addParameters("PIN", "");
		tcd.addParameters("NYA", "PRUEBA/BIN EMV ");
		tcd.addParameters("TC1", "");
		// TC2 has no leading space and reads TJA, '=', then FDV 2003 and CSE 201. TC1 and PIN are
		// stored as empty strings rather than left out.
		tcd.addParameters("TC2", "4507990000000010=20032016900000000000");
		tcd.addParameters("MDI", "C");
		
		tcd.addParameters("CPG", "82025C009F2608DB993B9679C6F3AC9F2701809F360200BF9F100706010A03A0A0009F1E083130313032333937950500800080009F3303E0F0C89F34031E03009F37045FF5469B5F25031504019A031709159F02060000000070009F03060000000000009C0100");

		// Both branches set CRE "00"; withZ1 only decides CAU. For example, true gives CAU "Z1"
		// and false gives an empty CAU.
		if (withZ1){
			tcd.addParameters("CRE", "00");
			tcd.addParameters("CAU", "Z1");
		} else {
			tcd.addParameters("CRE", "00");
			tcd.addParameters("CAU", "");
		}
		
		tcd.addParameters("NSP", "000");
		tcd.addParameters("AID", "A0000000031010");
		tcd.addParameters("APN", "5649534120434C4153534943");
		
		return tcd;
	}
	
	/**
	 * Declined chip case: CRE "01" with CAU "Z1". It is the only case here that sets the
	 * "instance" key, with value "1".
	 */
	public static PinpadTestCase VISA_CHIP_NOK_Z1(){
		
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		TestCaseData tcd = new TestCaseData("VISA CHIP OK","VISA CHIP OK", "4507990000977787", "VISA");
				
		tcd.addParameters("TJA", "4507990000977787");
		tcd.addParameters("CDSo", "123");
		tcd.addParameters("FDV", "1905");
		tcd.addParameters("CSE", "201");
		tcd.addParameters("CBC", "000");
		tcd.addParameters("PIN", "01234567890123456");
		tcd.addParameters("NYA", "PRUEBA PRUEBA ");
		tcd.addParameters("TC1", "");
		tcd.addParameters("TC2", "4507990000977787=19051019390000000008");
		tcd.addParameters("MDI", "C");
		tcd.addParameters("CPG", "82025C009F2608E05020E61529B8289F2701809F360200F59F100706010A03A0A8009F1E083137393939393931950540800080009F3303E0F8C89F34031E03009F370419741D9E5F25031504019A031603179F02060000000765989C0100");
		tcd.addParameters("CRE", "01");//NEGADO
		tcd.addParameters("CAU", "Z1");
		tcd.addParameters("instance", "1");
		tcd.addParameters("NSP", "000");
		tcd.addParameters("AID", "A0000000031010");
		tcd.addParameters("APN", "5649534120434C4153534943");
		tcr.addTestCaseData(tcd);
		
		
		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);		
		
		return ret;
	}
	
	/**
	 * Holds the same parameters as VISA_CHIP_OK(false) except for a different CPG string and two
	 * extra keys. Y02_CAU stays empty and Y03_CAU is "Z3", while CAU itself is also left empty.
	 */
	public static TestCaseData VISA_CHIP_NOK_Z3(){
		TestCaseData tcd = new TestCaseData("VISA CHIP OK","VISA CHIP OK", "4507990000000010", "VISA CLASSIC");
		
		tcd.addParameters("TJA", "4507990000000010");
		tcd.addParameters("CDSo", "123");
		tcd.addParameters("FDV", "2003");
		tcd.addParameters("CSE", "201");
		tcd.addParameters("CBC", "000");
		tcd.addParameters("PIN", "");
		tcd.addParameters("NYA", "PRUEBA/BIN EMV ");
		tcd.addParameters("TC1", "");
		tcd.addParameters("TC2", "4507990000000010=20032016900000000000");
		tcd.addParameters("MDI", "C");
		tcd.addParameters("CPG", "82025C009F2608263DAF42B39093E29F2701809F360200C09F100706010A03A020009F1E083130313032333937950500800080009F3303E0F0C89F34031E03009F370453EB94B75F25031504019A031709159F02060000000070009F03060000000000009C0102");
		tcd.addParameters("CRE", "00");
		tcd.addParameters("CAU", "");
		tcd.addParameters("NSP", "000");
		tcd.addParameters("AID", "A0000000031010");
		tcd.addParameters("APN", "5649534120434C4153534943");
		tcd.addParameters("Y02_CAU", "");
		tcd.addParameters("Y03_CAU", "Z3");
		
		return tcd;
	}
	
	
	/**
	 * withZ1 is passed straight to VISA_CHIP_OK, so it only changes the first queued entry. The Z3
	 * entry is the same either way.
	 */
	public static PinpadTestCase VISA_CHIP_OK_Z3(boolean withZ1){
		
		
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		
		// approved chip sale followed by the Z3 one, in this order
		tcr.addTestCaseData(VISA_CHIP_OK(withZ1));
		tcr.addTestCaseData(VISA_CHIP_NOK_Z3());
		
		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);		
		
		return ret;
	}
	
	/**
	 * Stripe-only case: unlike VISA_BANDA_OK, it adds no CPG, AID, APN or EPT keys. TJA, TC1 and
	 * TC2 all use the same 13 digits.
	 */
	public static PinpadTestCase VISA13_BANDA_OK(){
		
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		TestCaseData tcd = new TestCaseData("BANDA OK 1","BANDA OK 1", "4507990000977787", "VISA");
		
		tcd.addParameters("TJA", "4507990977787");
		tcd.addParameters("CDSo", "123");
		tcd.addParameters("FDV", "1905");
		tcd.addParameters("CSE", "101");
		tcd.addParameters("CBC", "000");
		tcd.addParameters("PIN", "01234567890123456");
		tcd.addParameters("NYA", "PRUEBA PRUEBA");
		tcd.addParameters("TC1", "B4507990977787^PRUEBA PRUEBA     ^1905101000000000000000000000");
		tcd.addParameters("TC2", " 4507990977787=19051019390000000008");
		tcd.addParameters("MDI", "B");
		
		tcr.addTestCaseData(tcd);
		
		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);		
		
		return ret;
	}
	
	/**
	 * Stripe-only case whose TC2 has no leading space. TC1 carries a name different from NYA; both
	 * are stored as given.
	 */
	public static PinpadTestCase MASTERCARD_BANDA_OK(){
		
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		TestCaseData tcd = new TestCaseData("BANDA OK 1","BANDA OK 1", "5123708104200992", "MASTERCARD");
		
		tcd.addParameters("TJA", "5123708104200992");
		tcd.addParameters("CDSo", "123");
		tcd.addParameters("FDV", "1905");
		tcd.addParameters("CSE", "101");
		tcd.addParameters("CBC", "000");
		tcd.addParameters("PIN", "01234567890123456");
		tcd.addParameters("NYA", "MC PRUEBA");
		tcd.addParameters("TC1", "B5123708104200992^PRUEBA PRUEBA POSNET3DES     ^1905101000000000000000000000");
		tcd.addParameters("TC2", "5123708104200992=19051019390000000008");
		tcd.addParameters("MDI", "B");
		
		tcr.addTestCaseData(tcd);
		
		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);		
		
		return ret;
	}
	
/**
 * Apart from the constructor strings, TJA, NYA, TC1 and TC2, the keys copy VISA_BANDA_OK's stripe
 * values, and no chip keys are added. Both track strings end right after "9912501".
 */
public static PinpadTestCase BINES_DE_EXCEPCION_OK(){
		
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		TestCaseData tcd = new TestCaseData("BINES DE EXCEPCION OK 1","BINES DE EXCEPCION OK 1", "6000000000534501", "Liverpool");
		
		tcd.addParameters("TJA", "6000000000534501");
		tcd.addParameters("CDSo", "123");
		tcd.addParameters("FDV", "1905");
		tcd.addParameters("CSE", "101");
		tcd.addParameters("CBC", "000");
		tcd.addParameters("PIN", "01234567890123456");
		tcd.addParameters("NYA", "BE PRUEBA");
		tcd.addParameters("TC1", "B6000000000534501^TIT*LAR DEM*STRAC*ON TEST*/^9912501");
		tcd.addParameters("TC2", "6000000000534501=9912501");
		tcd.addParameters("MDI", "B");
		
		tcr.addTestCaseData(tcd);
		
		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);		
		
		return ret;
	}
	
/**
 * The card number and last constructor string are empty. CID "Y0I" is a key no other case sets.
 * The card keys below copy VISA_BANDA_OK's stripe values exactly.
 */
public static PinpadTestCase ECHO_PP_OK(){
	
	SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
	TestCaseData tcd = new TestCaseData("ECHO PP Y0I", "ECHO PP Y0I", "", "");
	
	tcd.addParameters("CID", "Y0I");
	
	tcd.addParameters("TJA", "4507990000977787");
	tcd.addParameters("CDSo", "123");
	tcd.addParameters("FDV", "1905");
	tcd.addParameters("CSE", "101");
	tcd.addParameters("CBC", "000");
	tcd.addParameters("PIN", "01234567890123456");
	tcd.addParameters("NYA", "PRUEBA PRUEBA");
	tcd.addParameters("TC1", "B4507990000977787^PRUEBA PRUEBA     ^1905101000000000000000000000");
	tcd.addParameters("TC2", " 4507990000977787=19051019390000000008");
	tcd.addParameters("MDI", "B");
	
	tcr.addTestCaseData(tcd);
	
	PinpadTestCase pptc = new PinpadTestCase();
	pptc.setPinpadEmulator(getPinpadEmulator());
	pptc.setTestCaseResolver(tcr);		
	
	return pptc;
}


/**
 * Fifteen-digit card with CDSo "101". No CBC or PIN key is set, and KRSA "0" appears only in this
 * case.
 */
public static PinpadTestCase AMEX_OK (){
		
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		TestCaseData tcd = new TestCaseData("BANDA OK", "Amex CREDITO ", "373953192351004", "AMEX");
		tcd.addParameters("MDI", "B");
		tcd.addParameters("TJA", "373953192351004");
		tcd.addParameters("CDSo", "101");
		tcd.addParameters("NSF", "331962785");
		tcd.addParameters("IDE", "0000000000000000");
		tcd.addParameters("NYA", "");
		tcd.addParameters("TDC", "N");
		tcd.addParameters("TDE", "R");
		tcd.addParameters("CSE", "101");
		tcd.addParameters("FDV", "1905");
		tcd.addParameters("TC1", "373953192351004^ TEST DE PRUEBA ^1905101170011283936810007");
		tcd.addParameters("TC2", "373953192351004=1905101170011283936810007");
		tcd.addParameters("NSF", "331962785");
		tcd.addParameters("IDE", "0000000000000000");
		tcd.addParameters("NYA", " TEST DE PRUEBA ");
		tcd.addParameters("TDC", "N");
		tcd.addParameters("TDE", "N");
		tcd.addParameters("CSE", "101");
		tcd.addParameters("KRSA", "0");
		
		tcr.addTestCaseData(tcd);
		
		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);	
		
		return ret;
	}

/**
 * Chip case that adds IDE, TDC, PMK "1" and NSP "001", with CAU "000000" and CRE "00". It sets no
 * AID or APN, and its EPT is longer than the one the Y03 cases share.
 */
public static PinpadTestCase MASTER_CHIP(){
	
	SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
	TestCaseData tcd = new TestCaseData("BANDA NOK PEI", "MASTER CHIP ", "5123708104200992", "MASTERCARD");
			
	tcd.addParameters("TJA", "5123708104200992");
	tcd.addParameters("CDSo", "010");
	tcd.addParameters("FDV", "1905");
	tcd.addParameters("CSE", "101");
	tcd.addParameters("CBC", "000");
	tcd.addParameters("PIN", "01234567890123456");
	tcd.addParameters("NYA", "NOMBRE APELLIDO");
	tcd.addParameters("TC1", "B5123708104200992^PRUEBA PRUEBA POSNET3DES     ^1905101000000000000000000000");
	tcd.addParameters("TC2", " 5123708104200992=19051019390000000008");
	tcd.addParameters("MDI", "C");
	tcd.addParameters("IDE", "0259472000011071");
	tcd.addParameters("TDC", "N");
	tcd.addParameters("EPT", "31857B758CBDF884FEE08938BBF407C2B774F5C8C0C40D8E670AF0729DD04ED2036FF1D8CE6C8BD3175B30BB50F4AEABB1B1C62DD83D61BD878CFCDE8A6A9B20EA4B18B2BE4CF19B5559A81AF249B8086E260DECB43A2A00C705678E9C4B9697");
	tcd.addParameters("CPG", "ABCDF1234567890FCDBA");
	tcd.addParameters("CAU", "000000");
	tcd.addParameters("CRE", "00");
	tcd.addParameters("NSP", "001");
	tcd.addParameters("PMK", "1");
	
	tcr.addTestCaseData(tcd);

	PinpadTestCase ret = new PinpadTestCase();
	ret.setPinpadEmulator(getPinpadEmulator());
	ret.setTestCaseResolver(tcr);		
	
	return ret;
}

/**
 * Apart from the constructor strings, it matches MASTER_CHIP except that it sets no CRE or CAU.
 * Its AID, APN and EPT values are the ones used in VISA_BANDA_OK.
 */
public static PinpadTestCase MASTER_CHIP_DES(){
	
	SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
	TestCaseData tcd = new TestCaseData("Master", "MASTER CHIP DES", "5123708104200992", "MASTERCARD");
				
	tcd.addParameters("TJA", "5123708104200992");
	tcd.addParameters("CDSo", "010");
	tcd.addParameters("FDV", "1905");
	tcd.addParameters("CSE", "101");
	tcd.addParameters("CBC", "000");
	tcd.addParameters("PIN", "01234567890123456");
	tcd.addParameters("NYA", "NOMBRE APELLIDO");
	tcd.addParameters("TC1", "B5123708104200992^PRUEBA PRUEBA POSNET3DES     ^1905101000000000000000000000");
	tcd.addParameters("TC2", " 5123708104200992=19051019390000000008");
	tcd.addParameters("MDI", "C");
	tcd.addParameters("IDE", "0259472000011071");
	tcd.addParameters("TDC", "N");
	tcd.addParameters("CPG", "ABCDF1234567890FCDBA");
	tcd.addParameters("NSP", "001");
	tcd.addParameters("PMK", "1");
	tcd.addParameters("AID", "A0000000031010");
	tcd.addParameters("APN", "5649534120434C4153534943");
	
	tcd.addParameters("EPT", "3175C86AB88401CA23F42EAAE29291FB78F2CF98446B03EEE2");
	

	tcr.addTestCaseData(tcd);

	PinpadTestCase ret = new PinpadTestCase();
	ret.setPinpadEmulator(getPinpadEmulator());
	ret.setTestCaseResolver(tcr);		
	
	return ret;
}
	
	/**
	 * Returns a new emulator on each call, so no two test cases share one. Because the method is
	 * static, calls inside this class bind to this version. A same-signature static method in a
	 * subclass would hide it without changing what these factories use.
	 */
	protected static PinpadEmulator getPinpadEmulator(){
		
		return new VISAVx820V313B13PinpadEmulator();
	}

}
