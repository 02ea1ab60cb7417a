/*
 * Runs the inherited Mastercard sale against a "CROSS_HOST" emulator and checks that it ends
 * approved with host "PrismaMC" and pinpad ENC "3". Only the emulator and the assertions are
 * overridden, so requests and the pinpad script come from the parent. The checks read the
 * card-read response (interaction 0), every listed field of the sale response (interaction 1), the
 * pinpad's Y02 data and the request recorded at index 2 by the VTOL server emulator.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808.RoutingTransaction;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.EncriptionTypes.Sale_Master_Cript_3DES_RSA;
import com.norvimex.vtolClientLib.junit.POSNETVx820A0808.VTOLServerProcessorA0808;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Arrays;

public class Sale_Master_Ruted_Prisma_RSA extends Sale_Master_Cript_3DES_RSA {

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// Uses "CROSS_HOST" where the plain variant uses "PLAIN_HOST"; both expect the same host
		// "PrismaMC".
		return new VTOLServerProcessorA0808("CROSS_HOST");
	}

	@Override
	public void assertTestCase() {
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);
		// primer assert
		assertEquals("La respuesta no es aprobada", "000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo", "101", pos0.getResponse().getField(1115).getValue());
		assertEquals("Primeros 6 digitos erroneos", "512370", pos0.getResponse().getField(1105).getValue());
		assertEquals("Ultimos 4 digitos erroneos", "0992", pos0.getResponse().getField(1106).getValue());
		// Masked PAN: "512370" + six stars + "0992", 16 characters in all; the card list must be
		// exactly ["MC"].
		assertEquals("PAN Enmascarado errroneo", "512370******0992", pos0.getResponse().getField(1107).getValue());
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList("MC"),
				pos0.getResponse().getField(1102).getListValue());

		// Segundo assert
		assertEquals("La respuesta no es aprobada", "000", pos1.getResponse().getField(1027).getValue());
		// Field 34 is the host and field 33 the channel, going by the assertion messages used
		// further down.
		assertEquals("El emisor no es correcto", "PrismaMC", pos1.getResponse().getField(34).getValue());
		assertEquals("El emisor no es correcto", "MC", pos1.getResponse().getField(33).getValue());
		// Devolvemos los datos enviados
		assertEquals("Identificador del sitio originador de la transacción", "1", pos1.getResponse().getField(1).getValue());
		assertEquals("Identificación del nodo, en el sitio originador, donde se generó la transacción","1", pos1.getResponse().getField(2).getValue());
		assertEquals("Código de respuesta de la librería. ", "000",pos1.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok",pos1.getResponse().getField(1028).getValue());
		// "Chip" entry mode here; the plain variant expects "MSR" and otherwise checks the same
		// fields with the same values.
		assertEquals("Forma en que se ingresó/leyó la tarjeta.", "Chip", pos1.getResponse().getField(10).getValue());
		assertEquals("Versión de la aplicación", "STS", pos1.getResponse().getField(82).getValue());
		assertEquals("Código de autorización generado por el centro autorizador para la transacción.", "012345",pos1.getResponse().getField(22).getValue());
		assertEquals("Modo de Autorización", "onLine", pos1.getResponse().getField(23).getValue());
		// Fields 24, 29 to 32 and 1010 vary per transaction, so only their presence is checked.
		assertNotNull("lastTrxId", pos1.getResponse().getField(24).getValue());
		assertEquals("Puede contener uno de los siguientes valores", "ISO8583", pos1.getResponse().getField(26).getValue());
		assertEquals("Código de Respuesta ISO-8583 emitido por el centro autorizador.", "00",pos1.getResponse().getField(27).getValue());
		assertEquals("Mensaje de la Respuesta ISO-8583 relacionado con el código del campo 27", "APROBADA",pos1.getResponse().getField(28).getValue());
		assertNotNull("Número que identifica de la terminal lógica en la que se procesó la transacción", pos1.getResponse().getField(29).getValue());
		assertNotNull("Número de comercio en el que se procesó la transacción", pos1.getResponse().getField(30).getValue());
		assertNotNull("Número de lote en el que se registró la transacción", pos1.getResponse().getField(31).getValue());
		assertNotNull("Número de Ticket correspondiente a la transacción.", pos1.getResponse().getField(32).getValue());
		assertEquals("Nombre del Centro emisor de la tarjeta", "PrismaMC", pos1.getResponse().getField(34).getValue());
		assertEquals("Nombre del canal por el cual se autorizó la tarjeta", "MC", pos1.getResponse().getField(33).getValue());
		assertEquals("Identificador de la definición de lote", "1", pos1.getResponse().getField(42).getValue());
		assertNotNull("Identificador de la nueva sesión", pos1.getResponse().getField(1010).getValue());
		// Pinpad assert
		PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
		// ENC must be "3", not the "0" expected by the plain variant.
		assertEquals("Tipo de Encripcion Incorrecto", "3", testY02.get("ENC"));
		// MESSAGE INTERACTION
		MessageInteraction vtol1 = vtolServerMessageRepo.getMessageInteraction(2);
		// Index 2 of the server repository must hold a request naming host "PrismaMC" in field 34
		// and PosCode "MC" in field 147.
		assertEquals("no es el canal esperado", "PrismaMC",vtol1.getRequest().getField(34).getValue());
		assertEquals("no es el PosCode", "MC", vtol1.getRequest().getField(147).getValue());

	}

}
