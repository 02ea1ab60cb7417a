/*
 * Builds a JUnit 3 suite for this package that runs exactly one test class.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820VA0600;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite() {
		
		TestSuite suite = new TestSuite ("Test for EMV Kit AR");
		
		suite.addTestSuite(PosnetSaleWithAutorizacionTelAndZ3.class);
		
		return suite;
	}

}
