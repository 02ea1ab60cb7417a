/*
 * Exercises the client library's session commands directly rather than a card transaction. It
 * sends createSession, closes and reopens the session if the reply is 101, and then keeps
 * resending createSession until a reply carries code 705. The server emulator is built with a null
 * argument, and the pinpad scenario is the Mastercard contactless one. An exception thrown while
 * sending or sleeping ends the test through fail.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0809;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.BaseTestCase;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;

import java.util.Date;

public class ConnectionError extends BaseTestCase {

	@Override
	public void test() {
		try {
			log.info( "Init session" );
			// Fields 1 and 2 are both "1", and field 25 is the current time in
			// VTOL_MESSAGE_DATE_FORMAT. The close message below repeats these fields and adds 1008
			// "CLOSE".
			Message m = new Message();
			m.addField( 25, VTOL_MESSAGE_DATE_FORMAT.format( new Date() ) );
			m.addField( 1,  "1" );
			m.addField( 2,  "1" );
			m.addField( 11, "createSession" );

			Message r = sendMessageToClientLib( m, true );
			
			// A 101 reply means a session is already open. It must be closed with a "000" answer
			// before createSession is tried again.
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
			
			// Resends createSession every 500 ms. The method leaves when the client library answers
			// with code 705, which is then checked by assertTestCase, or through an exception, and
			// the catch turns that into a test failure.
			while( true ) {
				
				r = sendMessageToClientLib( m, true );
				if( "705".equals( r.getField( 1027 ).getValue() ) ) {
					assertTestCase( r );
					return;
				}
				Thread.sleep( 500 );
				
			}
		}
		catch( Exception e ) {
			String error = "";
			log.error( error, e );
			fail(error);
		}
	}

	@Override
	public void assertTestCase(Message r) {
		// Both the code and the text in field 1028 are compared exactly, so any change in the
		// library's wording fails this check.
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
