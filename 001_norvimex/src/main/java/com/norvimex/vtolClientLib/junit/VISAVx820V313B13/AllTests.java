/*
 * Assembles the JUnit 3 suite for this pinpad package from test classes in its subpackages and in
 * the package itself. The classes are added in groups marked by comments: basic transactions,
 * encryption types, routing, advice, special library commands and cashback. TestSuite runs them in
 * the order they are added. Each test class needs its own addTestSuite line here to be included.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V313B13;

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

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for EMV Kit AR 1.7 Driver Prisma 313B13");

		// EchoPP comes first; its setUp cleans resource files, including crypt.properties, before
		// its requests run.
		suite.addTestSuite(EchoPP.class);
		suite.addTestSuite(VisaBandaOK.class);
		suite.addTestSuite(MasterCardMSROK.class);
		
		//tipos de Encryption
		suite.addTestSuite(Sale_Amex_Crypt_PrefixCript.class);
		suite.addTestSuite(Sale_Amex_Crypt_RSA.class);
		suite.addTestSuite(Sale_Master_Crypt_3DES_RSA.class);
		suite.addTestSuite(Sale_Master_Crypt_RSA.class);
		suite.addTestSuite(Sale_Visa_Cypt_RSA.class);
		suite.addTestSuite(Sale_Visa_Crypt_Des_RSA.class);
		
		// Rutee Method
		suite.addTestSuite(BinesExcepcionOK.class);
		suite.addTestSuite(Sale_Master_Ruted_Prisma_DES.class);
		suite.addTestSuite(Sale_Master_Ruted_Prisma_RSA.class);

		// Advice
		suite.addTestSuite(VisaVoidSaleNokSendAdvice.class);
		
		// Comandos Especiales de la Lib
		suite.addTestSuite(VisaOKSinCuenta.class);
		suite.addTestSuite(VentaCAUZ1.class);
		suite.addTestSuite(Y03_Fail.class);
		
        // Cashback
		suite.addTestSuite(PinapdCashbackAmountPosnet.class);
		// The two cashback classes close the suite.
		suite.addTestSuite(PinapdCashbackAmountPrisma.class);		
		return suite;
		
	}

}
