/*
 * Builds a JUnit 3 suite named for the PosnetVx820A0809 driver that runs eight test classes of
 * this package in the order they are added; the JUnit-BEGIN/END markers enclose that list.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0809;

import junit.framework.Test;
import junit.framework.TestSuite;

public class TestAll {

  public static Test suite(){
    TestSuite suite= new TestSuite("Test for EMV Kit AR 1.6 Driver PosnetVx820A0809");
    //$JUnit-BEGIN$
    suite.addTestSuite(SyncErrorS02.class);
    suite.addTestSuite(Sale_Master_CTLS_Single_Interaction.class);
    suite.addTestSuite(Error_Provider_Pos_Code.class);
    suite.addTestSuite(Sale_CTLS_MC_Y1.class);
    suite.addTestSuite(Sale_CTLS_MC_Z1.class);
    suite.addTestSuite(Error_CTLS_InputMode.class);
    suite.addTestSuite(TimeoutPinpad.class);
    suite.addTestSuite(SalePEI_PP_QueryPEI.class);
    //$JUnit-END$
    return suite;
  }

}
