/*
 * Writes the chip-read fields of a response into outgoing text by appending formatted fields in a
 * fixed order chosen by the encryption flag.
 */
package com.norvimex.vtol.ar.client.test.pinpad.visa;

import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

public class VISAVx820V318B06PinpadInterpreter extends VISAVx820V313B13PinpadInterpreter {	

	/**
	 * Appends to the buffer it is given and returns the result, so callers pass in the part
	 * already built. Without encryption, the clear TC2 and uNL follow FDV and NSL comes last. With
	 * encryption, EPT replaces those two, and NSF and NSL move up right after FDV. The append
	 * order is the field order in the message, so reordering lines changes the layout.
	 */
	@Override
	protected String getChipInput(String buffer, PinpadMessage pinpadMessage, boolean encrypted){
		if(!encrypted){			
			buffer = buffer + formatField("FDV" , pinpadMessage);
			buffer = buffer + formatField("TC2" , pinpadMessage);
			buffer = buffer + formatField("uNL" , pinpadMessage);
			buffer = buffer + formatField("NSF" , pinpadMessage);
			buffer = buffer + formatField("CPG" , pinpadMessage);
			buffer = buffer + formatField("CAU" , pinpadMessage);
			buffer = buffer + formatField("CRE" , pinpadMessage);
			buffer = buffer + formatField("NSP" , pinpadMessage);
			buffer = buffer + formatField("APN" , pinpadMessage);
			buffer = buffer + formatField("AID" , pinpadMessage);
			buffer = buffer + formatField("TDC" , pinpadMessage);
			buffer = buffer + formatField("PVF" , pinpadMessage);
			buffer = buffer + formatField("PIN" , pinpadMessage);
			buffer = buffer + formatField("NSL" , pinpadMessage);			
		}else{			
			buffer = buffer + formatField("FDV" , pinpadMessage);
			buffer = buffer + formatField("NSF" , pinpadMessage);			
			buffer = buffer + formatField("NSL" , pinpadMessage);			
			buffer = buffer + formatField("EPT" , pinpadMessage);
			buffer = buffer + formatField("CPG" , pinpadMessage);
			buffer = buffer + formatField("CAU" , pinpadMessage);
			buffer = buffer + formatField("CRE" , pinpadMessage);
			buffer = buffer + formatField("NSP" , pinpadMessage);
			buffer = buffer + formatField("APN" , pinpadMessage);
			buffer = buffer + formatField("AID" , pinpadMessage);
			buffer = buffer + formatField("TDC" , pinpadMessage);
			buffer = buffer + formatField("PVF" , pinpadMessage);
			buffer = buffer + formatField("PIN" , pinpadMessage);	
		}		
		return buffer;
	}	
		
}
