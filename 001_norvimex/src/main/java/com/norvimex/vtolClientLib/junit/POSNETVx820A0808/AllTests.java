/*
 * Gathers the A0808 test classes into one JUnit 3 TestSuite, so a runner can execute them
 * together. They come from the sub-packages for basic transactions, encryption types, PEI
 * transactions, voucher printing and routing, plus three classes from this package. No state is
 * kept: each call to suite() builds a new suite from scratch.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808;

import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.BasicTransactions.SaleMaestroPin3Des;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.BasicTransactions.Sale_Master_and_Refund;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.BasicTransactions.Sale_Master_and_VoidRefund;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.BasicTransactions.Sale_Master_and_VoidSale;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.EncriptionTypes.Change_RSA_Configuration;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.EncriptionTypes.Sale_Amex_Crypt_Plain;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.EncriptionTypes.Sale_Amex_Crypt_RSA;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.EncriptionTypes.Sale_Master_Cript_3DES_RSA;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.EncriptionTypes.Sale_Master_Crypt_3DES;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.EncriptionTypes.Sale_Master_Crypt_Plain;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.EncriptionTypes.Sale_Master_Crypt_RSA;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.EncriptionTypes.Sale_Visa_Cript_DES;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.EncriptionTypes.Sale_Visa_Crypt_DES_RSA;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.EncriptionTypes.Sale_Visa_Crypt_Plain;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.EncriptionTypes.Sale_Visa_Crypt_RSA;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.PEITransaction.RefundPei_QueryPEI_PP_FD;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.PEITransaction.SalePeiCredit_NOK_PP_FD;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.PEITransaction.SalePeiOk_PP_FD;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.PrintVoucher.PrintTrxSalePEI_NOK;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.PrintVoucher.PrintTrxVoucherOK;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.RoutingTransaction.Sale_Amex_Ruted_Posnet_3Des;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.RoutingTransaction.Sale_Amex_Ruted_PrismaRSA;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.RoutingTransaction.Sale_Master_Ruted_Prisma_Plain;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.RoutingTransaction.Sale_Master_Ruted_Prisma_RSA;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.RoutingTransaction.Sale_Visa_Ruted_Posnet_3Des;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.RoutingTransaction.Sale_Visa_Ruted_Posnet_Plain;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.RoutingTransaction.Sale_Visa_Ruted_Posnet_RSA;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Holds no fields; only the static suite method matters.
 */
public class AllTests {

	/**
	 * JUnit 3 runners look for a public static method named suite that returns Test, so this
	 * signature has to stay as it is for the class to be found.
	 */
	public static Test suite(){
		// The name is only the label runners show for the suite; it does not affect which tests
		// run.
		TestSuite suite = new TestSuite("Test for EMV Kit AR 1.6");
		//$JUnit-BEGIN$
		suite.addTestSuite(Sale_Master_and_Refund.class);
		// addTestSuite turns the class into a suite of its public test methods, so every such
		// method of each listed class runs.
		suite.addTestSuite(Sale_Master_and_VoidSale.class);
		suite.addTestSuite(Sale_Master_and_VoidRefund.class);
		// Classes run in the order they are added, so the RSA encryption cases here run before the
		// DES, 3DES and plain ones listed further down.
		suite.addTestSuite(Sale_Visa_Crypt_DES_RSA.class);
		suite.addTestSuite(Sale_Master_Cript_3DES_RSA.class);
		suite.addTestSuite(Sale_Visa_Crypt_RSA.class);
		suite.addTestSuite(Sale_Master_Crypt_RSA.class);
		suite.addTestSuite(Sale_Amex_Crypt_RSA.class);
		// The PEI cases follow the RSA group and run before the routing cases.
		suite.addTestSuite(RefundPei_QueryPEI_PP_FD.class);
		suite.addTestSuite(SalePeiOk_PP_FD.class);
		suite.addTestSuite(SalePeiCredit_NOK_PP_FD.class);
		// The routing cases start here and switch between the Posnet and Prisma variants in the
		// order written.
		suite.addTestSuite(Sale_Visa_Ruted_Posnet_3Des.class);
		suite.addTestSuite(Sale_Master_Ruted_Prisma_RSA.class);
		suite.addTestSuite(Sale_Amex_Ruted_Posnet_3Des.class);
		suite.addTestSuite(Sale_Amex_Ruted_PrismaRSA.class);
		suite.addTestSuite(Sale_Visa_Ruted_Posnet_RSA.class);
		// The RSA configuration change runs after the routing cases and before the DES, 3DES and
		// plain encryption cases that follow.
		suite.addTestSuite(Change_RSA_Configuration.class);
		suite.addTestSuite(SaleMaestroPin3Des.class);
		suite.addTestSuite(Sale_Visa_Cript_DES.class);
		suite.addTestSuite(Sale_Master_Crypt_3DES.class);
		suite.addTestSuite(Sale_Visa_Crypt_Plain.class);
		suite.addTestSuite(Sale_Master_Crypt_Plain.class);
		suite.addTestSuite(Sale_Amex_Crypt_Plain.class);
		suite.addTestSuite(Sale_Master_Ruted_Prisma_Plain.class);
		suite.addTestSuite(Sale_Visa_Ruted_Posnet_Plain.class);
		// The voucher printing cases run near the end, just before the three classes from this
		// package.
		suite.addTestSuite(PrintTrxVoucherOK.class);
		suite.addTestSuite(PrintTrxSalePEI_NOK.class);
		// This class and the two after it belong to this same package, which is why no import
		// lines exist for them.
		suite.addTestSuite(PinpadCashbackAmountPosnet.class);
		suite.addTestSuite(PinpadCashbackAmountPrisma.class);
		suite.addTestSuite(OriginalTrxRejectedEmvAdvice.class);
		//$JUnit-END$
		return suite;
	}
}
