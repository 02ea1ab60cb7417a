/*
 * Groups the two POSNET Vx8203 DES scenario classes into one JUnit 3 suite, found by runners
 * through the static suite method.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx8203DES;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite() {
	    TestSuite suite = new TestSuite("Test for EMV Kit AR");
	    //$JUnit-BEGIN$
	        suite.addTestSuite(PosnetSaleWithAutorizacionTelAndZ3.class);
	        suite.addTestSuite(PosnetVoidSaleNokSendAdvice.class);
	    //$JUnit-END$
	    return suite;
	}
}
