package com.norvimex.vtol.ar.client.devices.pinpad;

import com.norvimex.vtolClientLib.pinpad.Field;
import com.norvimex.vtolClientLib.pinpad.Field.Type;

import java.util.Map;

/**
 * The fields of the POSNET Vx690 messages: those of the Vx820 plus printing (Y05), the ticket
 * (Y0S), its recovery (Y0T), menus (Y07) and contactless reads (Y41). The print numbers and the
 * Y0S/Y0T answer fields have fixed widths (the answers place their FS separators as fields of
 * their own); the printed text runs to its line feed.
 */
public class PosnetVx690FieldDefinitionFactory extends PosnetVx820FieldDefinitionFactory {

	public static final int MAX_MENU_LINES = 10;

	@Override
	public Map<String, Field> getFieldDefinition() {
		Map<String, Field> definition = super.getFieldDefinition();
		Field.define(definition, Type.NUMERIC, 2, "IDM", "CDM");
		Field.define(definition, Type.FIXED, 2, "FMT", "CLI");
		Field.define(definition, Type.FIXED, 1, "LFD", "ACK");
		Field.define(definition, Type.NUMERIC, 7, "LTP", "CDB");
		Field.define(definition, Type.NUMERIC, 8, "RFU_Y0T");
		Field.define(definition, Type.TEXT, 0, "DAT");
		Field.define(definition, Type.SEPARATOR, 1, "SEPARATOR");
		Field.define(definition, Type.DELIMITED, 0, "SEC", "FCP", "TDT2", "TDI", "TDA", "DNI", "DS1", "DS2", "DS3", "DS4",
				"DS5", "ISS", "NDT", "TER2", "NDL", "COM", "NDC", "TIC", "TOR", "FOR", "FDE", "FDI", "TDP", "MSP", "NDF", "AUT",
				"HDT", "FDT", "ENM", "CDC", "FDV_CS", "MTR", "NTH", "NTH2", "CDR", "DDR", "CMD", "MT2", "MP1", "MP2", "MP3",
				"MP4", "MP5", "MP6", "MP7", "MTT", "VPA", "KEY", "CST", "SFT", "DPE", "WKD", "TOUT", "COUNT");
		for (int i = 1; i <= MAX_MENU_LINES; i++) {
			Field.define(definition, Type.DELIMITED, 0, "MSG_" + i);
		}
		return definition;
	}
}
