package com.norvimex.vtol.ar.client.devices.pinpad;

import com.norvimex.vtolClientLib.pinpad.Field;
import com.norvimex.vtolClientLib.pinpad.Field.Type;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields of the POSNET Vx820 messages. The command id and the protocol version are 3
 * characters, the input mode 1 (it also travels bare inside Y02) and the count of S01 blocks 2
 * digits; every other field is delimited by FS, so values of any length travel.
 */
public class PosnetVx820FieldDefinitionFactory {

	public Map<String, Field> getFieldDefinition() {
		Map<String, Field> definition = new HashMap<String, Field>();
		Field.define(definition, Type.FIXED, 3, "CID", "VPR");
		Field.define(definition, Type.FIXED, 1, "MDI");
		Field.define(definition, Type.NUMERIC, 2, "CMK");
		definition.put("BRS01", new Field("BRS01", Type.BLOCK, 0, "NOH", "PMK", "IDE"));
		definition.put("BRS02", new Field("BRS02", Type.BLOCK, 0, "TWKDATA", "WKDATA", "CTLDATA"));
		Field.define(definition, Type.DELIMITED, 0, "ABR", "AID", "APL", "APN", "APP", "CAU", "CBC", "CCL", "CDSi", "CDSo",
				"CEX", "CFG", "CIM", "COE", "CPG", "CRE", "CRI", "CRP", "CSE", "CTLDATA", "EMC", "ENC", "EPT", "ET1", "FDV",
				"HWK", "ICB", "IDE", "IFE", "IMP", "INI", "KCL", "KRL", "KRSA", "LWK", "NOH", "NSF", "NSL", "NSP", "NYA",
				"ORH", "PIN", "PMK", "PTC", "PTH", "RCP", "REG", "RFU", "RSA_PUB", "SFP", "SHA", "SHP", "SOP", "SPI",
				"TC1", "TC2", "TDC", "TDE", "TDT", "TEC", "TER", "TJA", "TOM", "TWKDATA", "U4D", "WKDATA", "WKP", "WKPIN",
				"WRK", "uNL");
		return definition;
	}
}
