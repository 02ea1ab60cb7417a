/*
 * Bundles seven test classes into one JUnit 4 suite. The Suite runner runs every class named in
 * the annotation; the empty class body only carries the annotations.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V313B13;

import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.BasicTransactions.MasterCardMSROK;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.BasicTransactions.VisaBandaOK;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.ExceptionBines.BinesExcepcionOK;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({BinesExcepcionOK.class, EchoPP.class, MasterCardMSROK.class, VentaCAUZ1.class, 
					 VisaBandaOK.class, VisaOKSinCuenta.class, VisaVoidSaleNokSendAdvice.class})
public class VISAVx820V313B13TestSuite {

}
