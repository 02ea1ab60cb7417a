/*
 * Supplies fixtures for the POSNET Vx8203 DES pinpad emulator. Each TestCaseData method fills in
 * one VISA chip card's parameters. Each PinpadTestCase method puts one or more of these, in the
 * order added, into a SequenceTestCaseResolver and pairs it with a new emulator. Every call builds
 * fresh objects, so the test classes call these methods again to read expected values such as CPG.
 * Editing a value here therefore changes both what the emulator is given and what the tests
 * expect.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx8203DES;

import com.norvimex.vtol.ar.client.test.pinpad.posnet.POSNETVx8203DESPinpadEmulator;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.SequenceTestCaseResolver;
import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;
import com.norvimex.vtolClientLib.test.pinpad.emul.TestCaseData;

public class POSNETVx8203DESTestCaseFactory {

	
	public static TestCaseData CHIP_OK_1()
	{
		// The card number matches TJA; the tests expect its first six digits 450799, its last four
		// 7787 and the masked form 450799******7787.
		TestCaseData tcd1 = new TestCaseData("CHIP VISA OK 1","VISA CREDITO CHIP","4507990000977787","VISA");
		 
		tcd1.addParameters("TJA","4507990000977787");
		tcd1.addParameters("CDSo","123");
		tcd1.addParameters("FDV","1905");
		tcd1.addParameters("CSE","201");
		tcd1.addParameters("CBC","000");
		tcd1.addParameters("PIN","01234567890123456");
		tcd1.addParameters("NYA","PRUEBA PRUEBA");
		// TC2 is passed as two parts, the first with a leading space; CHIP2_OK_Z3_IN_Y03 passes it
		// as one string joined by '='.
		tcd1.addParameters("TC2"," 4507990000977787","19051019390000000008;");
		tcd1.addParameters("MDI","C");
		tcd1.addParameters("CPG","82025C009F2608E05020E61529B8289F2701809F360200F59F100706010A03A0A8009F1E083137393939393931950540800080009F3303E0F8C89F34031E03009F370419741D9E5F25031504019A031603179F02060000000765989C0100");
		tcd1.addParameters("CRE","00");
		// CAU is empty in this fixture; PosnetVoidSaleNokSendAdvice gets this fixture first, then
		// CHIP_OK_Z3_IN_Y03.
		tcd1.addParameters("CAU","");
		tcd1.addParameters("NSP","000");
		tcd1.addParameters("AID","A0000000031010");
		tcd1.addParameters("APN","5649534120434C4153534943");
		tcd1.addParameters("IDE","0259472000011071");
		return tcd1;
	}
	
	public static TestCaseData CHIP_OK_Z3_IN_Y03()
	{
		// Same values as CHIP_OK_1, except that CAU is replaced by per-command keys: empty for Y02
		// and "Z3" for Y03.
		TestCaseData tcd1 = new TestCaseData("CHIP VISA OK 1","VISA CREDITO CHIP","4507990000977787","VISA");
		
		tcd1.addParameters("TJA","4507990000977787");
		tcd1.addParameters("CDSo","123");
		tcd1.addParameters("FDV","1905");
		tcd1.addParameters("CSE","201");
		tcd1.addParameters("CBC","000");
		tcd1.addParameters("PIN","01234567890123456");
		tcd1.addParameters("NYA","PRUEBA PRUEBA");
		tcd1.addParameters("TC2"," 4507990000977787","19051019390000000008;");
		tcd1.addParameters("MDI","C");
		// PosnetVoidSaleNokSendAdvice expects this exact CPG in field 102 of the RejectedEMVAdvice
		// sent to the server.
		tcd1.addParameters("CPG","82025C009F2608E05020E61529B8289F2701809F360200F59F100706010A03A0A8009F1E083137393939393931950540800080009F3303E0F8C89F34031E03009F370419741D9E5F25031504019A031603179F02060000000765989C0100");		
		tcd1.addParameters("CRE","00");
		tcd1.addParameters("Y02_CAU","");
		tcd1.addParameters("Y03_CAU","Z3");
		tcd1.addParameters("NSP","000");
		tcd1.addParameters("AID","A0000000031010");
		tcd1.addParameters("APN","5649534120434C4153534943");
		tcd1.addParameters("IDE","0259472000011071");
		return tcd1;
	}
	
	public static TestCaseData CHIP2_OK_Z3_IN_Y03()
	{
		// CAU, CRE and CPG use Y02_ and Y03_ prefixed keys here, and the Y03 CPG is left empty.
		TestCaseData tcd1 = new TestCaseData("CHIP VISA OK 1","VISA CREDITO CHIP","4507990000977787","VISA");
		
		tcd1.addParameters("INI","0");
		tcd1.addParameters("SOP","QT820240");
		tcd1.addParameters("APP","A0702");
		tcd1.addParameters("KRL","Ver 6.2.0");
		tcd1.addParameters("MDI","C");
		tcd1.addParameters("TJA","4507990000977787");
		tcd1.addParameters("CSE","201");
		tcd1.addParameters("CBC","000");
		tcd1.addParameters("REG","000001");
		tcd1.addParameters("SHA","7EFF21C27CF6EF3248618EEA9A3721F30B2DFE05");
		tcd1.addParameters("FDV","1905");
		tcd1.addParameters("TC1","");
		tcd1.addParameters("TC2","4507990000977787=19051019390000000008;");
		tcd1.addParameters("uNL","1");
		tcd1.addParameters("NSF","900459560");
		tcd1.addParameters("NSP","000");
		tcd1.addParameters("TDC","N");
		tcd1.addParameters("PIN","");
		tcd1.addParameters("APN","VISA CLASSIC");
		tcd1.addParameters("AID","A0000000031010");
		tcd1.addParameters("NYA","PRUEBA/BIN EMV");
		tcd1.addParameters("Y02_CAU","");
		tcd1.addParameters("Y03_CAU","Z3");			
		tcd1.addParameters("Y02_CRE","00");
		tcd1.addParameters("Y03_CRE","01");
		// PosnetSaleWithAutorizacionTelAndZ3 expects this value in field 102 of its
		// RejectedEMVAdvice.
		tcd1.addParameters("Y02_CPG","82025C009F260856BFF31D5598E3069F2701809F360200E99F100706010A03A0A8009F1E083130313032333937950500800080009F3303E0F0C89F34031E03009F3704CC44C1CF5F25031504019A031711029F02060000000388659F03060000000000009C0100");
		tcd1.addParameters("Y03_CPG","");
		
		return tcd1;
	}
	
	public static PinpadTestCase VISA_CHIP_OK_AND_CHIP_NOK_Z3()
	{
		// Fixtures are added in order: CHIP_OK_1 first, then the one carrying Z3 for Y03.
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		tcr.addTestCaseData(CHIP_OK_1());
		tcr.addTestCaseData(CHIP_OK_Z3_IN_Y03());
		
		PinpadTestCase ret = new PinpadTestCase();
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);
		
		return ret;
	}

	public static PinpadTestCase VISA_CHIP_NOK_Z3()
	{
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		// This case has a single fixture, so the resolver holds only CHIP2_OK_Z3_IN_Y03.
		tcr.addTestCaseData(CHIP2_OK_Z3_IN_Y03());
		
		PinpadTestCase ret = new PinpadTestCase();
		
		ret.setPinpadEmulator(getPinpadEmulator());
		ret.setTestCaseResolver(tcr);
		
		return ret;
	}

	/**
	 * Returns a new emulator on each call, so no two PinpadTestCase objects share one.
	 */
	private static PinpadEmulator getPinpadEmulator() {
		return new POSNETVx8203DESPinpadEmulator();
	}

}
