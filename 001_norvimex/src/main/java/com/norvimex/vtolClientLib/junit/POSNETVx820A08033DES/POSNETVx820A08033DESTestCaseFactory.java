/*
 * Builds the pinpad scenarios that the POSNET tests run against. Each public method that returns a
 * PinpadTestCase makes a new SequenceTestCaseResolver, adds TestCaseData to it, and pairs it with
 * a new POSNETVx820A08033DESPinpadEmulator. As a result, no two tests share a resolver or an
 * emulator. The TestCaseData methods each describe one card as string parameters keyed by short
 * codes such as TJA, TC1, TC2 and MDI. Several of these values are echoed back in the test
 * classes' assertions, so editing them here means editing those checks too.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A08033DES;

import com.norvimex.vtol.ar.client.test.pinpad.posnet.POSNETVx820A08033DESPinpadEmulator;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.SequenceTestCaseResolver;
import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;
import com.norvimex.vtolClientLib.test.pinpad.emul.TestCaseData;

public class POSNETVx820A08033DESTestCaseFactory {

	/**
	 * Simple POSNET Transaction
	 */
	public static PinpadTestCase MASTER_BANDA_OK() {

		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();

		// ---- Add simple
		tcr.addTestCaseData(MASTER_BANDA_OK_1());

		PinpadTestCase ret = new PinpadTestCase();
		// getPinpadEmulator returns a new emulator on each call, so this scenario owns its own
		// instance.
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);

		return ret;

	}

	public static PinpadTestCase MASTER_CHIP_OK() {

		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();

		// ---- Add simple
		tcr.addTestCaseData(MASTER_CHIP_OK_1());

		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);

		return ret;

	}

	public static PinpadTestCase AMEX_CHIP_NOK() {

		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();

		// ---- Add simple
		tcr.addTestCaseData(AMEX_CHIP_NOK_1());

		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);

		return ret;

	}

	public static TestCaseData MASTER_BANDA_OK_1() {

		// The constructor takes two descriptive labels, the card number and a brand name; the card
		// number repeats the TJA value set below.
		TestCaseData tcd1 = new TestCaseData("BANDA OK 1", "MASTER CREDITO BANDA 3DES", "5123708104200992", "MASTER");

		tcd1.addParameters("TJA", "5123708104200992");
		tcd1.addParameters("CDSo", "010");
		tcd1.addParameters("FDV", "1905");
		tcd1.addParameters("CSE", "101");
		tcd1.addParameters("CBC", "000");
		tcd1.addParameters("PIN", "01234567890123456");
		tcd1.addParameters("NYA", "NOMBRE APELLIDO");
		tcd1.addParameters("TC1", "B5123708104200992^PRUEBA PRUEBA POSNET3DES     ^1905101000000000000000000000");
		tcd1.addParameters("TC2", "5123708104200992=19051019390000000008");
		tcd1.addParameters("MDI", "B");

		tcd1.addParameters("TDC", "N");
		tcd1.addParameters("TDE", "T");

		// EPT and IDE are opaque strings passed through unchanged; the chip case below uses the
		// same two values.
		tcd1.addParameters("EPT", "31857B758CBDF884FEE08938BBF407C2B774F5C8C0C40D8E670AF0729DD04ED2036FF1D8CE6C8BD3175B30BB50F4AEABB1B1C62DD83D61BD878CFCDE8A6A9B20EA4B18B2BE4CF19B5559A81AF249B8086E260DECB43A2A00C705678E9C4B9697");
		
		tcd1.addParameters("IDE", "0259472000011071");
		return tcd1;

	}

	public static TestCaseData MASTER_CHIP_OK_1() {

		// Uses the same card, FDV, CSE and tracks as the band case, but MDI is "C" and CPG, CAU,
		// CRE, NSP, APN and AID are added. PosnetSaleWithChipMASTER expects CPG back in field 102,
		// AID in field 1110 and APN in field 1111.
		TestCaseData tcd1 = new TestCaseData("CHIP OK 1", "MASTER CREDITO CHIP BANDA 3DES", "5123708104200992", "MASTER");

		tcd1.addParameters("TJA", "5123708104200992");
		tcd1.addParameters("CDSo", "010");
		tcd1.addParameters("FDV", "1905");
		tcd1.addParameters("CSE", "101");
		tcd1.addParameters("CBC", "000");
		tcd1.addParameters("PIN", "01234567890123456");
		tcd1.addParameters("NYA", "NOMBRE APELLIDO");
		tcd1.addParameters("TC1", "B5123708104200992^PRUEBA PRUEBA POSNET3DES     ^1905101000000000000000000000");
		tcd1.addParameters("TC2", " 5123708104200992=19051019390000000008");
		tcd1.addParameters("MDI", "C");
		
		tcd1.addParameters("IDE", "0259472000011071");
		
		tcd1.addParameters("TDC", "N");
		tcd1.addParameters("TDE", "T");
		
		tcd1.addParameters("EPT", "31857B758CBDF884FEE08938BBF407C2B774F5C8C0C40D8E670AF0729DD04ED2036FF1D8CE6C8BD3175B30BB50F4AEABB1B1C62DD83D61BD878CFCDE8A6A9B20EA4B18B2BE4CF19B5559A81AF249B8086E260DECB43A2A00C705678E9C4B9697");
		
		tcd1.addParameters("CPG", "ABCDF1234567890FCDBA");
		tcd1.addParameters("CAU", "000000");
		tcd1.addParameters("CRE", "00");
		tcd1.addParameters("NSP", "001");
		tcd1.addParameters("APN", "MASTER");
		tcd1.addParameters("AID", "123456789");
		return tcd1;

	}

	public static TestCaseData AMEX_CHIP_NOK_1() {

		// TJA is set to "ERROR" rather than the card number given to the constructor;
		// PosnetSaleWithChipAMEX, which uses this data, expects its sale to end with code 005
		// "Error Chip".
		TestCaseData tcd1 = new TestCaseData("CHIP AMEX NOK 1", "AMEX CREDITO CHIP", "376411234531007", "AMEX");

		tcd1.addParameters("TJA", "ERROR");
		tcd1.addParameters("CDSo", "2336");
		tcd1.addParameters("FDV", "1905");
		tcd1.addParameters("NYA", "NOMBRE APELLIDO");
		tcd1.addParameters("TC1", "B3764 112345 31007^AA/PC                     ^0510021067257");
		tcd1.addParameters("TC2", "376411234531007=18120000000000");
		tcd1.addParameters("CSE", "101");
		tcd1.addParameters("TDC", "N");
		tcd1.addParameters("MDI", "C");
		tcd1.addParameters("CPG","C1C7D5E20001A8C17E8A12E2697F0706020103A4A002F57F06130045000000800016092200000000050000003200323C000000000000000080");
		tcd1.addParameters("CAU","000000");
		tcd1.addParameters("CRE","00");
		tcd1.addParameters("NSP","001");
		tcd1.addParameters("COE","05");
		tcd1.addParameters("CEX","0000135");

		return tcd1;

	}

	public static PinpadTestCase BINES_DE_EXCEPCION_OK() {

		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();

		// ---- Add simple
		TestCaseData tcd1 = new TestCaseData("BINES DE EXCEPCION OK 1", "BINES DE EXCEPCION OK 1", "6000000000534501", "EMPLEADO");

		// Built inline rather than through a separate TestCaseData method. BinesExcepcionOK
		// expects TC1 and TC2 back unchanged in CardInfoService fields 66 and 9, and this card
		// number in POS field 6.
		tcd1.addParameters("TJA", "6000000000534501");
		tcd1.addParameters("CDSo", "123");
		tcd1.addParameters("FDV", "1905");
		tcd1.addParameters("CSE", "101");
		tcd1.addParameters("CBC", "000");
		tcd1.addParameters("PIN", "01234567890123456");
		tcd1.addParameters("NYA", "BE PRUEBA");
		tcd1.addParameters("TC1", "B6000000000534501^JUL*O P*REZ L*PEZ/^9912501");
		tcd1.addParameters("TC2", "6000000000534501=9912501");
		tcd1.addParameters("MDI", "B");
		
		// Primera transaccion
		tcr.addTestCaseData(tcd1);

		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);

		return ret;

	}

	/**
	 * Each call returns a new instance, so scenarios never share an emulator.
	 */
	private static PinpadEmulator getPinpadEmulator() {
		return new POSNETVx820A08033DESPinpadEmulator();
	}

}
