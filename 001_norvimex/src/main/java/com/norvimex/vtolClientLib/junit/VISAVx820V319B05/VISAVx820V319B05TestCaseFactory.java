/*
 * Builds ready-to-run pinpad test cases. Each public factory fills one TestCaseData with string
 * parameters keyed by short codes and adds it as the only entry of a new SequenceTestCaseResolver.
 * It then wraps that resolver, together with a fresh emulator from getPinpadEmulator, in a new
 * PinpadTestCase. Every call creates new objects, so two test cases never share resolver or
 * emulator instances. The factories differ only in the values they set, and VISA_CHIP_CAU takes
 * four of them from its arguments.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V319B05;

import com.norvimex.vtol.ar.client.test.pinpad.visa.VISAVx820V319B05PinpadEmulator;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.SequenceTestCaseResolver;
import com.norvimex.vtolClientLib.test.pinpad.emul.PinpadEmulator;
import com.norvimex.vtolClientLib.test.pinpad.emul.TestCaseData;

public class VISAVx820V319B05TestCaseFactory {
	
	/**
	 * Chip case with MDI "C" and PVF "1" that supplies a PIN value. It is the only factory here
	 * that sets no APN key; the other four all add one.
	 */
	public static PinpadTestCase MASTER_CHIP_DES_NO_APN () {
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		TestCaseData tcd1=new TestCaseData("Master","MASTER CHIP DES","5123708104200992","MASTERCARD");

		tcd1.addParameters("TJA","5123708104200992");
		tcd1.addParameters("CDSo","010");		
		
		tcd1.addParameters("FDV","2512");		
		tcd1.addParameters("CSE","101");
		tcd1.addParameters("CBC","000");			
		tcd1.addParameters("PIN","01234567890123456");
		
		tcd1.addParameters("NYA","NOMBRE APELLIDO");
		
		// TC1 and TC2 repeat the TJA digits and the FDV value "2512", so change all of them
		// together to keep the card data consistent.
		tcd1.addParameters("TC1","B5123708104200992^PRUEBA PRUEBA POSNET3DES     ^2512101000000000000000000000");
		tcd1.addParameters("TC2"," 5123708104200992=25121019390000000008");

		
		tcd1.addParameters("MDI","C");//chip		
		tcd1.addParameters("IDE","0259472000011071");		
		tcd1.addParameters("TDC","N");

		
		tcd1.addParameters("CPG","ABCDF1234567890FCDBA");
		
		tcd1.addParameters("NSP","001");
		tcd1.addParameters("PMK","1");
		tcd1.addParameters("AID","A0000000031010");
		tcd1.addParameters("EPT","3175C86AB88401CA23F42EAAE29291FB78F2CF98446B03EEE2");
		
		tcd1.addParameters("PVF","1");
		
		
		// Only one TestCaseData is added, so the resolver gets a single entry.
		tcr.addTestCaseData(tcd1);
		
		
		
	    // The emulator and the resolver are both set before returning, so callers receive a fully
	    // wired test case.
	    PinpadTestCase ret = new PinpadTestCase();
        ret.setPinpadEmulator( getPinpadEmulator());
        ret.setTestCaseResolver(tcr);
		
		return ret;
		
	}
	/**
	 * Contactless case with MDI "L" and PVF "0" that sets no PIN key. CPG and EPT hold the same
	 * string. TJA is masked, while TC2 carries the full digits.
	 */
	public static PinpadTestCase VISA_CTLS_OK () {
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		TestCaseData tcd1=new TestCaseData("VISA CONTACTLESS OK","TARJETA SIN DECISION DEL CHIP","47617310****0027","VISA");
	
		tcd1.addParameters("TJA","47617310****0027");		
		tcd1.addParameters("CSE","201");
		tcd1.addParameters("CBC","000");
		tcd1.addParameters("NYA"," ");
		tcd1.addParameters("REG","000007");
		
		tcd1.addParameters("MDI","L");
		tcd1.addParameters("FDV","2412");
		tcd1.addParameters("TC2","4761731000000027=24124761731000000027");
		tcd1.addParameters("uNL","1");
		tcd1.addParameters("NSF","325-429-672");
		tcd1.addParameters("CPG", "5F250300000082020020950500000000009A032001039C01009F02060000000015009F03060000000000009F10201F220100A000000000000000000000000000000000000000000000000000000");
		tcd1.addParameters("EPT", "5F250300000082020020950500000000009A032001039C01009F02060000000015009F03060000000000009F10201F220100A000000000000000000000000000000000000000000000000000000");
		tcd1.addParameters("CRE","00");

		tcd1.addParameters("NSP","001");
		tcd1.addParameters("AID","A0000000031010");
		tcd1.addParameters("APN","56495341204352454449540000000000");
		
		tcd1.addParameters("TDC","N");
		tcd1.addParameters("PVF","0");
		
		tcr.addTestCaseData(tcd1);
		
		
		
	    PinpadTestCase ret = new PinpadTestCase();
        ret.setPinpadEmulator( getPinpadEmulator());
        ret.setTestCaseResolver(tcr);
		
		return ret;
		
	}
	
	/**
	 * Same parameters as VISA_CTLS_OK, except MDI is "C", PVF is "1" and a PIN key is added. Keep
	 * the shared values in step when editing either method.
	 */
	public static PinpadTestCase VISA_CHIP_OK () {
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		TestCaseData tcd1=new TestCaseData("VISA CONTACTLESS OK","TARJETA SIN DECISION DEL CHIP","47617310****0027","VISA");
	
		tcd1.addParameters("TJA","47617310****0027");		
		tcd1.addParameters("CSE","201");
		tcd1.addParameters("CBC","000");
		tcd1.addParameters("NYA"," ");
		tcd1.addParameters("REG","000007");
		
		tcd1.addParameters("MDI","C");
		tcd1.addParameters("FDV","2412");
		tcd1.addParameters("TC2","4761731000000027=24124761731000000027");
		tcd1.addParameters("uNL","1");
		tcd1.addParameters("NSF","325-429-672");
		tcd1.addParameters("CPG", "5F250300000082020020950500000000009A032001039C01009F02060000000015009F03060000000000009F10201F220100A000000000000000000000000000000000000000000000000000000");
		tcd1.addParameters("EPT", "5F250300000082020020950500000000009A032001039C01009F02060000000015009F03060000000000009F10201F220100A000000000000000000000000000000000000000000000000000000");
		tcd1.addParameters("CRE","00");

		tcd1.addParameters("NSP","001");
		tcd1.addParameters("AID","A0000000031010");
		tcd1.addParameters("APN","56495341204352454449540000000000");
		
		tcd1.addParameters("TDC","N");
		tcd1.addParameters("PVF","1");
		tcd1.addParameters("PIN","00005555555584689");
		tcr.addTestCaseData(tcd1);
		
		
		
	    PinpadTestCase ret = new PinpadTestCase();
        ret.setPinpadEmulator( getPinpadEmulator());
        ret.setTestCaseResolver(tcr);
		
		return ret;
		
	}	
	
	/**
	 * Parameterised variant in which the mdi, cre, cau and instance arguments become the MDI, CRE,
	 * CAU and "instance" values. For example, VISA_CHIP_CAU("123456", "00", "C", "1") yields a
	 * chip case with CRE "00". EPT here is a shorter string than CPG, and no PIN key is set.
	 */
	public static PinpadTestCase VISA_CHIP_CAU (String cau, String cre, String mdi, String instance) {
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		TestCaseData tcd1=new TestCaseData("VISA CONTACTLESS OK","TARJETA SIN DECISION DEL CHIP","47617310****0027","VISA");
	
		tcd1.addParameters("TJA","47617310****0027");		
		tcd1.addParameters("CSE","201");
		tcd1.addParameters("CBC","000");
		tcd1.addParameters("NYA"," ");
		tcd1.addParameters("REG","000007");
		
		tcd1.addParameters("MDI",mdi);
		tcd1.addParameters("FDV","2412");
		tcd1.addParameters("TC2","4761731000000027=24124761731000000027");
		tcd1.addParameters("uNL","1");
		tcd1.addParameters("NSF","325-429-672");
		tcd1.addParameters("CPG", "5F250300000082020020950500000000009A032001039C01009F02060000000015009F03060000000000009F10201F220100A000000000000000000000000000000000000000000000000000000");
		tcd1.addParameters("EPT", "315F250300000082020020950500000000009A032001039C01009F02060000000015009F03060000000000009F10201F220100");
		tcd1.addParameters("CRE",cre);
		tcd1.addParameters("CAU",cau);
		tcd1.addParameters("NSP","001");
		tcd1.addParameters("AID","A0000000031010");
		tcd1.addParameters("APN","56495341204352454449540000000000");
		
		tcd1.addParameters("TDC","N");
		tcd1.addParameters("PVF","0");
		
		// Y03 receives the same cau argument as CAU, so the two keys always match.
		tcd1.addParameters("Y03",cau);
		tcd1.addParameters("instance",instance);
		
		tcr.addTestCaseData(tcd1);
		
		
		PinpadTestCase ret = new PinpadTestCase();
        ret.setPinpadEmulator( getPinpadEmulator());
        ret.setTestCaseResolver(tcr);
		
		
		return ret;
		
	}

	
	
	/**
	 * Contactless case with MDI "L" and PVF "1" but no PIN key. The constructor gets the full card
	 * number while TJA holds a masked form. CBC is "027" here instead of "000", and AID and APN
	 * differ from the other factories.
	 */
	public static PinpadTestCase MASTERCARD_CTLS_OK () {
		SequenceTestCaseResolver tcr = new SequenceTestCaseResolver();
		TestCaseData tcd1=new TestCaseData("MASTERCARD CONTACTLESS","Mastercard ContactLess","5505683203512258","MASTERCARD");

		
		tcd1.addParameters("TJA","550568******2258");
		tcd1.addParameters("CSE","201");
		tcd1.addParameters("CBC","027");
		tcd1.addParameters("NYA"," ");
		tcd1.addParameters("REG","000001");
		
		tcd1.addParameters("MDI","L");
		tcd1.addParameters("FDV","2412");		
		tcd1.addParameters("TC2","5505683203512258=24125505683203512258");
		tcd1.addParameters("uNL","1");
		tcd1.addParameters("NSF","526093595");
		tcd1.addParameters("CPG", "820219809F260820481D8924F67FD19F2701809F3602010C9F10120110A04001220000000000000000000000FF9F1E083739313836343431950500000080009F33030008089F34031F0302");
		tcd1.addParameters("EPT", "DE05439B21534CB8882AF7E6E178F6802545F72016FD370A2985D6094C0BED9B");	
		tcd1.addParameters("CRE","00");
		


		tcd1.addParameters("NSP","001");
		tcd1.addParameters("AID","A0000000041010");
		tcd1.addParameters("APN","000041010");
		tcd1.addParameters("TDC","N");
		tcd1.addParameters("PVF","1");
		
		
		
		tcr.addTestCaseData(tcd1);
		
		
		
		
	    PinpadTestCase ret = new PinpadTestCase();
        ret.setPinpadEmulator( getPinpadEmulator());
        ret.setTestCaseResolver(tcr);
		
		return ret;
		
	}	
	
	/**
	 * Returns a new VISAVx820V319B05PinpadEmulator on every call, typed as PinpadEmulator.
	 * Changing this one method swaps the emulator used by every factory above.
	 */
	private static PinpadEmulator getPinpadEmulator() {
		return  new VISAVx820V319B05PinpadEmulator();
	}
	
	

}
