/*
 * Runs a three-step chip purchase through the POS library with the MASTER_CHIP_OK card data and a
 * VTOLServerProcessorA0803 emulator set up with "POSNET". The steps are a first Sale that reads
 * the card, a second Sale that carries the card context and transaction fields, and a
 * closeSession. createPOSRequest for step 1 reads the step-0 response from posMessageRepo, so the
 * steps must run in order with each exchange recorded first. assertTestCase then checks the POS
 * response fields against values traced to the factory data or fixed by the emulator's replies.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A08033DES;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendThreeRequestTestCase;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerProcessorA0803;

import java.util.Date;

public class PosnetSaleWithChipMASTER extends SendThreeRequestTestCase {

	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A08033DESTestCaseFactory.MASTER_CHIP_OK();
	}

	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();

		/********** MENSAJES COMUNES **********/
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));

		switch (sequence) {

		case 0:
			m.addField(11, "Sale");
			break;

		case 1:
			// Requires the first exchange to be stored already; the card context it returned in
			// 1103 is sent back unchanged.
			Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
			m.addField(1103, pm.getField(1103).getValue());

			// "MC" matches the provider that the first response lists first in field 1102, as
			// asserted below.
			m.addField(1102, "MC");
			// Fields 15, 14, 13, 12 and 17 are fixed literals; none of them is asserted back in
			// the responses below.
			m.addField(15, "0");
			m.addField(14, "1");
			m.addField(13, "$");
			m.addField(12, "556677");
			m.addField(17, "9988");

			m.addField(11, "Sale");
			m.addField(2, "1");

			break;

		case 2:
			Message al = posMessageRepo.getMessageInteraction(1).getResponse();

			// The close step sends the literal {18} in 1009 along with CLOSE in 1008; nothing from
			// the second response is copied into it.
			m.addField(1009, "{18}");
			m.addField(1008, "CLOSE");
			m.addField(11, "closeSession");
			break;

		}

		return m;

	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0803("POSNET");
	}

	@Override
	public void assertTestCase() {
		// Indices 0, 1 and 2 are the responses to sequences 0, 1 and 2.
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		MessageInteraction pos2 = posMessageRepo.getMessageInteraction(2);

		/*
		 * POS SALE1
		 */

		assertEquals("Código de respuesta de la librería. ", "000", pos0.getResponse().getField(1027).getValue()); // 1027
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok", 
				pos0.getResponse().getField(1028).getValue()); // 1028
		assertEquals("Forma en que se ingresó/leyó la tarjeta. ", "Chip", pos0.getResponse().getField(10).getValue()); // 10
		assertEquals("Lista de proveedores/tarjetas que coinciden con la tarjeta ingresada en el PINPAD", "MC", 
				pos0.getResponse().getField(1102).getListValue().get(0));// 1102
		assertNotNull("Identifica el contexto de la tarjeta", pos0.getResponse().getField(1103).getValue());// 1103
		// The card details derive from TJA 5123708104200992. The first six digits give 512370, the
		// last four give 0992, and 1107 masks the middle six of the 16 digits, giving
		// 512370******0992.
		assertEquals("Primero 6 dígitos de la tarjeta. ", "512370", pos0.getResponse().getField(1105).getValue());// 1105
		assertEquals("Últimos 4 dígitos de la tarjeta. ", "0992", pos0.getResponse().getField(1106).getValue());// 1106
		assertNotNull("Identificador de la nueva sesión", pos0.getResponse().getField(1010).getValue());// 1010
		assertEquals("Valor de la tarjeta enmascarado según PCI", "512370******0992", pos0.getResponse().getField(1107).getValue()); // 1107
		assertEquals("Flag que indica si se trata de un BIN de excepción (1) o si no lo es (0)", "0", pos0.getResponse().getField(1108).getValue()); // 1108
		assertEquals("[Opcional] Si existe un único provider. Flag que indica si es una tarjeta de débito (1) o de crédito (0 o no viaja). ", "0", pos0.getResponse().getField(1113).getValue());// 1113
		assertEquals("Código de banco si es una tarjeta Master", "000", pos0.getResponse().getField(1114).getValue());// 1114
		// 101 is the CSE value set in MASTER_CHIP_OK_1.
		assertEquals("Código de servicio devuelto por el PINPAD", "101", pos0.getResponse().getField(1115).getValue());// 1115
		assertEquals("Número de registro donde se almacena la transacción en el PINPAD. ", "123456", pos0.getResponse().getField(1116).getValue()); // 1116


		/*
		 * POS SALE2
		 */
		
		assertEquals("Identificador del sitio originador de la transacción","1", pos1.getResponse().getField(1).getValue());
		assertEquals("Identificación del nodo, en el sitio originador, donde se generó la transacción", "1", 
				pos1.getResponse().getField(2).getValue());
		assertEquals("Código de respuesta de la librería. ", "000", pos1.getResponse().getField(1027).getValue());// 1027
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok", 
				pos1.getResponse().getField(1028).getValue());// 1028
		assertEquals("Forma en que se ingresó/leyó la tarjeta.", "Chip", pos1.getResponse().getField(10).getValue());// 10
		assertEquals("Versión de la aplicación", "STS", pos1.getResponse().getField(82).getValue());// 82
		assertEquals("Código de autorización generado por el centro autorizador para la transacción.", "012345", 
				pos1.getResponse().getField(22).getValue());	// 22
		// Fields 1110 and 1111 echo the AID and APN parameters of MASTER_CHIP_OK_1, and 1112
		// echoes its NYA name.
		assertEquals("Identificador de la Aplicación del PINPAD.", "123456789", pos1.getResponse().getField(1110).getValue());// 1110
		assertEquals("Modo de Autorización", "onLine", pos1.getResponse().getField(23).getValue());// 23
		assertEquals("Nombre de la Aplicación del PINPAD.", "MASTER", pos1.getResponse().getField(1111).getValue());// 1111
		// Fields 24, 31 and 32 are only checked for presence. The authorization code, terminal,
		// merchant and field 166 must equal these exact strings, so changing the emulator
		// processor's replies means changing these checks.
		assertNotNull("lastTrxId",pos1.getResponse().getField(24).getValue());// 24
		assertEquals("Nombre del titular de la tarjeta si el track I está presente y la lectura fue por banda",
				"NOMBRE APELLIDO", pos1.getResponse().getField(1112).getValue());// 1112
		assertEquals("Puede contener uno de los siguientes valores", "ISO8583", pos1.getResponse().getField(26).getValue());// 26
		assertEquals("Código de Respuesta ISO-8583 emitido por el centro autorizador.", "00", pos1.getResponse().getField(27).getValue());// 27
		assertEquals("Mensaje de la Respuesta ISO-8583 relacionado con el código del campo 27", "APROBADA", 
				pos1.getResponse().getField(28).getValue());// 28
		assertEquals("Número que identifica de la terminal lógica en la que se procesó la transacción", "00000004", 
			pos1.getResponse().getField(29).getValue());// 29
		assertEquals("Número de comercio en el que se procesó la transacción", "12345678", pos1.getResponse().getField(30).getValue());
		assertNotNull("Número de lote en el que se registró la transacción",pos1.getResponse().getField(31).getValue());
		assertNotNull("Número de Ticket correspondiente a la transacción.",pos1.getResponse().getField(32).getValue());
		assertEquals("Nombre del Centro emisor de la tarjeta", "POSNET", pos1.getResponse().getField(33).getValue());// 33
		assertEquals("Nombre del canal por el cual se autorizó la tarjeta", "MC", pos1.getResponse().getField(34).getValue());															

		assertEquals("Identificador único de la transacción en VTOL Server. ", "22031813285900000517", 
			pos1.getResponse().getField(166).getValue());// 166
		
		// Field 102 must carry the CPG parameter of MASTER_CHIP_OK_1 unchanged.
		assertEquals("La librería Full se encuentra procesando un requerimiento.", "ABCDF1234567890FCDBA", 
			pos1.getResponse().getField(102).getValue());
		
		assertEquals("Identificador de la definición de lote", "3", pos1.getResponse().getField(42).getValue());// 42
		
		assertEquals("", "false", pos1.getResponse().getField(110).getValue());

		assertNotNull("Identificador de la nueva sesión", pos1.getResponse().getField(1010).getValue());							
		assertEquals("VTOL devuelve este campo tal como lo entrega el Centro Autorizador.", "0000000003613939", 
			pos1.getResponse().getField(58).getValue());// 58
		
		
		/*
		 * POS CLOSE
		 */
		assertNotNull("Identificador de la nueva sesión\",\"1521735995428", pos2.getResponse().getField(1010).getValue());											
		// Besides a session id in 1010, the close must answer 000 with the text Ok.
		assertEquals("Código de respuesta de la librería. ", "000", pos2.getResponse().getField(1027).getValue());// 1027
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok", 
				pos2.getResponse().getField(1028).getValue());// 1028
		
	}
}
