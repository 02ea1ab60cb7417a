/*
 * Extends a chip sale test by adding a print step. Steps 0 and 1 come unchanged from the parent's
 * createPOSRequest. Step 2 sends PrintTrxVoucher with field 1103 from step 0's response, plus
 * header, promotional and invoice print fields. assertTestCase checks all three responses, then
 * the data the pinpad emulator recorded under "Y0S", to confirm the print fields reached it. It
 * then waits 20 seconds and requires exactly one SaveTrxVoucher request in the server message
 * repository.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808.PrintVoucher;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.POSNETVx820A08033DES.PosnetSaleWithChipMASTER;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.POSNETVx820A0808TestCaseFactory;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Date;

public class PrintTrxVoucherOK extends PosnetSaleWithChipMASTER {
	
	@Override
	public Message createPOSRequest(int sequence) {
		// Steps 0 and 1 replace this message with the parent's, so these three common fields apply
		// only to step 2 and to the default case.
		Message m = new Message();
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
 		switch (sequence) {
		case 0:
			m = super.createPOSRequest(sequence);
			break;	
		case 1:
			m = super.createPOSRequest(sequence);
			break;
		// The braces give pm its own scope within this case.
		case 2: {
			Message pm = this.posMessageRepo.getMessageInteraction(0).getResponse();
			m.addField(1103,pm.getField(1103).getValue());
			m.addField(1118,"[copyCount|1]");
			m.addField(11, "PrintTrxVoucher");
			// Field 1136 "B" and field 1133 "1235456" are expected back as the pinpad's NDF value
			// "B1235456" in assertTestCase.
			m.addField(1136,"B");
			m.addField(1135,"Vale Otro!");
			// Each entry is a name|text pair, with entries separated by commas inside brackets.
			// The leading spaces are part of the printed text.
			m.addField(1134,"[promotional1|**************************,promotional2|   Gracias por utilizar,promotional3|     nuestros Servicios,promotional4|    Esperamos su regreso,promotional5|     El presente voucher,promotional6|     no contiene premios,promotional7|**************************]");
			m.addField(1133,"1235456");
			m.addField(1132,"123456789");
			m.addField(1131,"[header1|    ******************************,header2|    **            ACME          **,header3|    ******************************,header4|Conectate con la evolucion del Retail,header5|-------------------------------------]");
			// The amount is not set here; the MTR and MTT values checked later come from the
			// earlier steps.
			m.addField(1130,"1"); 
			break;
		}
		default:
			break;
		}
		return m;
	}
	
	@Override
	public void assertTestCase() {
		MessageInteraction pos0 = this.posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = this.posMessageRepo.getMessageInteraction(1);
		MessageInteraction pos2 = this.posMessageRepo.getMessageInteraction(2);
		
		
		//Validacion de la respuesta de la 1er transaccion VTOL
		assertEquals("Código de respuesta de la librería. " , "000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería" , "Ok", pos0.getResponse().getField(1028).getValue());
		assertEquals("Forma en que se ingresó/leyó la tarjeta. " , "Chip", pos0.getResponse().getField(10).getValue());
		// Only the first list element is compared, so extra providers after "MC" would not fail
		// this check.
		assertEquals("Lista de proveedores/tarjetas que coinciden con la tarjeta ingresada en el PINPAD", "MC" , pos0.getResponse().getField(1102).getListValue().get(0));
		assertNotNull("Identifica el contexto de la tarjeta" , pos0.getResponse().getField(1103).getValue());
		assertEquals("Primero 6 dígitos de la tarjeta. " , "512370", pos0.getResponse().getField(1105).getValue());
		assertEquals("Últimos 4 dígitos de la tarjeta. " , "0992", pos0.getResponse().getField(1106).getValue());
		assertNotNull("Identificador de la nueva sesión", pos0.getResponse().getField(1010).getValue());
		assertEquals("Valor de la tarjeta enmascarado según PCI" , "512370******0992", pos0.getResponse().getField(1107).getValue());
		assertEquals("Flag que indica si se trata de un BIN de excepción (1) o si no lo es (0)", "0", pos0.getResponse().getField(1108).getValue());
		assertEquals("[Opcional] Si existe un único provider. Flag que indica si es una tarjeta de débito (1) o de crédito (0 o no viaja). " , "0", pos0.getResponse().getField(1113).getValue());
		assertEquals("Código de banco si es una tarjeta Master" , "000", pos0.getResponse().getField(1114).getValue());
		assertEquals("Código de servicio devuelto por el PINPAD" , "101", pos0.getResponse().getField(1115).getValue());
		assertEquals("Número de registro donde se almacena la transacción en el PINPAD. " , "000000", pos0.getResponse().getField(1116).getValue());

		//Validacion de la respuesta de la 2da transaccion VTOL
		assertEquals("Identificador del sitio originador de la transacción" , "1", pos1.getResponse().getField(1).getValue());
		assertEquals("Identificación del nodo, en el sitio originador, donde se generó la transacción" , "1", pos1.getResponse().getField(2).getValue());
		assertEquals("Código de respuesta de la librería. " , "000", pos1.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería" , "Ok", pos1.getResponse().getField(1028).getValue());
		
		assertEquals("Forma en que se ingresó/leyó la tarjeta." , "Chip", pos1.getResponse().getField(10).getValue());
		assertEquals("Versión de la aplicación", "STS", pos1.getResponse().getField(82).getValue());
		assertEquals("Código de autorización generado por el centro autorizador para la transacción.", "012345" , pos1.getResponse().getField(22).getValue());
		assertEquals("Modo de Autorización", "onLine" , pos1.getResponse().getField(23).getValue());	
		assertNotNull("lastTrxId" , pos1.getResponse().getField(24).getValue());
		assertEquals("Puede contener uno de los siguientes valores" , "ISO8583", pos1.getResponse().getField(26).getValue());
		assertEquals("Código de Respuesta ISO-8583 emitido por el centro autorizador." , "00", pos1.getResponse().getField(27).getValue());
		assertEquals("Mensaje de la Respuesta ISO-8583 relacionado con el código del campo 27", "APROBADA" , pos1.getResponse().getField(28).getValue());
		assertNotNull("Número de lote en el que se registró la transacción" , pos1.getResponse().getField(31).getValue());
		assertNotNull("Número de Ticket correspondiente a la transacción." , pos1.getResponse().getField(32).getValue());
		assertEquals("Nombre del Centro emisor de la tarjeta" , "POSNET", pos1.getResponse().getField(33).getValue());
		assertEquals("Nombre del canal por el cual se autorizó la tarjeta" , "MC", pos1.getResponse().getField(34).getValue());
		// Exact identifiers are asserted for fields 166, 102 and 58, so the emulated server must
		// return these fixed values.
		assertEquals( "Identificador único de la transacción en VTOL Server. " , "22031813285900000517", pos1.getResponse().getField(166).getValue());
		assertEquals("La librería Full se encuentra procesando un requerimiento.", "ABCDF1234567890FCDBA" ,pos1.getResponse().getField(102).getValue());
		assertEquals("Identificador de la definición de lote", "3",pos1.getResponse().getField(42).getValue());
		assertEquals("","false",pos1.getResponse().getField(110).getValue());
		assertNotNull("Identificador de la nueva sesión", pos1.getResponse().getField(1010).getValue());
		assertEquals("VTOL devuelve este campo tal como lo entrega el Centro Autorizador." , "0000000003613939", pos1.getResponse().getField(58).getValue());

		
		// The step 2 print response only needs a session id and code "000" with "Ok".
		assertNotNull("Identificador de la nueva sesión\",\"1521735995428",pos2.getResponse().getField(1010).getValue()); 
		assertEquals("Código de respuesta de la librería. " , "000", pos2.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería" , "Ok", pos2.getResponse().getField(1028).getValue());


		// Reads the message the pinpad emulator recorded under "Y0S". This is how the test sees
		// what the print request turned into.
		PinpadMessage testY0S = pinpadEmulator.getInputData("Y0S");
		assertEquals("Configuracion Incorrecta", "1110N00000", testY0S.get("FCP"));
		assertEquals("Formato de factra incorrecta","B1235456",testY0S.get("NDF"));
		assertEquals("Modo de ingreso incorrecto", "C", testY0S.get("TDI") );
		assertEquals("Nombre incorrecto" ,"NOMBRE APELLIDO", testY0S.get("NTH2"));
		// Field 1135 from step 2 is expected to reach the pinpad unchanged as MSP.
		assertEquals("Mensaje Promocional incorrecto" ,"Vale Otro!", testY0S.get("MSP"));
		assertEquals("Monto incorrecto" , "556677", testY0S.get("MTR"));
		assertEquals("Monto incorrecto" , "556677", testY0S.get("MTT"));
		assertEquals("Codigo de respuesta invalido", "00", testY0S.get("CDR"));
		
		log.info("Esperando a que llegue el voucher a vtol server...");
		// The voucher upload to the server arrives some time after the response, so the test
		// pauses 20000 ms before counting.
		waitTime(20000);
		// The count must be exactly 1, so a missing or duplicated SaveTrxVoucher both fail.
		assertTrue("el voucher no fue enviado a vtol server", vtolServerMessageRepo.getByRequestFieldMatching(11, "SaveTrxVoucher").size()==1 );

	}
	
	/**
	 * This pinpad scenario determines card-dependent expectations such as "512370******0992", "MC"
	 * and the NTH2 name.
	 */
	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A0808TestCaseFactory.MASTER_CHIP_OK_impl();
	}	

}
