/*
 * Checks the responses of a two-step chip sale whose requests come from the inherited
 * Sale_Master_Crypt_3DES_RSA flow, run against the MASTER_CHIP_DES pinpad case and a server
 * emulator built with "CROSS_HOST". The first response is checked for card data and the second for
 * the approved authorization and its values in fields 34 and 33. It ends by checking what the
 * pinpad emulator received and sent for command Y02.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V313B13.RoutingTransaction;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.EncriptionTypes.Sale_Master_Crypt_3DES_RSA;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.VISAVx820V313B13TestCaseFactory;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.VTOLServerProcesor313B13;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Arrays;

public class Sale_Master_Ruted_Prisma_DES extends Sale_Master_Crypt_3DES_RSA {

	@Override
	public void assertTestCase() {
		// Index 0 and 1 are the interactions in the order posMessageRepo recorded them, and only
		// their responses are read.
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);

		assertEquals("La respuesta no es aprobada", "000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo", "101", pos0.getResponse().getField(1115)
				.getValue());
		assertEquals("Primeros 6 digitos erroneos", "512370", pos0.getResponse().getField(1105)
				.getValue());
		assertEquals("Ultimos 4 digitos erroneos", "0992", pos0.getResponse().getField(1106)
				.getValue());
		// The masked number must agree with fields 1105 and 1106: "512370" plus six asterisks plus
		// "0992" gives the 16-character "512370******0992".
		assertEquals("PAN Enmascarado errroneo", "512370******0992", pos0.getResponse().getField(1107)
				.getValue());
		// List equality compares size and order, so the card list must hold exactly one entry,
		// "MC", and an extra card type also fails.
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList("MC"), pos0.getResponse().getField(
				1102).getListValue());

		// From here every check reads the second response, the sale itself.
		assertEquals("La respuesta no es aprobada", "000", pos1.getResponse().getField(1027).getValue());
		assertEquals("El emisor no es correcto", "PrismaMC", pos1.getResponse().getField(34)
				.getValue());
		assertEquals("El emisor no es correcto", "MC", pos1.getResponse().getField(33)
				.getValue());
		assertEquals("Identificador del sitio originador de la transacción", "1", pos1.getResponse().getField(
				1).getValue());
		assertEquals("Identificación del nodo, en el sitio originador, donde se generó la transacción", "1", pos1.getResponse().getField(
				2).getValue());
		assertEquals("Código de respuesta de la librería. ", "000", pos1.getResponse().getField(1027).getValue());
		assertEquals("Mensaje descriptivo del código de respuesta de la librería", "Ok", pos1.getResponse().getField(
				1028).getValue());
		assertEquals("Forma en que se ingresó/leyó la tarjeta.", "Chip", pos1.getResponse().getField(
				10).getValue());
		assertEquals("Versión de la aplicación", "STS", pos1.getResponse().getField(82).getValue());
		assertEquals("Código de autorización generado por el centro autorizador para la transacción.", "012345", pos1
				.getResponse().getField(22).getValue());
		assertEquals("Identificador de la Aplicación del PINPAD.", "A0000000031010", pos1.getResponse().getField(
				1110).getValue());
		assertEquals("Modo de Autorización", "onLine", pos1.getResponse().getField(23).getValue());
		// assertNotNull passes on any non-null value, including an empty string, so these fields
		// only have to be present.
		assertNotNull("lastTrxId", pos1.getResponse().getField(24).getValue());
		assertEquals("Puede contener uno de los siguientes valores", "ISO8583", pos1.getResponse().getField(
				26).getValue());
		assertEquals("Código de Respuesta ISO-8583 emitido por el centro autorizador.", "00", pos1.getResponse().getField(
				27).getValue());
		assertEquals("Mensaje de la Respuesta ISO-8583 relacionado con el código del campo 27", "APROBADA", pos1.getResponse().getField(
				28).getValue());
		assertNotNull("Número que identifica de la terminal lógica en la que se procesó la transacción",pos1.getResponse().getField(
				29).getValue());
		assertNotNull("Número de comercio en el que se procesó la transacción", pos1.getResponse().getField(
				30).getValue());
		assertNotNull("Número de lote en el que se registró la transacción",pos1.getResponse().getField(
				31).getValue());
		assertNotNull("Número de Ticket correspondiente a la transacción.",pos1.getResponse().getField(
				32).getValue());
		// Fields 34 and 33 were already checked above with the same expected values, so changing
		// one expected value means changing both pairs.
		assertEquals("Nombre del Centro emisor de la tarjeta", "PrismaMC", pos1.getResponse().getField(
				34).getValue());
		assertEquals("Nombre del canal por el cual se autorizó la tarjeta", "MC", pos1.getResponse().getField(
				33).getValue());
		assertEquals("Identificador de la definición de lote", "1", pos1.getResponse().getField(42)
				.getValue());
		assertNotNull("Identificador de la nueva sesión", pos1.getResponse().getField(1010)
				.getValue());

		// getInputData returns what the pinpad emulator received for Y02, and its ENC value must
		// be "1".
		PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
        assertEquals("Tipo de Encripcion Incorrecto", "1", testY02.get("ENC"));
                
        PinpadMessage testRespY02 = pinpadEmulator.getOutputData("Y02");
		// For the Y02 reply only the first two characters of EPT are compared, so the rest of that
		// value is free.
		assertTrue("Tipo de Encripcion Incorrecto", testRespY02.get("EPT").startsWith("31"));
	}

	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V313B13TestCaseFactory.MASTER_CHIP_DES();
	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// Same pinpad case and server string as Sale_Master_Ruted_Prisma_FailMk;
		// Sale_Master_Ruted_Prisma_RSA passes "PLAIN_HOST" instead.
		return new VTOLServerProcesor313B13("CROSS_HOST");
	}
}
