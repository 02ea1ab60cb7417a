/*
 * Builds a JUnit report for the Visa 319B05 cases. It registers sixteen test classes, all imported
 * from the advice subpackage, with a JUnitReportTool and then executes it. The tool gets a
 * directory derived from the Visa and 319B05 labels. Classes are added one at a time, and execute
 * is called only after the last one is added.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V319B05;

import com.norvimex.vtolClientLib.junit.JUnitReportTool;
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

/**
 * Generación del reporte JUnit de los casos Visa 319B05.
 * 
 *
 */
public class TestReportVisa319B05 {
	
	public static void main(String[] args) {
		// The report location comes from JUnitReportTool.reportDirectory, given the Visa and
		// 319B05 labels.
		JUnitReportTool report = new JUnitReportTool(JUnitReportTool.reportDirectory("Visa","319B05") );
		
		// Contactless cases with ENC1 in their names: four classes.
		report.addTestCase(CTLS_ENC1_SaleVisaOk.class);
		report.addTestCase(CTLS_ENC1_SaleVisaNOk.class);
		report.addTestCase(CTLS_ENC1_RejectedZ1.class);
		report.addTestCase(CTLS_ENC1_ApprovedY1.class);
		
		// Chip cases with ENC1, plus Chip_LotDefinitionError: seven classes.
		report.addTestCase(Chip_ENC1_SaleOk.class);
		report.addTestCase(Chip_ENC1_SaleNOk.class);
		report.addTestCase(Chip_ENC1_RejectedZ1.class);
		report.addTestCase(Chip_ENC1_ApprovedY1.class);
		report.addTestCase(Chip_ENC1_RejectedZ3.class);
		report.addTestCase(Chip_ENC1_ApprovedY3.class);
		report.addTestCase(Chip_LotDefinitionError.class);
		
		// Chip cases with ENC0: five classes, bringing the total to sixteen.
		report.addTestCase(Chip_ENC0_SaleNOk.class);
		report.addTestCase(Chip_ENC0_RejectedZ1.class);
		report.addTestCase(Chip_ENC0_ApprovedY1.class);
		report.addTestCase(Chip_ENC0_RejectedZ3.class);
		report.addTestCase(Chip_ENC0_ApprovedY3.class);
		
		// Called last, so all sixteen registrations are in place; a new case needs its addTestCase
		// line above this call.
		report.execute();
	}
}
