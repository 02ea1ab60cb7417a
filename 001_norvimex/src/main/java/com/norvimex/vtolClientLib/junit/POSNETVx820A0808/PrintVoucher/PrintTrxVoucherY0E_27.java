/*
 * Reruns PrintTrxSalePEI_NOK unchanged, inheriting its requests and assertions.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808.PrintVoucher;

public class PrintTrxVoucherY0E_27 extends PrintTrxSalePEI_NOK{

}
