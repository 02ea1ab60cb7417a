/*
 * Builds a JUnit report for the FD / A0808 test suite and runs it. A JUnitReportTool is created
 * with the directory that reportDirectory derives from the two codes "FD" and "A0808". Test
 * classes are then registered in groups: basic transactions, cryptography, PEI, host routing, RSA
 * configuration, Maestro, plain sends, voucher printing, cashback and rejected EMV advice. execute
 * is called only once every class has been registered.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808;

import com.norvimex.vtolClientLib.junit.JUnitReportTool;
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

public class TestReportFirstDataA0808{

	/**
	 * Takes no arguments from the command line. Everything the run uses is fixed in the body, so
	 * adding or removing a scenario means editing the list of addTestCase calls.
	 */
	public static void main(String[] args) {
		// The report location comes from JUnitReportTool.reportDirectory rather than a literal
		// path, so every registered case writes under the same directory derived from the "FD" and
		// "A0808" codes.
		JUnitReportTool report = new JUnitReportTool(JUnitReportTool.reportDirectory("FD","A0808"));
		// Basic Trx
		report.addTestCase(Sale_Master_and_Refund.class);
		// Each addTestCase call receives a Class object, not an instance, so creating and running
		// the test is left to JUnitReportTool.
		report.addTestCase(Sale_Master_and_VoidSale.class);
		report.addTestCase(Sale_Master_and_VoidRefund.class);

		//Criptografía
		report.addTestCase(Sale_Visa_Crypt_DES_RSA.class);
		// The DES/RSA and 3DES/RSA cases are registered ahead of the RSA-only cases for Visa,
		// Master and Amex.
		report.addTestCase(Sale_Master_Cript_3DES_RSA.class);
		report.addTestCase(Sale_Visa_Crypt_RSA.class);
		report.addTestCase(Sale_Master_Crypt_RSA.class);
		report.addTestCase(Sale_Amex_Crypt_RSA.class);

		// PEI
		report.addTestCase(RefundPei_QueryPEI_PP_FD.class);
		report.addTestCase(SalePeiOk_PP_FD.class);
		report.addTestCase(SalePeiCredit_NOK_PP_FD.class);

		// Ruteo por Host
		report.addTestCase(Sale_Visa_Ruted_Posnet_3Des.class);
		// Routing cases mix the POSNET and Prisma hosts with 3DES and RSA, giving each card brand
		// at least one routed run here. Plain routing is registered further down.
		report.addTestCase(Sale_Master_Ruted_Prisma_RSA.class);
		report.addTestCase(Sale_Amex_Ruted_Posnet_3Des.class);
		report.addTestCase(Sale_Amex_Ruted_PrismaRSA.class);
		report.addTestCase(Sale_Visa_Ruted_Posnet_RSA.class);

		//Configuracion por Host para Criptografia.
		report.addTestCase(Change_RSA_Configuration.class);

		//Maestro
		report.addTestCase(SaleMaestroPin3Des.class);
		// These two DES and 3DES sale cases are grouped under the Maestro heading together with
		// the Maestro PIN case.
		report.addTestCase(Sale_Visa_Cript_DES.class);
		report.addTestCase(Sale_Master_Crypt_3DES.class);

		//Plano
		report.addTestCase(Sale_Visa_Crypt_Plain.class);
		// The plain (unencrypted) sale cases for Visa, Master and Amex sit together, and the two
		// plain routing cases follow them.
		report.addTestCase(Sale_Master_Crypt_Plain.class);
		report.addTestCase(Sale_Amex_Crypt_Plain.class);
		//ruteo
		report.addTestCase(Sale_Master_Ruted_Prisma_Plain.class);
		report.addTestCase(Sale_Visa_Ruted_Posnet_Plain.class);

		// Impresion de Vouchers.
		report.addTestCase(PrintTrxVoucherOK.class);
		// Voucher printing covers an approved transaction and a PEI sale that is not approved.
		report.addTestCase(PrintTrxSalePEI_NOK.class);
		
		// Cahsback
		report.addTestCase(PinpadCashbackAmountPosnet.class);
		// Cashback cases are registered once for each host: POSNET and Prisma.
		report.addTestCase(PinpadCashbackAmountPrisma.class);
		
		//RejectedOnlineEMVAdvise
		report.addTestCase(OriginalTrxRejectedEmvAdvice.class);

		// Must come last: a class added after execute is not part of this call.
		report.execute();
	}

}
