/*
 * Runs the same three chip tests as AllTests through JUnitReportTool, writing results to a
 * directory built from the two name parts.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V318B06;

import com.norvimex.vtolClientLib.junit.JUnitReportTool;

public class TestReportVisa318B06 {

	public static void main(String[] args) {
		JUnitReportTool report = new JUnitReportTool(
				JUnitReportTool.reportDirectory("Visa", "318B06"));

	    
		report.addTestCase(AmexChipResponseFieldTest.class);
		report.addTestCase(AmexChipUnableToGoOnlineTest.class);
		report.addTestCase(AmexChipNoCriptogramResponse.class);
		
		report.execute();
	}

}
