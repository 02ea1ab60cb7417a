/*
 * Groups the driver 319B05 test classes into one JUnit 3 suite. suite() creates a named TestSuite
 * and adds each class in a fixed order: plain contactless cases first, then encrypted contactless
 * cases, then chip cases with encryption type 1 and then type 0.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V319B05;

import com.norvimex.vtolClientLib.junit.VISAVx820V319B05.advice.CTLS_ENC1_ApprovedY1;
import com.norvimex.vtolClientLib.junit.VISAVx820V319B05.advice.CTLS_ENC1_RejectedZ1;
import com.norvimex.vtolClientLib.junit.VISAVx820V319B05.advice.CTLS_ENC1_SaleVisaNOk;
import com.norvimex.vtolClientLib.junit.VISAVx820V319B05.advice.CTLS_ENC1_SaleVisaOk;
import com.norvimex.vtolClientLib.junit.VISAVx820V319B05.advice.Chip_ENC0_ApprovedY1;
import com.norvimex.vtolClientLib.junit.VISAVx820V319B05.advice.Chip_ENC0_ApprovedY3;
import com.norvimex.vtolClientLib.junit.VISAVx820V319B05.advice.Chip_ENC0_RejectedZ1;
import com.norvimex.vtolClientLib.junit.VISAVx820V319B05.advice.Chip_ENC0_RejectedZ3;
import com.norvimex.vtolClientLib.junit.VISAVx820V319B05.advice.Chip_ENC0_SaleNOk;
import com.norvimex.vtolClientLib.junit.VISAVx820V319B05.advice.Chip_ENC1_ApprovedY1;
import com.norvimex.vtolClientLib.junit.VISAVx820V319B05.advice.Chip_ENC1_ApprovedY3;
import com.norvimex.vtolClientLib.junit.VISAVx820V319B05.advice.Chip_ENC1_RejectedZ1;
import com.norvimex.vtolClientLib.junit.VISAVx820V319B05.advice.Chip_ENC1_RejectedZ3;
import com.norvimex.vtolClientLib.junit.VISAVx820V319B05.advice.Chip_ENC1_SaleNOk;
import com.norvimex.vtolClientLib.junit.VISAVx820V319B05.advice.Chip_ENC1_SaleOk;
import com.norvimex.vtolClientLib.junit.VISAVx820V319B05.advice.Chip_LotDefinitionError;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	/**
	 * JUnit 3 runners look up this static suite() method by name and run the suite it returns.
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite(
				"Test for EMV Kit AR 1.7 Driver Prisma 319B05");

		// Contactless cases without an ENC prefix: approval, wrong provider code, two cross-host
		// routings and a Z1 result.
		suite.addTestSuite(SaleCTLSVisaOk.class);
		suite.addTestSuite(CTLSWrongProviderCode.class);
		suite.addTestSuite(CTLSVisaToPosnet.class);
		suite.addTestSuite(CTLSMasterToPrisma.class);
		suite.addTestSuite(CTLSRejectedZ1.class);

		// Contactless cases that use encryption type 1.
		suite.addTestSuite(CTLS_ENC1_SaleVisaOk.class);
		suite.addTestSuite(CTLS_ENC1_SaleVisaNOk.class);
		suite.addTestSuite(CTLS_ENC1_RejectedZ1.class);
		suite.addTestSuite(CTLS_ENC1_ApprovedY1.class);

		// Chip cases with encryption type 1, including the lot definition error case.
		suite.addTestSuite(Chip_ENC1_SaleOk.class);
		suite.addTestSuite(Chip_ENC1_SaleNOk.class);
		suite.addTestSuite(Chip_ENC1_RejectedZ1.class);
		suite.addTestSuite(Chip_ENC1_ApprovedY1.class);
		suite.addTestSuite(Chip_ENC1_RejectedZ3.class);
		suite.addTestSuite(Chip_ENC1_ApprovedY3.class);
		suite.addTestSuite(Chip_LotDefinitionError.class);
		
		// Chip cases with encryption type 0; this group has no SaleOk case, unlike the type 1
		// group above.
		suite.addTestSuite(Chip_ENC0_SaleNOk.class);
		suite.addTestSuite(Chip_ENC0_RejectedZ1.class);
		suite.addTestSuite(Chip_ENC0_ApprovedY1.class);
		suite.addTestSuite(Chip_ENC0_RejectedZ3.class);
		suite.addTestSuite(Chip_ENC0_ApprovedY3.class);
		return suite;
	}

}
