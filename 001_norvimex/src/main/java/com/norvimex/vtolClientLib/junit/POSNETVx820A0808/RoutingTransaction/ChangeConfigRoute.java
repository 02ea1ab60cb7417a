/*
 * Reruns the inherited Visa sale test against an emulator built with "CROSS_HOST_NEW_CONFIG" and
 * checks the routing fields again under that setup; requests and pinpad setup come unchanged from
 * the parent chain.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808.RoutingTransaction;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.VTOLServerProcessorA0808;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;

public class ChangeConfigRoute extends Sale_Visa_Ruted_Posnet_3Des {

	

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// The only setup difference from the parent, which builds its processor with "CROSS_HOST".
		return new VTOLServerProcessorA0808("CROSS_HOST_NEW_CONFIG");
	}

	@Override
	public void assertTestCase() {
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		assertEquals("La respuesta no es aprobada", "000", pos1.getResponse().getField(1027).getValue());
		assertEquals("El emisor no es correcto", "PRISMA", pos1.getResponse().getField(33).getValue());
		assertEquals("El emisor no es correcto", "VI", pos1.getResponse().getField(34).getValue());//Este valor es el que cambio
		
		MessageInteraction vtol1 = vtolServerMessageRepo.getMessageInteraction(2);
		assertEquals("no es el canal esperado", "Posnet", vtol1.getRequest().getField(34).getValue());
		assertEquals("no es el PosCode", "VI", vtol1.getRequest().getField(147).getValue());
	}

}
