/*
 * Groups the three chip-card sale tests of this package into one JUnit 3 suite, which a runner
 * gets by calling suite().
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V318B06;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for EMV Kit AR 1.7 Driver Prisma 318B06");
		suite.addTestSuite(AmexChipResponseFieldTest.class);
		suite.addTestSuite(AmexChipUnableToGoOnlineTest.class);
		suite.addTestSuite(AmexChipNoCriptogramResponse.class);
		return suite;
	}

}
