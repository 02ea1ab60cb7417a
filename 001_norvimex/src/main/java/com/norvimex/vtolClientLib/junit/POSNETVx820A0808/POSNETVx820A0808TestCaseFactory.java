/*
 * Builds ready-made card-transaction test cases for a pinpad emulator. Each public factory method
 * creates a SequenceTestCaseResolver and fills it with one or more TestCaseData objects, whose
 * fields are set through repeated addParameters(key, value) calls. It then wraps the resolver and
 * a new emulator from getPinpadEmulator in a new PinpadTestCase. Methods that return TestCaseData
 * hold the parameter sets, and the *_impl methods only do the wrapping. Nothing is shared between
 * calls: every invocation builds new objects, so a caller can change a returned case without
 * affecting cases built later.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808;

import com.norvimex.vtol.ar.client.test.pinpad.posnet.POSNETVx820A0808PinpadEmulator;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.SequenceTestCaseResolver;
import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;
import com.norvimex.vtolClientLib.test.pinpad.emul.TestCaseData;

/**
 * The class has only static methods and no fields, so each result depends on nothing but the
 * literals written in that method.
 */
public class POSNETVx820A0808TestCaseFactory {

	/* ===========  AMEX ====================== */

	public static PinpadTestCase AMEX_3DES() {
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		// The third constructor argument carries the same digits as the TJA parameter set just
		// below.
		TestCaseData tcd1 = new TestCaseData("BANDA OK 3DES", "Amex CREDITO ",
				"373953192351004", "AMEX");
		tcd1.addParameters("TJA", "373953192351004");
		tcd1.addParameters("NSF", "331962785");
		tcd1.addParameters("uNL", "1");
		tcd1.addParameters("FDV", "2010");
		tcd1.addParameters("CDSo", "010");
		tcd1.addParameters("CSE", "101");
		tcd1.addParameters("CBC", "000"); // cuotas
		tcd1.addParameters("PIN", "01234567890123456");
		tcd1.addParameters("NYA", "NOMBRE APELLIDO");
		tcd1.addParameters("MDI", "B");
		tcd1.addParameters("TDC", "N");
		tcd1.addParameters("TDE", "T");
		// Every EPT value in this class is this same literal, except the one in MAESTRO_CHIP, so
		// editing one copy leaves the others unchanged.
		tcd1.addParameters("EPT",
				"31857B758CBDF884FEE08938BBF407C2B774F5C8C0C40D8E670AF0729DD04ED2036FF1D8CE6C8BD3175B30BB50F4AEABB1B1C62DD83D61BD878CFCDE8A6A9B20EA4B18B2BE4CF19B5559A81AF249B8086E260DECB43A2A00C705678E9C4B9697");
		tcd1.addParameters("IDE", "0259472000011071");

		// The resolver receives exactly one TestCaseData here.
		tcr.addTestCaseData(tcd1);

		PinpadTestCase ret = new PinpadTestCase();
		// Each call to getPinpadEmulator makes a new emulator instance, so test cases built by
		// separate factory calls never share one.
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);

		return ret;
	}

	/**
	 * This wrapper is the only way to reach the AMEX_CREDIT data from outside, because that data
	 * method is private.
	 */
	public static PinpadTestCase AMEX_CREDIT_impl() {
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();

		tcr.addTestCaseData(POSNETVx820A0808TestCaseFactory.AMEX_CREDIT());

		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);

		return ret;
	}

	/**
	 * Unlike AMEX_3DES, this set adds the track strings TC1 and TC2 and the KRSA key, and it
	 * leaves out uNL, CBC, PIN and EPT.
	 */
	private static TestCaseData AMEX_CREDIT() {
		TestCaseData tcd1 = new TestCaseData("BANDA OK", "Amex CREDITO ",
				"373953192351004", "AMEX");
		tcd1.addParameters("MDI", "B");

		tcd1.addParameters("TJA", "373953192351004");
		// CDSo is "101" here, whereas the other cases in this class use "010" or "221".
		tcd1.addParameters("CDSo", "101");
		tcd1.addParameters("NSF", "331962785");
		tcd1.addParameters("IDE", "0000000000000000");
		tcd1.addParameters("NYA", ""); // nombre del cliente
		tcd1.addParameters("TDC", "N");
		tcd1.addParameters("TDE", "R");
		tcd1.addParameters("CSE", "101");
		tcd1.addParameters("FDV", "1905");
		// TC1 and TC2 both begin with the TJA digits. In both, the digits after the last separator
		// begin with 1905, the FDV value, so changing the card number or FDV means editing all of
		// these literals together.
		tcd1.addParameters("TC1",
				"373953192351004^ TEST DE PRUEBA ^1905101170011283936810007");
		tcd1.addParameters("TC2", "373953192351004=1905101170011283936810007");

		// From here on, NSF, IDE, NYA, TDC, TDE and CSE are passed to addParameters a second time
		// on the same tcd1. NYA goes from an empty string to " TEST DE PRUEBA " and TDE from "R"
		// to "N", while the other four repeat their earlier values.
		tcd1.addParameters("NSF", "331962785");
		tcd1.addParameters("IDE", "0000000000000000");
		tcd1.addParameters("NYA", " TEST DE PRUEBA "); // nombre del cliente
		tcd1.addParameters("TDC", "N");
		tcd1.addParameters("TDE", "N");
		tcd1.addParameters("CSE", "101");
		// KRSA is set only in AMEX_CREDIT, VISA_CREDIT_PLANO and MASTER_CREDIT_PLAIN, each time to
		// "0".
		tcd1.addParameters("KRSA", "0");
		return tcd1;
	}

	/* =====  TARJETA VISA ===== */

	public static PinpadTestCase VISA_CREDIT_Plano_impl() {
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();

		tcr.addTestCaseData(POSNETVx820A0808TestCaseFactory.VISA_CREDIT_PLANO());

		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);

		return ret;
	}

	/**
	 * The two VISA wrappers differ only in which private data method they call.
	 */
	public static PinpadTestCase VISA_CREDIT_impl() {
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();

		tcr.addTestCaseData(POSNETVx820A0808TestCaseFactory.VISA_CREDIT());

		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);

		return ret;
	}

	/**
	 * Shares the card number, track strings, NSF, IDE, CDSo and constructor arguments with
	 * VISA_CREDIT. It differs by setting NYA to " TEST DE PRUEBA ", TDE to "N", CSE to "221" and
	 * KRSA to "0", and by leaving out uNL, CBC, REG and EPT.
	 */
	private static TestCaseData VISA_CREDIT_PLANO() {
		// The test name and description here are the same as in VISA_CREDIT, so those two
		// constructor values alone cannot tell the two sets apart.
		TestCaseData tcd1 = new TestCaseData("BANDA NOK PEI", "VISA CREDITO ",
				"4507990000977787", "VISA");
		tcd1.addParameters("MDI", "B");
		tcd1.addParameters("TJA", "4507990000977787");
		tcd1.addParameters("CDSo", "221");
		tcd1.addParameters("FDV", "1905");
		tcd1.addParameters("TC1",
				"4507990000977787^ TEST DE PRUEBA ^1905101170011283936810007");
		tcd1.addParameters("TC2", "4507990000977787=1905101170011283936810007");
		tcd1.addParameters("NSF", "331962785");
		tcd1.addParameters("IDE", "0000000000000000");
		tcd1.addParameters("NYA", " TEST DE PRUEBA ");
		tcd1.addParameters("TDC", "N");
		tcd1.addParameters("TDE", "N");
		tcd1.addParameters("CSE", "221");
		tcd1.addParameters("KRSA", "0");
		return tcd1;
	}

	private static TestCaseData VISA_CREDIT() {
		TestCaseData tcd1 = new TestCaseData("BANDA NOK PEI", "VISA CREDITO ",
				"4507990000977787", "VISA");
		tcd1.addParameters("MDI", "B");
		tcd1.addParameters("uNL", "1");
		tcd1.addParameters("TJA", "4507990000977787");
		tcd1.addParameters("CDSo", "221");
		tcd1.addParameters("FDV", "1905");
		tcd1.addParameters("TC1",
				"4507990000977787^ TEST DE PRUEBA ^1905101170011283936810007");
		tcd1.addParameters("TC2", "4507990000977787=1905101170011283936810007");
		tcd1.addParameters("NSF", "331962785");
		tcd1.addParameters("IDE", "0000000000000000");
		// The trailing spaces belong to the literal and are passed exactly as written.
		tcd1.addParameters("NYA", "PRUEBA/PRUEBA    ");
		tcd1.addParameters("TDC", "N");
		tcd1.addParameters("TDE", "R");
		// CBC is "600" here, while every other case that sets CBC uses "000".
		tcd1.addParameters("CBC", "600");
		tcd1.addParameters("CSE", "101");
		// REG is set in no other case of this class.
		tcd1.addParameters("REG", "000001");
		tcd1.addParameters("EPT", "31857B758CBDF884FEE08938BBF407C2B774F5C8C0C40D8E670AF0729DD04ED2036FF1D8CE6C8BD3175B30BB50F4AEABB1B1C62DD83D61BD878CFCDE8A6A9B20EA4B18B2BE4CF19B5559A81AF249B8086E260DECB43A2A00C705678E9C4B9697");
		return tcd1;
	}

	/* ========= TARJETA ELECTRON (DEBITO) ====== */

	public static PinpadTestCase ELECTRON_DEBITO_CHIP_impl() {
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();

		tcr.addTestCaseData(POSNETVx820A0808TestCaseFactory.ELECTRON_DEBITO_CHIP());

		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);

		return ret;
	}

	/**
	 * Builds its data inline. Its EPT, PIN and IDE literals appear nowhere else in this class.
	 */
	public static PinpadTestCase MAESTRO_CHIP() {
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		TestCaseData tcd1 = new TestCaseData("BANDA OK PEI",
				"ELECTRON DEBITO BANDA 3DES", "4487790000000018", "ELECTRON");
		tcd1.addParameters("MDI", "B");
		tcd1.addParameters("TJA", "501063999000007007");
		tcd1.addParameters("CDSo", "010");
		tcd1.addParameters("NSF", "331962785");
		tcd1.addParameters("IDE", "0227253000023340");
		tcd1.addParameters("NYA", "PRUEBA MAESTRO         ");
		tcd1.addParameters("TDC", "N");
		tcd1.addParameters("TDE", "T"); // compartida con tjap
		tcd1.addParameters("CSE", "101");
		tcd1.addParameters(
				"EPT",
				"3CC1107544CC3EEC0CB993B2526F045786BE8036E2384501AA1C6F296C1B12682E844DAAB5FF122D2B7FAC4A43A9723FBCA2132E02617E76D17C5784E24B64BC53E2D40782A8C80CFAB0890857EFC645231CDBC05E8FD6C4E463EE16B64EDB28");
		tcd1.addParameters("PIN", "569DD31C0198C5A0");

		tcr.addTestCaseData(tcd1);

		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);

		return ret;
	}

	/**
	 * Carries no track strings, PIN or CBC. Its CSE is "221" while its CDSo is "010".
	 */
	public static TestCaseData ELECTRON_DEBITO_CHIP() {
		TestCaseData tcd1 = new TestCaseData("BANDA OK PEI",
				"ELECTRON DEBITO BANDA 3DES", "4487790000000018", "ELECTRON");
		tcd1.addParameters("MDI", "B");
		tcd1.addParameters("TJA", "4487790000000018");
		tcd1.addParameters("CDSo", "010");
		tcd1.addParameters("NSF", "331962785");
		tcd1.addParameters("IDE", "0000000000000000");
		tcd1.addParameters("NYA", "");
		tcd1.addParameters("TDC", "N");
		tcd1.addParameters("TDE", "R");
		tcd1.addParameters("CSE", "221");
		tcd1.addParameters("EPT", "31857B758CBDF884FEE08938BBF407C2B774F5C8C0C40D8E670AF0729DD04ED2036FF1D8CE6C8BD3175B30BB50F4AEABB1B1C62DD83D61BD878CFCDE8A6A9B20EA4B18B2BE4CF19B5559A81AF249B8086E260DECB43A2A00C705678E9C4B9697");

		return tcd1;
	}

	/* ===================== MASTER ===================== */
	public static PinpadTestCase MASTER_BANDA_OK_impl() {
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();

		tcr.addTestCaseData(POSNETVx820A0808TestCaseFactory.MASTER_BANDA_OK());

		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);

		return ret;
	}

	/**
	 * Every MASTER track literal puts a "B" before the card digits in TC1, while the AMEX and VISA
	 * TC1 literals start directly with the digits.
	 */
	public static TestCaseData MASTER_BANDA_OK() {
		TestCaseData tcd1 = new TestCaseData("BANDA OK 1",
				"MASTER CREDITO BANDA 3DES", "5123708104200992", "MASTER");
		tcd1.addParameters("TJA", "5123708104200992");
		tcd1.addParameters("NSF", "331962785");
		tcd1.addParameters("TC1",
				"B5123708104200992^PRUEBA PRUEBA POSNET3DES     ^1905101000000000000000000000");
		// The TC2 digits after '=' start with 1905, matching the FDV value set below.
		tcd1.addParameters("TC2", "5123708104200992=19051019390000000008");
		tcd1.addParameters("uNL", "1");
		tcd1.addParameters("FDV", "1905");
		tcd1.addParameters("CDSo", "010");
		tcd1.addParameters("CSE", "101");
		tcd1.addParameters("CBC", "000"); // cuotas
		tcd1.addParameters("PIN", "01234567890123456");
		tcd1.addParameters("NYA", "NOMBRE APELLIDO");
		tcd1.addParameters("MDI", "B");
		tcd1.addParameters("TDC", "N");
		tcd1.addParameters("TDE", "T");
		tcd1.addParameters("EPT",
				"31857B758CBDF884FEE08938BBF407C2B774F5C8C0C40D8E670AF0729DD04ED2036FF1D8CE6C8BD3175B30BB50F4AEABB1B1C62DD83D61BD878CFCDE8A6A9B20EA4B18B2BE4CF19B5559A81AF249B8086E260DECB43A2A00C705678E9C4B9697");
		tcd1.addParameters("IDE", "0259472000011071");
		return tcd1;
	}

	/**
	 * Holds the same values as MASTER_BANDA_OK, except that it leaves out NSF and uNL and sets TDE
	 * to "N" instead of "T".
	 */
	public static TestCaseData MASTER_BANDA_OK_SE() {
		TestCaseData tcd1 = new TestCaseData("BANDA OK 1",
				"MASTER CREDITO BANDA 3DES", "5123708104200992", "MASTER");
		tcd1.addParameters("TJA", "5123708104200992");
		tcd1.addParameters("CDSo", "010");
		tcd1.addParameters("FDV", "1905");
		tcd1.addParameters("CSE", "101");
		tcd1.addParameters("CBC", "000"); // cuotas
		tcd1.addParameters("PIN", "01234567890123456");
		tcd1.addParameters("NYA", "NOMBRE APELLIDO");
		tcd1.addParameters("TC1",
				"B5123708104200992^PRUEBA PRUEBA POSNET3DES     ^1905101000000000000000000000");
		tcd1.addParameters("TC2", "5123708104200992=19051019390000000008");
		tcd1.addParameters("MDI", "B");
		tcd1.addParameters("TDC", "N");
		tcd1.addParameters("TDE", "N");
		tcd1.addParameters("EPT",
				"31857B758CBDF884FEE08938BBF407C2B774F5C8C0C40D8E670AF0729DD04ED2036FF1D8CE6C8BD3175B30BB50F4AEABB1B1C62DD83D61BD878CFCDE8A6A9B20EA4B18B2BE4CF19B5559A81AF249B8086E260DECB43A2A00C705678E9C4B9697");
		tcd1.addParameters("IDE", "0259472000011071");
		return tcd1;
	}

	/**
	 * Passes "MASTERCARD" as the last constructor argument, where the other MASTER cases pass
	 * "MASTER". It builds its single data set inline.
	 */
	public static PinpadTestCase MASTER_CREDIT_PLAIN() {
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		TestCaseData tcd1 = new TestCaseData("MASTER BANDA PLANO",
				"MASTER CREDITO ", "5123708104200992", "MASTERCARD");
		tcd1.addParameters("MDI", "B");
		tcd1.addParameters("TJA", "5123708104200992");
		tcd1.addParameters("CDSo", "010");
		tcd1.addParameters("FDV", "2010");
		tcd1.addParameters("TC1",
				"B5123708104200992^PRUEBA PRUEBA POSNET3DES     ^1905101000000000000000000000");
		tcd1.addParameters("TC2", "5123708104200992=19051019390000000008");
		tcd1.addParameters("NSF", "331962785");
		// IDE is added twice in this method: first on this line, and again just before the data
		// set goes into the resolver, with "0259472000011071".
		tcd1.addParameters("IDE", "0000000000000000");
		tcd1.addParameters("NYA", " TEST DE PRUEBA ");
		tcd1.addParameters("TDC", "N");
		tcd1.addParameters("TDE", "N");
		tcd1.addParameters("CSE", "101");
		tcd1.addParameters("KRSA", "0");
		tcd1.addParameters("IDE", "0259472000011071");

		tcr.addTestCaseData(tcd1);

		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);

		return ret;
	}

	/**
	 * MASTER_CHIP_OK, MASTER_CHIP_OK_Z3, MASTER_CHIP_NOK and MASTER_CHIP_Y0T_COE27_impl build
	 * identical parameter lists up to PMK. They differ only in the one extra entry each adds after
	 * PMK, and this one adds none.
	 */
	public static PinpadTestCase MASTER_CHIP_OK() {
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		TestCaseData tcd1 = new TestCaseData("CHIP OK 1",
				"MASTER CREDITO CHIP BANDA 3DES", "5123708104200992", "MASTER");
		tcd1.addParameters("NSF", "331962785");
		tcd1.addParameters("TJA", "5123708104200992");
		tcd1.addParameters("FDV", "1905");
		tcd1.addParameters("TC1",
				"B5123708104200992^PRUEBA PRUEBA POSNET3DES     ^1905101000000000000000000000");
		tcd1.addParameters("TC2", "5123708104200992=19051019390000000008");
		tcd1.addParameters("uNL", "1");
		tcd1.addParameters("CDSo", "010");
		tcd1.addParameters("CSE", "101");
		tcd1.addParameters("CBC", "000"); // cuotas
		tcd1.addParameters("PIN", "01234567890123456");
		tcd1.addParameters("NYA", "NOMBRE APELLIDO");
		// The chip-named cases set MDI to "C", while every other case in the class sets "B".
		tcd1.addParameters("MDI", "C");
		tcd1.addParameters("IDE", "0259472000011071");
		tcd1.addParameters("TDC", "N");
		tcd1.addParameters("TDE", "T");
		tcd1.addParameters(
				"EPT",
				"31857B758CBDF884FEE08938BBF407C2B774F5C8C0C40D8E670AF0729DD04ED2036FF1D8CE6C8BD3175B30BB50F4AEABB1B1C62DD83D61BD878CFCDE8A6A9B20EA4B18B2BE4CF19B5559A81AF249B8086E260DECB43A2A00C705678E9C4B9697");
		// CPG, NSP and PMK are set only by the chip-named cases, and they take the same three
		// values in each one.
		tcd1.addParameters("CPG", "ABCDF1234567890FCDBA");
		tcd1.addParameters("NSP", "001");
		tcd1.addParameters("PMK", "1");

		tcr.addTestCaseData(tcd1);

		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);

		return ret;
	}

	/**
	 * Builds the MASTER_CHIP_OK parameter list with one more entry at the end.
	 */
	public static PinpadTestCase MASTER_CHIP_OK_Z3() {
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		TestCaseData tcd1 = new TestCaseData("CHIP OK 1",
				"MASTER CREDITO CHIP BANDA 3DES", "5123708104200992", "MASTER");
		tcd1.addParameters("NSF", "331962785");
		tcd1.addParameters("TJA", "5123708104200992");
		tcd1.addParameters("FDV", "1905");
		tcd1.addParameters("TC1",
				"B5123708104200992^PRUEBA PRUEBA POSNET3DES     ^1905101000000000000000000000");
		tcd1.addParameters("TC2", "5123708104200992=19051019390000000008");
		tcd1.addParameters("uNL", "1");
		tcd1.addParameters("CDSo", "010");
		tcd1.addParameters("CSE", "101");
		tcd1.addParameters("CBC", "000"); // cuotas
		tcd1.addParameters("PIN", "01234567890123456");
		tcd1.addParameters("NYA", "NOMBRE APELLIDO");
		tcd1.addParameters("MDI", "C");
		tcd1.addParameters("IDE", "0259472000011071");
		tcd1.addParameters("TDC", "N");
		tcd1.addParameters("TDE", "T");
		tcd1.addParameters(
				"EPT",
				"31857B758CBDF884FEE08938BBF407C2B774F5C8C0C40D8E670AF0729DD04ED2036FF1D8CE6C8BD3175B30BB50F4AEABB1B1C62DD83D61BD878CFCDE8A6A9B20EA4B18B2BE4CF19B5559A81AF249B8086E260DECB43A2A00C705678E9C4B9697");
		tcd1.addParameters("CPG", "ABCDF1234567890FCDBA");
		tcd1.addParameters("NSP", "001");
		tcd1.addParameters("PMK", "1");
		// Y03 is the only difference from MASTER_CHIP_OK. MASTER_CHIP_NOK uses the same key with
		// "FAIL".
		tcd1.addParameters("Y03", "Z3");

		tcr.addTestCaseData(tcd1);

		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);

		return ret;
	}

	/**
	 * The test name "CHIP OK 1" and the description are the same as in MASTER_CHIP_OK, so only the
	 * Y03 value added at the end sets this case apart.
	 */
	public static PinpadTestCase MASTER_CHIP_NOK() {
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		TestCaseData tcd1 = new TestCaseData("CHIP OK 1",
				"MASTER CREDITO CHIP BANDA 3DES", "5123708104200992", "MASTER");
		tcd1.addParameters("NSF", "331962785");
		tcd1.addParameters("TJA", "5123708104200992");
		tcd1.addParameters("FDV", "1905");
		tcd1.addParameters("TC1",
				"B5123708104200992^PRUEBA PRUEBA POSNET3DES     ^1905101000000000000000000000");
		tcd1.addParameters("TC2", "5123708104200992=19051019390000000008");
		tcd1.addParameters("uNL", "1");
		tcd1.addParameters("CDSo", "010");
		tcd1.addParameters("CSE", "101");
		tcd1.addParameters("CBC", "000"); // cuotas
		tcd1.addParameters("PIN", "01234567890123456");
		tcd1.addParameters("NYA", "NOMBRE APELLIDO");
		tcd1.addParameters("MDI", "C");
		tcd1.addParameters("IDE", "0259472000011071");
		tcd1.addParameters("TDC", "N");
		tcd1.addParameters("TDE", "T");
		tcd1.addParameters(
				"EPT",
				"31857B758CBDF884FEE08938BBF407C2B774F5C8C0C40D8E670AF0729DD04ED2036FF1D8CE6C8BD3175B30BB50F4AEABB1B1C62DD83D61BD878CFCDE8A6A9B20EA4B18B2BE4CF19B5559A81AF249B8086E260DECB43A2A00C705678E9C4B9697");
		tcd1.addParameters("CPG", "ABCDF1234567890FCDBA"); // codigo que renuncia
															// a la validacion
															// del pin
		tcd1.addParameters("NSP", "001");
		tcd1.addParameters("PMK", "1");
		// Same key as the Z3 case, with "FAIL" as its value.
		tcd1.addParameters("Y03", "FAIL");

		tcr.addTestCaseData(tcd1);

		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);

		return ret;
	}

	/**
	 * Adds a different extra key, Y0T with "ERROR", instead of Y03. The rest is the MASTER_CHIP_OK
	 * data.
	 */
	public static PinpadTestCase MASTER_CHIP_Y0T_COE27_impl() {
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		TestCaseData tcd1 = new TestCaseData("CHIP OK 1",
				"MASTER CREDITO CHIP BANDA 3DES", "5123708104200992", "MASTER");
		tcd1.addParameters("NSF", "331962785");
		tcd1.addParameters("TJA", "5123708104200992");
		tcd1.addParameters("FDV", "1905");
		tcd1.addParameters("TC1",
				"B5123708104200992^PRUEBA PRUEBA POSNET3DES     ^1905101000000000000000000000");
		tcd1.addParameters("TC2", "5123708104200992=19051019390000000008");
		tcd1.addParameters("uNL", "1");
		tcd1.addParameters("CDSo", "010");
		tcd1.addParameters("CSE", "101");
		tcd1.addParameters("CBC", "000"); // cuotas
		tcd1.addParameters("PIN", "01234567890123456");
		tcd1.addParameters("NYA", "NOMBRE APELLIDO");
		tcd1.addParameters("MDI", "C");
		tcd1.addParameters("IDE", "0259472000011071");
		tcd1.addParameters("TDC", "N");
		tcd1.addParameters("TDE", "T");
		tcd1.addParameters(
				"EPT",
				"31857B758CBDF884FEE08938BBF407C2B774F5C8C0C40D8E670AF0729DD04ED2036FF1D8CE6C8BD3175B30BB50F4AEABB1B1C62DD83D61BD878CFCDE8A6A9B20EA4B18B2BE4CF19B5559A81AF249B8086E260DECB43A2A00C705678E9C4B9697");
		tcd1.addParameters("CPG", "ABCDF1234567890FCDBA"); // codigo que renuncia
															// a la validacion
															// del pin
		tcd1.addParameters("NSP", "001");
		tcd1.addParameters("PMK", "1");
		tcd1.addParameters("Y0T", "ERROR");

		tcr.addTestCaseData(tcd1);

		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);

		return ret;
	}

	/**
	 * Adds four TestCaseData entries to one resolver, in the order written. Each MASTER_CHIP_OK_1
	 * call builds a new instance with the same contents, so the four entries are separate objects
	 * holding equal parameters. Adding or removing a call changes how many entries the resolver
	 * holds.
	 */
	public static PinpadTestCase MASTER_CHIP_OK_impl() {
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();

		tcr.addTestCaseData(POSNETVx820A0808TestCaseFactory.MASTER_CHIP_OK_1());

		tcr.addTestCaseData(POSNETVx820A0808TestCaseFactory.MASTER_CHIP_OK_1());
		tcr.addTestCaseData(POSNETVx820A0808TestCaseFactory.MASTER_CHIP_OK_1());
		tcr.addTestCaseData(POSNETVx820A0808TestCaseFactory.MASTER_CHIP_OK_1());

		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);

		return ret;
	}

	/**
	 * Because it is public, this set can be reused outside the class. Its values equal the
	 * MASTER_CHIP_OK data key for key, so the two must be edited together by hand if they are to
	 * stay equal.
	 */
	public static TestCaseData MASTER_CHIP_OK_1() {
		TestCaseData tcd1 = new TestCaseData("CHIP OK 1",
				"MASTER CREDITO CHIP BANDA 3DES", "5123708104200992", "MASTER");
		tcd1.addParameters("NSF", "331962785");
		tcd1.addParameters("TJA", "5123708104200992");
		tcd1.addParameters("FDV", "1905");
		tcd1.addParameters("TC1",
				"B5123708104200992^PRUEBA PRUEBA POSNET3DES     ^1905101000000000000000000000");
		tcd1.addParameters("TC2", "5123708104200992=19051019390000000008");
		tcd1.addParameters("uNL", "1");
		tcd1.addParameters("CDSo", "010");
		tcd1.addParameters("CSE", "101");
		tcd1.addParameters("CBC", "000"); // cuotas
		tcd1.addParameters("PIN", "01234567890123456");
		tcd1.addParameters("NYA", "NOMBRE APELLIDO");
		tcd1.addParameters("MDI", "C");
		tcd1.addParameters("IDE", "0259472000011071");
		tcd1.addParameters("TDC", "N");
		tcd1.addParameters("TDE", "T"); // compartida con tjap
		tcd1.addParameters(
				"EPT",
				"31857B758CBDF884FEE08938BBF407C2B774F5C8C0C40D8E670AF0729DD04ED2036FF1D8CE6C8BD3175B30BB50F4AEABB1B1C62DD83D61BD878CFCDE8A6A9B20EA4B18B2BE4CF19B5559A81AF249B8086E260DECB43A2A00C705678E9C4B9697");
		tcd1.addParameters("CPG", "ABCDF1234567890FCDBA"); // codigo que renuncia
															// a la validacion
															// del pin
		tcd1.addParameters("NSP", "001");
		tcd1.addParameters("PMK", "1");
		return tcd1;
	}

	/**
	 * Creates a new emulator on every call. This is the only place the concrete emulator class is
	 * named, so changing the emulator for every case in the class means changing just this line.
	 */
	private static PinpadEmulator getPinpadEmulator() {
		return new POSNETVx820A0808PinpadEmulator();
	}
}
