/*
 * Runs the same eight test classes as TestAll through a JUnitReportTool, which is set up with the
 * directory that reportDirectory builds from FD and A0809; all classes are added before execute is
 * called.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0809;

import com.norvimex.vtolClientLib.junit.JUnitReportTool;

public class TestReportFirstDataA0809 {

  public static void main(String[] args){
    final JUnitReportTool report = new JUnitReportTool(JUnitReportTool.
        reportDirectory("FD", "A0809"));
    report.addTestCase(SyncErrorS02.class);
    report.addTestCase(Sale_Master_CTLS_Single_Interaction.class);
    report.addTestCase(Error_Provider_Pos_Code.class);
    report.addTestCase(Sale_CTLS_MC_Y1.class);
    report.addTestCase(Sale_CTLS_MC_Z1.class);
    report.addTestCase(Error_CTLS_InputMode.class);
    report.addTestCase(TimeoutPinpad.class);
    report.addTestCase(SalePEI_PP_QueryPEI.class);
    report.execute();
  }
}
