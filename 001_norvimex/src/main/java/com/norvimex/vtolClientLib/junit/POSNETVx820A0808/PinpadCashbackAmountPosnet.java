/*
 * Runs a two-request cashback sale through a pinpad emulator and a VTOL server emulator, then
 * checks both POS responses, what the pinpad received and what the emulated server received.
 * createPOSRequest builds request 0 with only the common fields and a transaction type. Request 1
 * needs the first response already stored in posMessageRepo, because it copies field 1103 from it.
 * assertTestCase reads the recorded interactions. The two factory methods at the end pick the
 * pinpad script and the server processor, and those choices fix every expected value.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtol.ar.client.constant.VtolClientLibConstantAR;
import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendTwoRequestTestCase;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerConstantV108;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Arrays;
import java.util.Date;

public class PinpadCashbackAmountPosnet extends SendTwoRequestTestCase {

	@Override
	public Message createPOSRequest(int sequence) {
		
		// Store, node and the current timestamp go into every request. A sequence other than 0 or
		// 1 gets only these three fields.
		Message m = new Message();
		// add StoreId & NodeId  fields, they are required in every request
		m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.STORE.fieldNumber(),"1");
		m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.NODE.fieldNumber(),"1");
		m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.DATE_TIME.fieldNumber(),VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		
		// add additional fields for each request
		switch (sequence) {
		case 0:
			// The first request carries only the transaction type. Its response supplies the card
			// data checked later in fields 1102 and 1105 to 1107.
			m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.TRX_TYPE.fieldNumber(),"Sale");
			break;
		case 1:
			// Reads the first recorded response. If that exchange has no response, pm is null and
			// the pm.getField call below throws a NullPointerException.
			Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
						
			m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.TRX_TYPE.fieldNumber(),"Sale");
			
			// sessionId is an inherited field sent as field 1010. The second response must carry a
			// non-null value in that same field.
			m.addField(1010, this.sessionId);
			
			//User Fields
			//Seleccion de Tarjetas
			m.addField(1102,"MC");
			//Cantidad de Cuotas
			m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.PLAN.fieldNumber(),"0");
			m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.PAYMENTS.fieldNumber(),"1");
			m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.CURRENCY_POS_CODE.fieldNumber(),"$");
			// Amounts are sent as plain digit strings. The pinpad receives them zero-padded to 12
			// digits, so 150099 arrives as 000000150099 and 10000 as 000000010000.
			m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.AMOUNT.fieldNumber(),"150099");
			
			m.addField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.ADDITIONAL_AMOUNT.fieldNumber(),"10000");
			//Fin User Fields
			
			m.addField(1103,pm.getField(1103).getValue());
			// Field 1103 was taken from the first response just above, so the second request
			// echoes a server-produced value rather than a fixed one.
			break;
		}
		
		
		return m;
	}

	@Override
	//Verifico los campos definidos en MessageFieldNumber
	public void assertTestCase() {
	
		// Interaction 0 is the response that case 1 of createPOSRequest reads field 1103 from, and
		// interaction 1 is the answer to the cashback sale.
		MessageInteraction pos0 = this.posMessageRepo.getMessageInteraction(0);

		MessageInteraction pos1 = this.posMessageRepo.getMessageInteraction(1);

		//validated status
		assertEquals("La respuesta no es aprobada","000",pos0.getResponse().getField(1027).getValue());
		
		// Codigo Servicio
		assertEquals("Codigo de servicio erroneo","101",pos0.getResponse().getField(1115).getValue());
		
		// Primeros 6 Digitos del PAN
		assertEquals("Primeros 6 digitos erroneos","512370",pos0.getResponse().getField(1105).getValue());

		// Ultimos 4 Digitos del PAN
		assertEquals("Ultimos 4 digitos erroneos","0992",pos0.getResponse().getField(1106).getValue());

		// Formato de Identificacion Enmascarada
		assertEquals("PAN Enmascarado errroneo","512370******0992",pos0.getResponse().getField(1107).getValue());
		
		//Lista de tarjetas disponible.
		assertEquals("Lista de tarjeta no coinicide",Arrays.asList("MC"),pos0.getResponse().getField(1102).getListValue());

		//validated status
		assertEquals("La respuesta no es aprobada","000",pos1.getResponse().getField(1027).getValue());
		
		// Field 34 must be Posnet under this server processor. The Prisma test, built on a
		// different encryption constant, expects PrismaMC here instead.
		assertEquals("El emisor no es correcto","Posnet",pos1.getResponse().getField(34).getValue());
		
		assertEquals("El emisor no es correcto","MC",pos1.getResponse().getField(33).getValue());
		
		
		assertEquals("Identificador del sitio originador de la transacción","1",pos1.getResponse().getField(1).getValue());
		assertEquals("Identificación del nodo, en el sitio originador, donde se generó la transacción","1",pos1.getResponse().getField(2).getValue());
		assertEquals("Código de respuesta de la librería. ","000",pos1.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería","Ok",pos1.getResponse().getField(1028).getValue());
		assertEquals("Forma en que se ingresó/leyó la tarjeta.","Chip",pos1.getResponse().getField(10).getValue());
		assertEquals("Versión de la aplicación","STS",pos1.getResponse().getField(82).getValue());
		assertEquals("Código de autorización generado por el centro autorizador para la transacción.","012345",pos1.getResponse().getField(22).getValue());
		assertEquals("Modo de Autorización","onLine",pos1.getResponse().getField(23).getValue());  
		// Fields 24, 29 to 32 and 1010 are only checked for non-null, not against a fixed value.
		assertNotNull("lastTrxId",pos1.getResponse().getField(24).getValue());
		assertEquals("Nombre del titular de la tarjeta si el track I está presente y la lectura fue por banda","NOMBRE APELLIDO",pos1.getResponse().getField(1112).getValue());
		assertEquals("Puede contener uno de los siguientes valores","ISO8583",pos1.getResponse().getField(26).getValue());  
		assertEquals("Código de Respuesta ISO-8583 emitido por el centro autorizador.","00",pos1.getResponse().getField(27).getValue());  
		assertEquals("Mensaje de la Respuesta ISO-8583 relacionado con el código del campo 27","APROBADA",pos1.getResponse().getField(28).getValue());
		assertNotNull("Número que identifica de la terminal lógica en la que se procesó la transacción",pos1.getResponse().getField(29).getValue());
		assertNotNull("Número de comercio en el que se procesó la transacción",pos1.getResponse().getField(30).getValue());
		assertNotNull("Número de lote en el que se registró la transacción",pos1.getResponse().getField(31).getValue());
		assertNotNull("Número de Ticket correspondiente a la transacción.",pos1.getResponse().getField(32).getValue());  
		assertEquals("Nombre del canal por el cual se autorizó la tarjeta","MC",pos1.getResponse().getField(33).getValue());
		assertEquals("Identificador de la definición de lote","1",pos1.getResponse().getField(42).getValue());  
		assertNotNull("Identificador de la nueva sesión",pos1.getResponse().getField(1010).getValue());
		
		// With this processor the pinpad's Y02 input has ENC 2, and IMP holds only the sale
		// amount. So 150099 becomes 000000150099, while the 10000 cashback goes separately into
		// ICB.
		PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
		
		//Encripcion Fields getted from Pinpad
		assertEquals("Tipo de Encripcion Incorrecto","2",testY02.get("ENC"));
		assertEquals("Monto Incorrecto","000000150099",testY02.get("IMP"));
		assertEquals("Monto Cashback Incorrecto","000000010000",testY02.get("ICB"));
		// Index 2 of the server-side repository is the exchange whose request must carry MC in
		// field 147 plus the unchanged amount and cashback strings the POS sent.
		MessageInteraction vtol1 = this.vtolServerMessageRepo.getMessageInteraction(2);
		
		assertEquals("no es el PosCode","MC",vtol1.getRequest().getField(147).getValue());
		assertEquals("Monto Incorrecto","150099",vtol1.getRequest().getField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.AMOUNT.fieldNumber()).getValue());
		assertEquals("Monto Cashback Incorrecto","10000",vtol1.getRequest().getField(VtolClientLibConstantAR.VTOLServerCrDbRequestField.ADDITIONAL_AMOUNT.fieldNumber()).getValue());
	}

	protected PinpadTestCase getPinpadTestCase() {
		// The MASTER_CHIP_OK script supplies the card data asserted on the first response, such as
		// the 512370******0992 mask and the chip entry mode.
		return POSNETVx820A0808TestCaseFactory.MASTER_CHIP_OK_impl();
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// The VISA_AMEX_MASTER_ENCRIPT constant gives the Posnet value in field 34 and ENC 2 with
		// IMP excluding cashback. Changing it changes those expectations.
		return (new VTOLServerProcessorA0808("SALE_MASTER_3DES_RSA",VTOLServerConstantV108.VISA_AMEX_MASTER_ENCRIPT));
	}

}
