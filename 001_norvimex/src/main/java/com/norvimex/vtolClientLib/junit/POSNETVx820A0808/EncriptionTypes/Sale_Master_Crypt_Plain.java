/*
 * Runs a two-request sale with the "MC" provider against an emulated pinpad and an emulated VTOL
 * server, then checks both recorded responses. createPOSRequest builds request 0 and request 1.
 * Request 1 depends on state left by request 0: the response stored in posMessageRepo and the
 * inherited sessionId. getPinpadTestCase and getVTOLEmulatorProcessor choose the scripted pinpad
 * and server behaviour that produce the values assertTestCase expects. The final check reads the
 * ENC entry of the pinpad's Y02 input, which here must be "0".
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

public class Sale_Master_Crypt_Plain extends SendTwoRequestTestCase{

	/**
	 * Fields 1, 2 and 25 go on every request. Field 25 takes the current time in
	 * VTOL_MESSAGE_DATE_FORMAT, so two calls can differ there. The switch has no default, so any
	 * sequence other than 0 or 1 returns only these common fields.
	 */
	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		m.addField(1, "1");
		m.addField(2, "1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));	
		switch(sequence){
		case 0:
			// The opening request carries only the operation name. The card details asserted later
			// are read from its response, not sent here.
			m.addField(11, "Sale");	
			break;
		case 1:
			// Reads the first exchange's response, so sequence 1 can only be built after
			// interaction 0 is recorded. Its field 1103 value is copied into this request below.
			Message pm = posMessageRepo.getMessageInteraction(0).getResponse();
			m.addField(11, "Sale");
			// sessionId is inherited and is not assigned in this class. Whatever it holds when
			// sequence 1 is built is sent as field 1010.
			m.addField(1010 ,sessionId);
			// "MC" matches the single-element provider list that assertTestCase requires in the
			// first response's field 1102.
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
	 * Reads interactions 0 and 1, so it only passes after both requests have been exchanged. The
	 * first block checks the card-read response: entry mode "MSR", provider list, BIN, last four
	 * digits, masked number and flags. The second checks the authorization response, for example
	 * field 28 "APROBADA", field 27 "00" and field 34 "POSNET". Fields 31 and 32 are checked only
	 * for being non-null.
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
		// Takes the Y02 input the emulated pinpad received. This class requires ENC "0", while
		// Sale_Master_Crypt_RSA, with the same pinpad script, requires "3".
		PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
		assertEquals("Tipo de Encripcion Incorrecto","0", testY02.get("ENC"));
	}

	/**
	 * The same script is used by Sale_Master_Crypt_RSA, so the card values asserted above are
	 * identical in both tests.
	 */
	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A0808TestCaseFactory.MASTER_BANDA_OK_impl();
	}

	/**
	 * Builds a new emulated server keyed "SALE_MASTER_PLAIN" on each call. The RSA variant differs
	 * only in this key.
	 */
	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0808("SALE_MASTER_PLAIN");
	}

}
