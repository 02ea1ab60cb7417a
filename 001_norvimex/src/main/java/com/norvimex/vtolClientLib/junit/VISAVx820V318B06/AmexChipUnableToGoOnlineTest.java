/*
 * Checks the case where the host does not answer and the chip card cannot finish offline. The POS
 * request is the same sale as in the sibling tests. The server emulator is started in
 * HOST_NOT_RESPONSE mode. assertTestCase looks at the server-side exchange log and at the Y03 data
 * that the client sends back to the pinpad.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V318B06;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendOneRequestTestCase;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Date;

public class AmexChipUnableToGoOnlineTest extends SendOneRequestTestCase {

	@Override
	public Message createPOSRequest(int sequence) {
				Message m = new Message();
				
				// com inicial
				m.addField(0, "1");
				m.addField(1, "1");
				m.addField(2, "1");
				// fecha
				m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
				switch (sequence) {
					case 0:
						// venta en plan de cuotas
						m.addField( 11, "Sale" );
						m.addField( 15, "0" );
						m.addField( 14, "1" );
						m.addField( 13, "$" );
						m.addField( 12, "150099" );// $1500.99				
						m.addField( 1102, "AM" );
				
					break;
				}
				return m;
			}

	@Override
	public void assertTestCase() {
		// Index 1 is the second exchange recorded on the server side. The test expects it to be
		// the sale and does not inspect index 0.
		MessageInteraction vtol1 = vtolServerMessageRepo.getMessageInteraction(1);
		assertEquals("La trx no fue una venta","Sale",vtol1.getRequest().getField(11).getValue());
		assertEquals("Mensaje de respuesta incorrecto", "NO OPERA OFF-LINE",vtol1.getResponse().getField(28).getValue());
		// The server answers code 99 with the offline-refusal text. The client must turn this into
		// CRE "05" and RCP "N" in the pinpad's Y03 input.
		assertEquals("Codigo error incorrecto", "99",vtol1.getResponse().getField(27).getValue());

//		Recuperar los indsumos
		PinpadMessage testY03 = pinpadEmulator.getInputData("Y03");
		assertEquals("Codigo erroneo", "05", testY03.get("CRE"));
		assertEquals("Debe ir en N","N", testY03.get("RCP") );
	}
	
	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V318B06TestCaseFactory.AMEX_CHIP_OK();
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcesor318B06("HOST_NOT_RESPONSE");
	}

}
