/*
 * Sends print, signature-request and receipt messages to a pinpad and waits for each reply. Only
 * the Y05 sequence runs from main. Each test method creates a driver and an interpreter, then
 * initializes and connects the driver. It sends messages either encoded by the interpreter from
 * named fields or built as raw bytes from hex text and wrapped with wrappBuffer, and closes the
 * driver in a finally block. Every builder installs a new field definition on the interpreter
 * before calling createMessage. parseStringToHexa turns space-separated two-digit hex tokens into
 * the raw payloads.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtol.ar.client.devices.pinpad.PosnetVx690A0805PinpadInterpreter;
import com.norvimex.vtol.ar.client.devices.pinpad.PosnetVx690FieldDefinitionFactory;
import com.norvimex.vtol.ar.client.devices.posnet.PinpadVx820A0803PosnetDriver;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.io.ByteArrayOutputStream;
import java.util.StringTokenizer;

/**
 * Estas pruebas son para ver el comportamientos de los mensajes que piden al pinpad que imprima texto sin mandar impresion
 * de cupon.
 */
public class POSNETVx690A0805PrintSignTest {
	
	public static void main(String[] args) {
		
		// The property is set before testY05 creates any driver or interpreter. The path is
		// relative to the working directory and uses Windows separators.
		System.setProperty( "VtolClientLib.path",
				  "..\\..\\dev\\vtol-pos-client-lib\\src\\main\\resources\\" );		
		// None of the other test methods are called from main, so only this sequence reaches the
		// pinpad.
		testY05();
	}

	private static void testY05() {
		
		// Both objects are created outside the try block so that the finally block can close the
		// driver.
		PinpadVx820A0803PosnetDriver ppDriver = new PinpadVx820A0803PosnetDriver();
		PosnetVx690A0805PinpadInterpreter ppInterpreter = new PosnetVx690A0805PinpadInterpreter();
		try {
			byte[] bMsg;
			// The 10000 ms timeout applies only to sending; every receive passes its own 30000 ms
			// literal.
			int timeout = 10000;		
			
			// The driver is initialized and then connected before any send, and every test method
			// keeps this order.
			ppDriver.initialize();
			ppDriver.connect();
			
			// With sign true and data null, FMT becomes "20" and no DAT field is added, so the
			// message carries only the header fields and LFD.
			bMsg = buildY05(ppInterpreter, 1, 1, null, false, true); // vacio, firma
			ppDriver.sendMessage( bMsg, true, timeout );		
			ppDriver.receiveMessage(30000, true); // 30 segundos para que llegue la firma
			// A short pause separates one exchange from the next.
			Thread.sleep(100);
			
			// With sign false and dobleSize false, the else branch sets FMT to "10".
			bMsg = buildY05(ppInterpreter, 1, 1, "IMPRESION NPORMAL", false, false); // normal
			ppDriver.sendMessage( bMsg, true, timeout );		
			ppDriver.receiveMessage(30000, true); // 30 segundos de espera
			Thread.sleep(100);
			
			// With sign false and dobleSize true, FMT becomes "14".
			bMsg = buildY05(ppInterpreter, 1, 1, "IMPRESION DOBLE", true, false); // double
			ppDriver.sendMessage( bMsg, true, timeout );		
			ppDriver.receiveMessage(30000, true); // 30 segundos de espera
			Thread.sleep(100);
			
			bMsg = buildY05(ppInterpreter, 1, 1, "Otra Normal", false, false); // normal
			ppDriver.sendMessage( bMsg, true, timeout );		
			ppDriver.receiveMessage(30000, true); // 30 segundos de espera
			
			Thread.sleep(300);
		}
		
		catch (Exception e) {
			// A failure is only printed, so the remaining messages in the sequence are skipped and
			// the method still returns normally.
			e.printStackTrace();
		}
		
		finally {
			// This runs whether the sequence completes or throws partway.
			ppDriver.close();
		}		
	}	
		
	/**
	 * Arma un mensaje Y05 de impresion de texto o de pedido de firma.
	 */
	public static byte[] buildY05( PosnetVx690A0805PinpadInterpreter interpreter, int idMsg, int cantMsg, String data, boolean dobleSize, boolean sign ) throws Exception {
		
		
		// create field definition
		PosnetVx690FieldDefinitionFactory factory = new PosnetVx690FieldDefinitionFactory();
		// The definition is replaced on every build, so a single interpreter can be shared across
		// the calls in testY05.
		interpreter.setFieldDefinition( factory.getFieldDefinition() );
		
		// create pinpad message
		PinpadMessage pinpadMessage = new PinpadMessage();
		pinpadMessage.put( "CID", "Y05" );
		pinpadMessage.put( "VPR", "V01" );
		// idMsg and cantMsg are stored as int values, while the other fields are strings.
		pinpadMessage.put( "IDM", idMsg ); //ID DEL MENSAJE
		pinpadMessage.put( "CDM", cantMsg ); // CANT MENSAJES;
		
		// sign is checked first, so it takes priority: sign=true with dobleSize=true still gives
		// "20".
		if (sign) {
			pinpadMessage.put( "FMT", "20" ); // formato de firma
		}
		else if (dobleSize) {
			pinpadMessage.put( "FMT", "14" ); // formato doble
		}
		else {
			pinpadMessage.put( "FMT", "10" ); // formato normal
		}
		
		// A null data leaves out the DAT field entirely rather than adding it with an empty value.
		if (data != null)
			pinpadMessage.put( "DAT", data ); // DATA;

		// LFD is added on every path, including the signature request that has no DAT.
		pinpadMessage.put( "LFD", "\n" ); // salto de linea

		// The fields are encoded using the definition installed at the start of this method.
		byte[] bMsg = interpreter.createMessage( pinpadMessage );
			
		return bMsg;
	}
	
	///////////////////////////////////////////
	private static void testY03() {
		
		// This follows the same connect, send, receive and close pattern as testY05, with a single
		// message.
		PinpadVx820A0803PosnetDriver ppDriver = new PinpadVx820A0803PosnetDriver();
		PosnetVx690A0805PinpadInterpreter ppInterpreter = new PosnetVx690A0805PinpadInterpreter();
		try {
			byte[] bMsgy03;
			int timeout = 10000;		
			
			ppDriver.initialize();
			ppDriver.connect();
			
			bMsgy03 = buildY03(ppInterpreter);			
			ppDriver.sendMessage( bMsgy03, true, timeout );		
			ppDriver.receiveMessage(30000, true); // 30 segundos de espera
			
			Thread.sleep(300);
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}
		
		finally {
			ppDriver.close();
		}		
	}
	
	public static byte[] buildY03( PosnetVx690A0805PinpadInterpreter interpreter ) throws Exception {
		
		
		// create field definition
		PosnetVx690FieldDefinitionFactory factory = new PosnetVx690FieldDefinitionFactory();
		interpreter.setFieldDefinition( factory.getFieldDefinition() );
		
		// create pinpad message
		PinpadMessage pinpadMessage = new PinpadMessage();
		// Only CID is set, so the encoded message holds just that one field.
		pinpadMessage.put( "CID", "S03" );
			
		byte[] bMsg = interpreter.createMessage( pinpadMessage );
			
		return bMsg;
	}
	///////////////////////////////////////////	
	
	private static void testPrintTicket() {
		
		PinpadVx820A0803PosnetDriver ppDriver = new PinpadVx820A0803PosnetDriver();
		PosnetVx690A0805PinpadInterpreter ppInterpreter = new PosnetVx690A0805PinpadInterpreter();
		try {
			byte[] bMsg;
			int timeout = 10000;		
			
			// The message is built before the driver is initialized, which works because building
			// only uses the interpreter.
			bMsg = buildY0S(ppInterpreter); // ticket
			
			ppDriver.initialize();
			ppDriver.connect();
			
			ppDriver.sendMessage( bMsg, true, timeout );		
			ppDriver.receiveMessage(30000, true); // 30 segundos de espera
			Thread.sleep(300);
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}
		
		finally {
			ppDriver.close();
		}		
	}
	
	
	/**
	 * Every field gets a fixed sample value. Unlike DAT in buildY05, unused fields here are added
	 * as empty strings instead of being left out.
	 */
	public static byte[] buildY0S( PosnetVx690A0805PinpadInterpreter interpreter ) throws Exception {

		// create field definition
		PosnetVx690FieldDefinitionFactory factory = new PosnetVx690FieldDefinitionFactory();
		interpreter.setFieldDefinition( factory.getFieldDefinition() );

		// create pinpad message
		PinpadMessage pinpadMessage = new PinpadMessage();
		pinpadMessage.put( "CID", "Y0S" );
		pinpadMessage.put( "VPR", "V01" );
		
		pinpadMessage.put( "SEC", "0000" );
		pinpadMessage.put( "FCP", "0110000000" );
		pinpadMessage.put( "TDT", "C" );
		pinpadMessage.put( "TDI", "B" );
		pinpadMessage.put( "TDA", "N" );
		pinpadMessage.put( "DNI", "16789123" );
		
		pinpadMessage.put( "DS1", "          Header Linea 1" );
		pinpadMessage.put( "DS2", "          Header Linea 2" );
		pinpadMessage.put( "DS3", "          Header Linea 3" );
		pinpadMessage.put( "DS4", "          Header Linea 4" );
		pinpadMessage.put( "DS5", "          Header Linea 5" );
		
		pinpadMessage.put( "ISS", "MASTERCARD" );
		pinpadMessage.put( "NDT", "VENTA" );
		pinpadMessage.put( "TER", "TERM0001" );
		pinpadMessage.put( "NDL", "LOT001" );
		
		pinpadMessage.put( "COM", "NROCOM000001" );
		pinpadMessage.put( "NDC", "NROCTA000001234" );
		pinpadMessage.put( "TIC", "TIC033" );
		// These four fields are put with empty values, so they stay in the message with no
		// content.
		pinpadMessage.put( "TOR", "" );
		pinpadMessage.put( "FOR", "" );
		pinpadMessage.put( "FDE", "" );
		pinpadMessage.put( "FDI", "" );
		pinpadMessage.put( "TDP", "PLN001" );
		pinpadMessage.put( "MSP", "Mensaje Promocional 40 caracteres" );
		
		pinpadMessage.put( "NDF", "NROFAC0012" );
		pinpadMessage.put( "AUT", "AUT123" );
		pinpadMessage.put( "HDT", "144535" );
		pinpadMessage.put( "FDT", "15082008" );
		// The sample card number is given already masked, with only its first and last four digits
		// shown.
		pinpadMessage.put( "ENM", "5478********3496" );
		
		pinpadMessage.put( "CDC", "003" );
		pinpadMessage.put( "FDV", "****" );
		pinpadMessage.put( "MTR", "6625" );
		pinpadMessage.put( "APN", "APPNAME" );
		pinpadMessage.put( "AID", "APPID" );
		
		pinpadMessage.put( "NTH", "Nombre Tarjetahabiente" );
		pinpadMessage.put( "CDR", "98" );
		pinpadMessage.put( "DDR", "descripcion rechazo" );
		pinpadMessage.put( "CMD", "$" );
		pinpadMessage.put( "MT2", "100" );
		
		pinpadMessage.put( "MP1", "Mensaje promoc linea1" );
		pinpadMessage.put( "MP2", "Mensaje promoc linea2" );
		pinpadMessage.put( "MP3", "Mensaje promoc linea3" );
		pinpadMessage.put( "MP4", "Mensaje promoc linea4" );
		pinpadMessage.put( "MP5", "Mensaje promoc linea5" );
		
		pinpadMessage.put( "MP6", "Mensaje promoc linea6" );
		pinpadMessage.put( "MP7", "Mensaje promoc linea7" );
		pinpadMessage.put( "MTT", "6725" );
		pinpadMessage.put( "VPA", "" );
		
		byte[] bMsg = interpreter.createMessage( pinpadMessage );
		return bMsg;
	}

	//////////////////////////////////////////////////////////
	// pedir que recupere el ticket
	private static void recoverTicket() {
		
		PinpadVx820A0803PosnetDriver ppDriver = new PinpadVx820A0803PosnetDriver();
		PosnetVx690A0805PinpadInterpreter ppInterpreter = new PosnetVx690A0805PinpadInterpreter();
		try {
			byte[] bMsg;
			int timeout = 10000;		
			
			// The order matches testPrintTicket: the message is built first, then the driver is
			// opened.
			bMsg = buildY0T(ppInterpreter); // ticket
			
			ppDriver.initialize();
			ppDriver.connect();
			
			ppDriver.sendMessage( bMsg, true, timeout );		
			ppDriver.receiveMessage(30000, true); // 30 segundos de espera
			Thread.sleep(300);
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}
		
		finally {
			ppDriver.close();
		}		
	}
	
	
	
	public static byte[] buildY0T( PosnetVx690A0805PinpadInterpreter interpreter ) throws Exception {

		// create field definition
		PosnetVx690FieldDefinitionFactory factory = new PosnetVx690FieldDefinitionFactory();
		interpreter.setFieldDefinition( factory.getFieldDefinition() );

		// create pinpad message
		PinpadMessage pinpadMessage = new PinpadMessage();
		pinpadMessage.put( "CID", "Y0T" );
		pinpadMessage.put( "VPR", "V01" );
		// RFU is sent as ten zero characters.
		pinpadMessage.put( "RFU", "0000000000" );		
		byte[] bMsg = interpreter.createMessage( pinpadMessage );
		return bMsg;
	}
		
	/////////////////////////////////////////////////////////
	private static void testY05raw() {
		
		PinpadVx820A0803PosnetDriver ppDriver = new PinpadVx820A0803PosnetDriver();
		PosnetVx690A0805PinpadInterpreter ppInterpreter = new PosnetVx690A0805PinpadInterpreter();
		try {
			int timeout = 10000;
			
			ppDriver.initialize();
			ppDriver.connect();
			
			// These payloads come from hex text, so the field definitions are bypassed. The
			// interpreter instance created above is not used to encode them.
			byte[] yMsg1 = getY05askSign(); // pedir firma
			byte[] yMsg2 = getY05printLines(); // imprimir cupon
			
			// The raw payloads go through the static wrappBuffer with true before sending. The
			// builder-based tests send createMessage output as is.
			byte[] bMsg1 = PosnetVx690A0805PinpadInterpreter.wrappBuffer( yMsg1, true );
			byte[] bMsg2 = PosnetVx690A0805PinpadInterpreter.wrappBuffer( yMsg2, true );
			
			ppDriver.sendMessage( bMsg1, true, timeout );		
			ppDriver.receiveMessage(30000, true); // 30 segundos para que llegue la firma
			
			Thread.sleep(100);
			
			ppDriver.sendMessage( bMsg2, true, timeout );		
			ppDriver.receiveMessage(30000, true); // 30 segundos de espera
			
			Thread.sleep(300);
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}
		
		finally {
			ppDriver.close();
		}		
	}
	
	/**
	 * CID(TCD), VPR, IDM, CDM, FMT, LFD (Salto de linea).
	 */
	public static byte[] getY05printLines() throws Exception {

		// The literal is read by parseStringToHexa, so each token must be exactly two hex digits
		// separated by spaces; the trailing space yields no extra token.
		String value = "59 30 35 56 30 31 30 32 30 32 31 30 0A 31 30 0A 31 34 49 4D 50 52 45 " +
				"53 49 4F 4E 20 44 4F 42 4C 45 0A 31 30 49 4D 50 52 " +
				"45 53 49 4F 4E 20 4E 4F 52 4D 41 4C 2E 0A 31 30 " +
				"0A 31 30 0A 31 30 0A 31 30 0A 31 30 0A ";
		
		return parseStringToHexa(value);
	}	
	
	/**
	 * Mensaje Y05 que pide la firma.
	 */
	public static byte[] getY05askSign() throws Exception {
		// This uses the same space-separated two-digit format as the other raw payloads.
		String value = "59 30 35 56 30 31 30 31 30 32 32 30 0A ";
		return parseStringToHexa(value);
	}	
	//////////////////////////////////////////////////////////////////
	
	/////////////////////////////////////////////////////////
	private static void testTicketRaw() {
		
		PinpadVx820A0803PosnetDriver ppDriver = new PinpadVx820A0803PosnetDriver();
		PosnetVx690A0805PinpadInterpreter ppInterpreter = new PosnetVx690A0805PinpadInterpreter();
		try {
			int timeout = 10000;
			
			ppDriver.initialize();
			ppDriver.connect();
			
			// The ticket payload comes from a fixed hex literal rather than from buildY0S.
			byte[] yMsg = getY0S();
			byte[] bMsg = PosnetVx690A0805PinpadInterpreter.wrappBuffer( yMsg, true );
			
			ppDriver.sendMessage( bMsg, true, timeout );		
			ppDriver.receiveMessage(30000, true); // 30 segundos de espera
			
			Thread.sleep(300);
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}
		
		finally {
			ppDriver.close();
		}		
	}
	
	/**
	 * Mensaje Y0S de ticket armado a mano en hexa.
	 */
	public static byte[] getY0S() throws Exception {
		
		// The long literal is split into concatenated pieces. Each piece ends in a space, so
		// tokens never merge across the joins.
		String value = "59 30 53 56 30 31 30 30 30 30 1C 31 31 32 30 30 30 30 30 " + 
				"30 30 1C 43 1C 42 1C 4E 1C 31 36 31 37 31 38 31 39 1C 20 " + 
				"20 20 20 20 20 20 20 20 20 48 65 61 64 65 72 20 4C 69 6E 65 " + 
				"61 20 31 1C 20 20 20 20 20 20 20 20 20 20 48 65 61 64 65 72 " + 
				"20 4C 69 6E 65 61 20 32 1C 20 20 20 20 20 20 20 20 20 20 48 " + 
				"65 61 64 65 72 20 4C 69 6E 65 61 20 33 1C 20 20 20 20 20 20 " + 
				"20 20 20 20 48 65 61 64 65 72 20 4C 69 6E 65 61 20 34 1C 20 " + 
				"20 20 20 20 20 20 20 20 20 48 65 61 64 65 72 20 4C 69 6E 65 " + 
				"61 20 35 1C 4E 4F 4D 42 52 45 20 54 41 52 4A 45 54 41 1C 4E " + 
				"4F 4D 42 52 45 20 54 52 58 4E 1C 30 30 30 30 30 30 32 33 1C " + 
				"30 30 30 31 32 33 1C 30 30 30 30 30 30 30 34 34 34 34 34 1C " + 
				"30 30 30 30 30 30 30 34 34 34 34 34 35 35 35 35 35 1C 30 30 " + 
				"30 33 30 33 1C 1C 1C 1C 1C 50 4C 41 4E 30 31 1C 4D 65 6E 73 " + 
				"61 6A 65 20 70 72 6F 6D 6F 63 69 6F 6E 61 6C 20 34 30 20 63 " + 
				"61 72 61 63 74 65 72 65 73 1C 30 30 30 32 32 32 32 32 32 32 " + 
				"32 32 32 1C 39 38 37 36 35 34 1C 31 34 33 35 32 39 1C 31 34 " + 
				"30 35 32 30 31 39 1C 35 34 33 38 2A 2A 2A 2A 2A 2A 2A 2A 33 " + 
				"34 39 36 1C 36 1C 30 31 31 39 1C 41 42 43 44 45 46 1C 4E 6F " + 
				"6D 62 72 65 20 41 70 6C 69 63 61 63 69 6F 1C 49 44 20 41 50 " + 
				"50 1C 4E 4F 4D 42 52 45 20 54 41 52 4A 45 54 41 48 41 42 49 " + 
				"45 4E 54 45 1C 1C 1C 30 30 31 1C 1C 1C 1C 1C 1C 1C 1C 1C 41 " + 
				"42 43 44 45 46 1C 1C ";
		
		return parseStringToHexa(value);
	}	

	//////////////////////////////////////////////////////////////////
	
	public static byte[] parseStringToHexa(String hexaString) throws Exception {
		// With a single-space delimiter, runs of spaces count as one separator. Leading or
		// trailing spaces produce no tokens, and an empty string gives an empty array. Tabs and
		// newlines are not delimiters.
		StringTokenizer st = new StringTokenizer( hexaString, " " );
		// The token count is used as the initial capacity, since each token adds exactly one byte.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(st.countTokens());
		
		while (st.hasMoreTokens()) {
			String v = st.nextToken();
			// A token such as "0A" passes, while "A" or "0A0" throws with the bad token in the
			// message. A newline stuck to a token also fails this check.
			if (v.length() != 2)
				throw new Exception("Loas pares de bytes deben ser de a 2: " + v);
			
			// Integer.decode reads the prefixed token as hexadecimal, so "FF" gives 255 and write
			// keeps the low 8 bits, storing byte -1. A sign or non-hex character, as in "-1" or
			// "ZZ", makes decode throw NumberFormatException.
			baos.write( Integer.decode("0x" + v).intValue() );
		}
		
		return baos.toByteArray();
	}	
	
	
}
