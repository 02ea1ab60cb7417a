/*
 * Runs the same two-request "MC" sale as Sale_Master_Crypt_Plain, with the same requests, pinpad
 * script and response checks. It adds a resource-cleaning step after the base setup, uses the
 * "SALE_MASTER_RSA" server script, and requires ENC "3" in the pinpad's Y02 input.
 * createPOSRequest builds request 1 from the response of request 0, read back from posMessageRepo,
 * and from the inherited sessionId. assertTestCase inspects both recorded interactions only after
 * the exchange has finished.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808.EncriptionTypes;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.POSNETVx820A0808TestCaseFactory;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.VTOLServerProcessorA0808;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendTwoRequestTestCase;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Arrays;
import java.util.Date;

public class Sale_Master_Crypt_RSA extends SendTwoRequestTestCase{

	/**
	 * The base setup must run first. cleanResourcesFiles is then called with only its first flag
	 * true and a null last argument. This step is the one setup difference from
	 * Sale_Master_Crypt_Plain.
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();		
		cleanResourcesFiles(true, false, false, false, null);
	}
	
	/**
	 * Every request gets fields 1, 2 and a current-time field 25. Sequences other than 0 and 1
	 * fall through the switch with just those fields.
	 */
	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));	
		switch(sequence){
		case 0:
			m.addField(11, "Sale");	
			break;
		case 1:
			// Depends on interaction 0 already being in posMessageRepo. Its field 1103 is echoed
			// back below, and sessionId is sent as field 1010.
			Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
			m.addField(11, "Sale");
			m.addField(1010 ,sessionId);
			// "MC" is the provider that the first response's field 1102 list must contain, as
			// checked in assertTestCase.
			m.addField(1102 , "MC");
			m.addField(15 , "0");	
			m.addField(14, "1");
			m.addField(13, "$");
			m.addField(12 , "150099");
			m.addField(1103 ,pm.getField(1103).getValue());
			break;
		}
		return m;
	}
	
	/**
	 * Both interactions must exist. The checks for interaction 0 cover the card read: "MSR" entry,
	 * BIN, last four digits, masked number, exception-BIN flag, service code "101". The checks for
	 * interaction 1 cover the approved authorization and its fields 23 to 82. Fields 31 and 32 are
	 * only required to be non-null.
	 */
	@Override
	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		assertNotNull("Identificador de la nueva sesión", pos0.getResponse().getField(1010).getValue());//ses
		assertEquals("Código de respuesta de la librería. ","000", pos0.getResponse().getField(1027).getValue());//resLib
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok", pos0.getResponse().getField(1028).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok", pos0.getResponse().getField(1028).getValue());	
		assertEquals("Código de respuesta de la librería. ","000", pos0.getResponse().getField(1027).getValue());//resLib
		assertEquals("Forma en que se ingresó/leyó la tarjeta. ", "MSR", pos0.getResponse().getField(10).getValue());//pe
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList(new String[]{"MC"}) ,pos0.getResponse().getField(1102).getListValue());//prv
		assertEquals("Primero 6 dígitos de la tarjeta. ", "512370", pos0.getResponse().getField(1105).getValue());//BIN
		assertEquals("Últimos 4 dígitos de la tarjeta. ","0992", pos0.getResponse().getField(1106).getValue());//PAN
		assertNotNull("Identificador de la nueva sesión", pos0.getResponse().getField(1010).getValue());//ses
		assertEquals("Valor de la tarjeta enmascarado según PCI", "512370******0992",pos0.getResponse().getField(1107).getValue());//PANMasdk
		assertEquals("Flag que indica si se trata de un BIN de excepción (1) o si no lo es (0)",  "0",pos0.getResponse().getField(1108).getValue());//eBIN
		assertEquals("[Opcional] Si existe un único provider. Flag que indica si es una tarjeta de débito (1) o de crédito (0 o no viaja). ", "0",pos0.getResponse().getField(1113).getValue());//dec
		assertEquals("Código de banco si es una tarjeta Master",  "000",pos0.getResponse().getField(1114).getValue());//bco
		assertEquals("Código de servicio devuelto por el PINPAD",  "101",pos0.getResponse().getField(1115).getValue());//cse
		assertNotNull("Identificador de la nueva sesión", pos1.getResponse().getField(1010).getValue());//ses
		assertEquals("Código de respuesta de la librería. ","000", pos1.getResponse().getField(1027).getValue());//resLib
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok", pos1.getResponse().getField(1028).getValue());
		assertEquals("STS",pos1.getResponse().getField(82).getValue());
		assertEquals("1",pos1.getResponse().getField(42).getValue());
		assertEquals("MC",pos1.getResponse().getField(33).getValue());
		assertEquals("Este valor va en el campo 63!!",pos1.getResponse().getField(81).getValue());
		assertEquals("POSNET",pos1.getResponse().getField(34).getValue());
		assertNotNull(pos1.getResponse().getField(32).getValue());
		assertNotNull(pos1.getResponse().getField(31).getValue());
		assertEquals("APROBADA",pos1.getResponse().getField(28).getValue());
		assertEquals("00",pos1.getResponse().getField(27).getValue());
		assertEquals("ISO8583",pos1.getResponse().getField(26).getValue());
		assertEquals("onLine",pos1.getResponse().getField(23).getValue());
		assertEquals("MSR",pos1.getResponse().getField(10).getValue());
		// The Y02 input is taken from the pinpad emulator after the exchange. ENC must be "3"
		// here, where the Plain variant requires "0".
		PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
		assertEquals("Tipo de Encripcion Incorrecto","3", testY02.get("ENC"));
	}

	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A0808TestCaseFactory.MASTER_BANDA_OK_impl();
	}

	/**
	 * A new processor keyed "SALE_MASTER_RSA" selects this variant's server-side script.
	 */
	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0808("SALE_MASTER_RSA");
	}

}
