/*
 * Supplies scripted pinpad data for the sale-with-Z3 scenario and wraps it in a runnable pinpad
 * test case. CHIP_OK_Z3_IN_Y03 builds one TestCaseData whose string parameters are keyed by the
 * codes the emulator reads. VISA_CHIP_NOK_Z3 queues that single data set in a
 * SequenceTestCaseResolver and pairs it with a new emulator. Every call creates fresh objects, so
 * a test can call the data method again to read the expected values.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820VA0600;

import com.norvimex.vtol.ar.client.test.pinpad.posnet.POSNETVx820VA0600PinpadEmulator;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.SequenceTestCaseResolver;
import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;
import com.norvimex.vtolClientLib.test.pinpad.emul.TestCaseData;

public class POSNETVx820VA0600TestCaseFactory {

	public static TestCaseData CHIP_OK_Z3_IN_Y03() {
		
		
		//Venta SALE
		
		TestCaseData tcd1 = new TestCaseData("CHIP VISA OK 1","VISA CREDITO CHIP","4507990000977787","VISA");
		
		// The card number given to the constructor, TJA and the start of TC2 all use the same PAN,
		// and the test asserts its first six and last four digits.
		tcd1.addParameters("SOP", "QT820240");
		tcd1.addParameters("APP", "A0702");
		tcd1.addParameters("KRL", "Ver 6.2.0");
		tcd1.addParameters("MDI", "C");
		tcd1.addParameters("TJA", "4507990000977787");
		tcd1.addParameters("CSE", "201");
		tcd1.addParameters("CBC", "000");
		tcd1.addParameters("REG", "000001");
		tcd1.addParameters("SHA", "7EFF21C27CF6EF3248618EEA9A3721F30B2DFE05");
		tcd1.addParameters("FDV", "1905");
		tcd1.addParameters("TC1", "");
		tcd1.addParameters("TC2", "4507990000977787=19051019390000000008");
		tcd1.addParameters("uNL", "1");
		tcd1.addParameters("NSF", "900459560");
		tcd1.addParameters("NSP", "000");
		tcd1.addParameters("TDC", "N");
		tcd1.addParameters("PIN", "");
		
		tcd1.addParameters("APN", "VISA CLASSIC");
		tcd1.addParameters("AID", "A0000000031010");
		tcd1.addParameters("NYA", "PRUEBA/BIN EMV");
		
		// Keys prefixed Y02_ and Y03_ hold per-command values; here Y02 gets code 00 and Y03 gets
		// 01.
		tcd1.addParameters("Y02_CRE", "00");
		tcd1.addParameters("Y03_CRE", "01");
		
		// The test compares this exact string with field 102 of the advice sent to the server, so
		// both sides stay in step when it changes.
		tcd1.addParameters("Y02_CPG", "82025C009F260800C338B893E846419F2701809F360200F69F100706010A03A0A0009F1E083130313032333937950500800080009F3303E0F0C89F34031E03009F3704A468E8E05F25031504019A031711069F02060000000388659F03060000000000009C0100");
		tcd1.addParameters("Y03_CPG", "");
		
		tcd1.addParameters("Y02_CAU", "");
		// Only Y03 returns a CAU value, Z3; Y02 returns an empty one.
		tcd1.addParameters("Y03_CAU", "Z3");
		
		return tcd1;
		
	}
	
	public static PinpadTestCase VISA_CHIP_NOK_Z3() {
		
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		
		// Only one data set is queued in the resolver.
		tcr.addTestCaseData(CHIP_OK_Z3_IN_Y03());
		
		PinpadTestCase ret = new PinpadTestCase();
		
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);
		
		return ret;
	}
	
	private static PinpadEmulator getPinpadEmulator() {
			
		return new POSNETVx820VA0600PinpadEmulator();
		
	}
}
