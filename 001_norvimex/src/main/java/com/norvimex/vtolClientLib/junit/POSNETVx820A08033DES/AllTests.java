/*
 * Gathers the four POSNET Vx820 test classes into one JUnit 3 suite; suite() is the static entry
 * point a JUnit runner calls, and the classes run in the order they are added.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A08033DES;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for EMV Kit AR");
		suite.addTestSuite(PosnetSaleWithMagneticBandMASTER.class);
		suite.addTestSuite(PosnetSaleWithChipMASTER.class);
		suite.addTestSuite(PosnetSaleWithChipAMEX.class);
		suite.addTestSuite(BinesExcepcionOK.class);
		return suite;
	}
}
