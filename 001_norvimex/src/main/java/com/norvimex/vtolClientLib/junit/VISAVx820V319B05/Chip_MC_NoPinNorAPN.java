/*
 * Reuses the request inherited from Sale_Master_Ruted_Prisma_DES, swapping in the
 * MASTER_CHIP_DES_NO_APN pinpad script and a CROSS_HOST emulator.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V319B05;

import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.RoutingTransaction.Sale_Master_Ruted_Prisma_DES;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;

/**
 * Este Test se enruta a Prisma
 *
 */
public class Chip_MC_NoPinNorAPN extends Sale_Master_Ruted_Prisma_DES {
		
	@Override
	public void assertTestCase() {
		
	}

	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V319B05TestCaseFactory.MASTER_CHIP_DES_NO_APN();
	}
	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// Uses the one-argument constructor, so no encryption constant is passed.
		return new VTOLServerProcesor319B05("CROSS_HOST");
	}
}
