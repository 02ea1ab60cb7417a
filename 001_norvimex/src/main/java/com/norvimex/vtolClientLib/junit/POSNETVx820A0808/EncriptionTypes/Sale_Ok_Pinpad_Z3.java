/*
 * Inherits all requests and checks from Sale_Master_Crypt_3DES and changes only the pinpad script,
 * to MASTER_CHIP_OK_Z3.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808.EncriptionTypes;

import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.POSNETVx820A0808TestCaseFactory;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;

public class Sale_Ok_Pinpad_Z3 extends Sale_Master_Crypt_3DES {
	
	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A0808TestCaseFactory.MASTER_CHIP_OK_Z3();
	}
}
