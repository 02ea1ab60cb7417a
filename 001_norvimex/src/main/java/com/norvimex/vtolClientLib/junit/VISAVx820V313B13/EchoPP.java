/*
 * Runs a two-request scenario whose assertions only check the identification strings the emulated
 * pinpad received in its Y0I command. The first request is a plain Sale. The second is a
 * RejectedEMVAdvice built from the session id and from field 1103 of the first response, so the
 * order of the sequence matters. Resource files are cleaned before each run.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V313B13;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolClientLib.junit.PinpadTestCase;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.models.SendReceiveOKTestCase;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerProcessor;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Date;

public class EchoPP extends SendReceiveOKTestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Cleaning runs after the base setup, with crypt.properties as the only named file.
		super.cleanResourcesFiles(true, false, true, true, new String[]{"crypt.properties"});
	}

	@Override
	public void assertTestCase() {
		// getInputData returns what the emulator received for the named command; the asserts read
		// its OWN, VEN, MOD and VOS keys.
		PinpadMessage testY0I = pinpadEmulator.getInputData("Y0I");
		
		assertEquals("PRISMA", testY0I.get("OWN"));
		assertEquals("VERIFONE", testY0I.get("VEN"));
		assertEquals("VX820", testY0I.get("MOD"));
		assertEquals("QT820240", testY0I.get("VOS"));
	}

	public Message createPOSRequest(int sequence) {
		
		Message m = new Message();
		
		m.addField(1, "1");
		m.addField(2, "1");
				
		m.addField(25, VTOL_MESSAGE_DATE_FORMAT.format(new Date()));
		
		switch (sequence) {
		
		case 0:
			m.addField(11,"Sale");
			break;
		case 1:
			
			Message pm = this.posMessageRepo.getMessageInteraction(0).getResponse(); 
			//ROSETTA PETICION AL VTOLSERVER LIB
			m.addField(11, "RejectedEMVAdvice");
			
			// ROSETTA DE PARAMETROS DE LA PETICION AL VTOLSERVER LIB
			m.addField(10, "Chip");
			m.addField(1010,this.sessionId);
			m.addField(1102,"VI");
			m.addField(15,"0");
			m.addField(14,"1");
			m.addField(13,"$");
			m.addField(12,"150099");
			// Copied from the first response, so sequence 1 needs interaction 0 to exist first.
			m.addField(1103,pm.getField(1103).getValue());
			m.addField(137,"201");
			m.addField(147,"VI");
			
			
			break;
			
		}
		
		return m;
	}
	
	@Override
	protected PinpadTestCase getPinpadTestCase() {
		
		// The pinpad data comes from the ECHO_PP_OK factory case.
		return VISAVx820V313B13TestCaseFactory.ECHO_PP_OK();
		
	}
	
	@Override
	protected VTOLEmulatorProcessor getVTOLEmulatorProcessor() {
		// The server emulator is selected by the key BE.
		return new VTOLServerProcessor("BE");
	}

}
