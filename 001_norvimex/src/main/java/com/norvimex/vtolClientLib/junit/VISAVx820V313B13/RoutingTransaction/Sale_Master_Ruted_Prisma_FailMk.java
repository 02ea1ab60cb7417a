/*
 * Runs the same inherited two-step chip sale as Sale_Master_Ruted_Prisma_DES, with the same
 * MASTER_CHIP_DES pinpad case and "CROSS_HOST" server emulator. It expects field 1110 of the
 * second response to be empty and checks only the Y02 data sent to the pinpad, not the pinpad's
 * reply. Card data from the first response and approval and routing fields from the second are
 * asserted in turn.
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

public class Sale_Master_Ruted_Prisma_FailMk extends Sale_Master_Crypt_3DES_RSA {

	@Override
	public void assertTestCase() {
		// Both interactions must have been recorded; index 0 is the first and index 1 the second.
		MessageInteraction pos0 = posMessageRepo.getMessageInteraction(0);
		MessageInteraction pos1 = posMessageRepo.getMessageInteraction(1);

		assertEquals("La respuesta no es aprobada", "000", pos0.getResponse().getField(1027).getValue());
		assertEquals("Codigo de servicio erroneo", "101", pos0.getResponse().getField(1115)
				.getValue());
		assertEquals("Primeros 6 digitos erroneos", "512370", pos0.getResponse().getField(1105)
				.getValue());
		assertEquals("Ultimos 4 digitos erroneos", "0992", pos0.getResponse().getField(1106)
				.getValue());
		// The expected mask is the first six digits, six asterisks and the last four: 6 + 6 + 4
		// gives 16 characters, consistent with fields 1105 and 1106.
		assertEquals("PAN Enmascarado errroneo", "512370******0992", pos0.getResponse().getField(1107)
				.getValue());
		assertEquals("Lista de tarjeta no coinicide", Arrays.asList("MC"), pos0.getResponse().getField(
				1102).getListValue());

		// Checks on the sale response begin here; field 1027 is asserted again below with another
		// message.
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
		// Differs from the DES test: the response must carry field 1110 as an empty string, where
		// that test expects "A0000000031010".
		assertEquals("Identificador de la Aplicación del PINPAD.", "", pos1.getResponse().getField(
				1110).getValue());
		assertEquals("Modo de Autorización", "onLine", pos1.getResponse().getField(23).getValue());
		// These are presence checks: a null value fails, while an empty string still passes.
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
		// Repeats the checks on 34 and 33 made above, so changing an expected value means changing
		// both places.
		assertEquals("Nombre del Centro emisor de la tarjeta", "PrismaMC", pos1.getResponse().getField(
				34).getValue());
		assertEquals("Nombre del canal por el cual se autorizó la tarjeta", "MC", pos1.getResponse().getField(
				33).getValue());
		assertEquals("Identificador de la definición de lote", "1", pos1.getResponse().getField(42)
				.getValue());
		assertNotNull("Identificador de la nueva sesión", pos1.getResponse().getField(1010)
				.getValue());

		// Only the ENC value sent to the pinpad for Y02 is checked; EPT in the reply is not,
		// unlike the DES test.
		PinpadMessage testY02 = pinpadEmulator.getInputData("Y02");
        assertEquals("Tipo de Encripcion Incorrecto", "1", testY02.get("ENC"));
	}

	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V313B13TestCaseFactory.MASTER_CHIP_DES();
	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// Same pinpad case and server string as the DES test, and the request flow is inherited,
		// so the two tests differ only in their asserts.
		return new VTOLServerProcesor313B13("CROSS_HOST");
	}
}
