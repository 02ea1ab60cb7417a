/*
 * Sends a single Mastercard sale request under the contactless pinpad scenario, with the server
 * emulator built from null. It asserts nothing about the outcome.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0809;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendOneRequestTestCase;

import java.util.Date;

public class ErrorLecturaCTLS extends SendOneRequestTestCase {

	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		m.addField(1 ,"1");
		m.addField(2 ,"1");
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		// Only sequence 0 adds the sale fields. Any other sequence returns a message holding just
		// fields 1, 2 and 25.
		switch (sequence){
		case 0:
			m.addField(12,"150099");
			m.addField(11, "Sale");
	        m.addField(1102,"MC");
			m.addField(15, "0");
			m.addField(14, "1");
			m.addField(13, "$");
			m.addField(12, "150099");
			break;
		}
		
		return m;
	}


	/**
	 * This method is empty, so neither response codes nor pinpad inputs are checked here.
	 */
	public void assertTestCase() {
	}


	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A0809TestCaseFactory.MASTER_CONTACTLESS();
	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcessorA0809(null);
	}

}
