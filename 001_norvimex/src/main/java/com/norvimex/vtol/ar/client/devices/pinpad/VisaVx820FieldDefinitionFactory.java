package com.norvimex.vtol.ar.client.devices.pinpad;

import com.norvimex.vtolClientLib.pinpad.Field;
import com.norvimex.vtolClientLib.pinpad.Field.Type;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields of the VISA Vx820 messages: the command id is 3 characters and the input mode 1;
 * every other field is delimited by FS.
 */
public class VisaVx820FieldDefinitionFactory {

	public Map<String, Field> getFieldDefinition() {
		Map<String, Field> definition = new HashMap<String, Field>();
		Field.define(definition, Type.FIXED, 3, "CID");
		Field.define(definition, Type.FIXED, 1, "MDI");
		Field.define(definition, Type.DELIMITED, 0, "AID", "APN", "CAU", "CBC", "CDSi", "CDSo", "COE", "CPG", "CRE", "CRI",
				"CSE", "ENC", "EPT", "ET1", "EXP", "FDV", "ICB", "IMP", "MOD", "NSF", "NSL", "NSP", "NYA", "OWN", "PIN", "PMK",
				"PTC", "PVF", "RCP", "REG", "RSA", "SOF", "SPI", "TC1", "TC2", "TDC", "TEC", "TJA", "TMO", "TOM", "TTY", "U4D",
				"VEN", "VER", "VOS", "WRK", "uNL");
		return definition;
	}
}
