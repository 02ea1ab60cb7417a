/*
 * Checks that opening a session ends with code 705 and the text "Error enviando mensaje a VTOL
 * Server" in field 1028. Unlike ConnectionError, it does not poll. It sends createSession, and if
 * the reply is 101 or 702, it closes the session and retries once. The final reply, whichever path
 * produced it, goes to assertTestCase.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0809;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.BaseTestCase;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;

import java.util.Date;

public class CreateSessionError extends BaseTestCase {

	@Override
	public void test() {
		try {
			log.info( "Init session" );
			Message m = new Message();
			m.addField( 25, VTOL_MESSAGE_DATE_FORMAT.format( new Date() ) );
			m.addField( 1,  "1" );
			m.addField( 2,  "1" );
			m.addField( 11, "createSession" );

			Message r = sendMessageToClientLib( m, true );
			
			// Replies 101 and 702 lead to the same close-then-retry sequence. Any other first
			// reply, including 705, goes straight to the assertions.
			if( "101".equals( r.getField( 1027 ).getValue() ) ) {
				log.info( "Session is already open, closing it." );
			
				Message close = new Message();
				close.addField( 25,   VTOL_MESSAGE_DATE_FORMAT.format( new Date() ) );
				close.addField( 1,    "1" );
				close.addField( 2,    "1" );
				close.addField( 11,   "closeSession" );
				close.addField( 1008, "CLOSE" );
	
				r = sendMessageToClientLib( close, true );
				assertEquals( "No se puede cerrar session", "000", r.getField( 1027 ).getValue() );
				
				log.info( "Trying to init session again" );
				r = sendMessageToClientLib( m, true );
			}
			else if("702".equals(r.getField(1027).getValue())){
				Message close = new Message();
				close.addField( 25,   VTOL_MESSAGE_DATE_FORMAT.format( new Date() ) );
				close.addField( 1,    "1" );
				close.addField( 2,    "1" );
				close.addField( 11,   "closeSession" );
				close.addField( 1008, "CLOSE" );
	
				r = sendMessageToClientLib( close, true );
				// The close must answer "000"; otherwise the assertion stops the test before the
				// retry.
				assertEquals( "No se puede cerrar session", "000", r.getField( 1027 ).getValue() );
				
				log.info( "Trying to init session again" );
				// Only one retry is made, and its reply is what assertTestCase checks, whatever
				// its code.
				r = sendMessageToClientLib( m, true );
			}
			
			log.info( "Do asserts.." );
			assertTestCase(r);
		}
		catch( Exception e ) {
			String error = "";
			log.error( error, e );
			fail(error);
		}
	}

	@Override
	public void assertTestCase(Message r) {
		// Both the numeric code and the exact text must match, the same pair ConnectionError
		// accepts.
		assertEquals("No es el codigo esperado","705",r.getField(1027).getValue());
		assertEquals("No es el codigo esperado","Error enviando mensaje a VTOL Server",r.getField(1028).getValue());

	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0809( null );
	}

	protected PinpadTestCase getPinpadTestCase() {
		new POSNETVx820A0809TestCaseFactory();
		return POSNETVx820A0809TestCaseFactory.MASTER_CONTACTLESS();
	}

}
