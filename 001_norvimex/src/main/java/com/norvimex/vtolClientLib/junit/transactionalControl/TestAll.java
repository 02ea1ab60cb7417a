/*
 * Adds four test classes to one named TestSuite, which a JUnit 3 runner obtains through the static
 * suite method.
 */
package com.norvimex.vtolClientLib.junit.transactionalControl;

import junit.framework.Test;
import junit.framework.TestSuite;

public class TestAll {

	public static Test suite(){
		TestSuite suite = new TestSuite("Test for EMV Kit AR 1.6 Driver PosnetVx820A0809");
		
		// Funcionalidad: Abrir descuento Sale
		suite.addTestSuite(WalletSale_Query_SycronizeCommit.class);
		suite.addTestSuite(WalletSale_Query_SycronizeRollback.class);
		suite.addTestSuite(WalletSaleSycronizeCommit.class);
		suite.addTestSuite(WalletSaleOk_Rollback.class);
		
		return suite;
	}
	
}
