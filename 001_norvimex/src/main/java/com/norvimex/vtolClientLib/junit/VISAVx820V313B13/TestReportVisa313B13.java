/*
 * Builds a JUnit report for the "Visa" / "313B13" test set by registering test case classes with a
 * JUnitReportTool and then running them. Registration only records classes, and nothing runs until
 * execute is called at the end.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V313B13;

import com.norvimex.vtolClientLib.junit.JUnitReportTool;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.BasicTransactions.MasterCardMSROK;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.BasicTransactions.VisaBandaOK;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.EncriptionTypes.Sale_Amex_Crypt_PrefixCript;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.EncriptionTypes.Sale_Amex_Crypt_RSA;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.EncriptionTypes.Sale_Master_Crypt_3DES_RSA;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.EncriptionTypes.Sale_Master_Crypt_RSA;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.EncriptionTypes.Sale_Visa_Crypt_Des_RSA;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.EncriptionTypes.Sale_Visa_Cypt_RSA;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.ExceptionBines.BinesExcepcionOK;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.RoutingTransaction.Sale_Master_Ruted_Prisma_DES;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.RoutingTransaction.Sale_Master_Ruted_Prisma_RSA;

public class TestReportVisa313B13 {

	public static void main(String[] args) 
	{
		// The output directory is derived from the pair "Visa" and "313B13" through
		// JUnitReportTool.reportDirectory.
		JUnitReportTool report = new JUnitReportTool ( 
				JUnitReportTool.reportDirectory("Visa","313B13"));
		// Classes are added one at a time, and a test class left out of this list is not part of
		// the report.
		report.addTestCase(EchoPP.class);
		
		report.addTestCase(VisaBandaOK.class);
		report.addTestCase(MasterCardMSROK.class);
		
		report.addTestCase(Sale_Amex_Crypt_PrefixCript.class);
		report.addTestCase(Sale_Amex_Crypt_RSA.class);
		report.addTestCase(Sale_Master_Crypt_3DES_RSA.class);
		report.addTestCase(Sale_Master_Crypt_RSA.class);
		report.addTestCase(Sale_Visa_Cypt_RSA.class);
		report.addTestCase(Sale_Visa_Crypt_Des_RSA.class);
		
		report.addTestCase(BinesExcepcionOK.class);
		
		report.addTestCase(Sale_Master_Ruted_Prisma_DES.class);
		report.addTestCase(Sale_Master_Ruted_Prisma_RSA.class);
		report.addTestCase(VisaVoidSaleNokSendAdvice.class);
		
		report.addTestCase( VisaOKSinCuenta.class );
		report.addTestCase( VentaCAUZ1.class );
		report.addTestCase( Y03_Fail.class );
		
		
		// The two cashback cases run the same pinpad flow and differ in which host the sale is
		// routed to.
		report.addTestCase( PinapdCashbackAmountPosnet.class );
		report.addTestCase( PinapdCashbackAmountPrisma.class );
	
		// execute is called once, after every addTestCase call, so that it sees the full list of
		// registered classes.
		report.execute();

	}
}
