/*
 * Builds one sale request for a chip card test run and pairs it with the MASTER_CHIP_DES pinpad
 * case and a server emulator built with "NEW_WK". The base class calls createPOSRequest with a
 * sequence number, and no response checks are made here.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V313B13.RoutingTransaction;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.VISAVx820V313B13TestCaseFactory;
import com.norvimex.vtolClientLib.junit.VISAVx820V313B13.VTOLServerProcesor313B13;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendOneRequestTestCase;

import java.util.Date;

public class Change_WorkingKey_PrismaMC extends SendOneRequestTestCase {

	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		m.addField(1,"1");
		m.addField(2,"1");
		m.addField(25,VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		// Only sequence 0 gets the sale fields; any other value returns a message holding just
		// fields 1, 2 and 25.
		switch(sequence) {
		case 0:
			m.addField(11,"Sale");
			m.addField(1102,"MC");
			m.addField(15,"0");
			m.addField(14,"1");
			m.addField(13,"$");
			m.addField(12,"150099");
		break;
		default:
		break;
		}
		return m;
	}

	@Override
	public void assertTestCase() {
	}

	@Override
	protected PinpadTestCase getPinpadTestCase() {
		return VISAVx820V313B13TestCaseFactory.MASTER_CHIP_DES();
	}

	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return new VTOLServerProcesor313B13("NEW_WK");
	}
}
