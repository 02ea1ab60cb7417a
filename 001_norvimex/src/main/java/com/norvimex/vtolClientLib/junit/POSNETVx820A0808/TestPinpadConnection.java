/*
 * Sends one Sale request with only the pinpad script and server processor set here, and expects
 * library code 809 instead of an approval.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.MessageInteraction;
import com.norvimex.vtolClientLib.junit.MessageRepository;
import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendRequestTestCase;

import java.util.Date;

public class TestPinpadConnection extends SendRequestTestCase {

	@Override
	protected void setUp() throws Exception {
		// Does not call the superclass setUp. It only creates a new posMessageRepo and starts the
		// VTOL emulator.
		log.info("Start test case setup");
		posMessageRepo = new MessageRepository();
		startVTOLEmulator();
		log.info("Finish test case setup");
	}

	protected void tearDown() {
		// Stops the emulator before dropping both repositories, so nothing can still write to them
		// after they are nulled.
		log.info("Tear down test case");
		stopVTOLEmulator();
		vtolServerMessageRepo = null;
		posMessageRepo = null;
	}

	@Override
	public Message createPOSRequest(int sequence) {
		Message m = new Message();
		// add StoreId & NodeId  fields, they are required in every request
		m.addField(1,"1");
		m.addField(2,"1");
		m.addField(25,VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		
		// add additional fields for each request
		switch (sequence) {
		case 0:
			// Only sequence 0 adds a field. Any other sequence gets just store, node and
			// timestamp.
			m.addField(11,"Sale");
			break;
		}
		
		
		return m;
	}

	@Override
	//Verifico los campos definidos en MessageFieldNumber
	public void assertTestCase() {
		// Field 1027 of the only response must be 809, not the 000 expected by the approved-sale
		// tests.
		MessageInteraction pos0 = this.posMessageRepo.getMessageInteraction(0);

		//validated status
		assertEquals("809",pos0.getResponse().getField(1027).getValue());

	}

	protected PinpadTestCase getPinpadTestCase() {
		return POSNETVx820A0808TestCaseFactory.MASTER_BANDA_OK_impl();
	}

	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		return (new VTOLServerProcessorA0808("HOST_FULLENCRIPT"));
	}

}
