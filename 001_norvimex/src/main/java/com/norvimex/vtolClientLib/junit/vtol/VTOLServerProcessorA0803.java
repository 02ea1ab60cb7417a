/*
 * Alternative emulated-server responder with the same echo-then-branch flow as
 * VTOLServerProcessor: fields 1 to 4 and 25 are copied from the request, field 11 picks the
 * branch, and the options choose timeout replies or brand fields. Its Sale approval fills a larger
 * fixed set, including fields numbered above 1000 with MC card data. SaveTrxVoucher is matched by
 * suffix. Any event without a branch, such as SalePEI or CardInfoService, is reported on standard
 * error and answered with the echoed fields only.
 */
package com.norvimex.vtolClientLib.junit.vtol;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.fwk.util.encode.Base64;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;

import java.util.HashMap;

public class VTOLServerProcessorA0803 extends VTOLEmulatorProcessor{


	
	public VTOLServerProcessorA0803(String options) {
		super(options);
	}

	/**
	 * There is no ELECTRON_SALE_PEI_OK here, since this class has no SalePEI branch.
	 */
	public static final String VISA_SALE_TIMEOUT = "VISA_SALE_TIMEOUT";
	public static final String VISA_VOIDSALE_TIMEOUT = "VISA_VOIDSALE_TIMEOUT";

	public Message processRequest(Message msg) {
		Message resp = new Message();

		copyFromRequest(1, msg, resp);
		copyFromRequest(2, msg, resp);
		copyFromRequest(3, msg, resp);
		copyFromRequest(4, msg, resp);
		copyFromRequest(25, msg, resp);

		String event = msg.getField(11).getValue();
		
		if(event.equals("UnSyncCompletion")){
			return null;
		}
		
		if (event.equals("PosConfQuery")) {
			resp.addField(27, "00");
			resp.addField(28, "APROBADA");
			resp.addField(165, VTOLServerConstants.RSAPublic_1024_1);
			resp.addField(26, "ISO8583");
			resp.addField(138, Base64.encodeBytes(VTOLServerConstants.DEFAULT_CONF.getBytes()));

		} else if (event.equals("Sale")) {

			// The match must be exact. As in VTOLServerProcessor, this option still leaves a
			// VoidSale approved with VISA brand fields.
			if (VISA_SALE_TIMEOUT.equals(getOptions())) {
				resp.addField(27, "01");
				resp.addField(28, "AUTORIZACION TEL");
				resp.addField(26, "ISO8583");

			} else {

				// Field 27 is not set until the block below, after the brand and random-valued
				// fields.
				resp.addField(28, "APROBADA");
				resp.addField(22, "012345");

				if (getOptions().startsWith("VISA")) {
					resp.addField(34, "VISA");
					resp.addField(33, "VISA");
					resp.addField(81,
							"Este valor va en el campo 63!!");
				} else if (getOptions().startsWith("POSNET")) {
					resp.addField(34, "MC");
					resp.addField(33, "POSNET");
				} else {
					resp.addField(34, "cambiar");
					resp.addField(33, "cambiar");
				}
				resp.addField(32, getRandomInt());
				resp.addField(31, getRandomInt());
				resp.addField(30, "12345678");
				resp.addField(26, "ISO8583");
				resp.addField(24, getRandomInt());
				resp.addField(23, "onLine");
				resp.addField(82, "STS");
				
				// Fields 24, 31 and 32 are added a second time here with the fixed values "18",
				// "2" and "12", after the getRandomInt values above. Field 68 is set to the empty
				// string, unlike the 000000111111 used by VoidSale.
				resp.addField(68, "");
				resp.addField(24, "18");
				resp.addField(27, "00");
				resp.addField(29, "00000004");
				resp.addField(31, "2");
				resp.addField(32, "12");
				resp.addField(166, "22031813285900000517");
				resp.addField(102, "ABCDF1234567890FCDBA");
				resp.addField(42, "3");
				resp.addField(110, "false");
				resp.addField(58, "0000000003613939");

				// These fields are fixed whatever the options. With VISA options, fields 33 and 34
				// say VISA while 1102 still says MC. Field 1107 is field 1105, six asterisks and
				// field 1106: 512370 + ****** + 0992.
				resp.addField(1102, "MC");
				resp.addField(1105, "512370");
				resp.addField(1106, "0992");
				resp.addField(1107, "512370******0992");
				resp.addField(1108, "0");
				resp.addField(1113, "0");
				resp.addField(1114, "000");
				resp.addField(1115, "101");
				resp.addField(1116, "12345");
			}
		} else if (event.equals("VoidSale")) {

			if (VISA_VOIDSALE_TIMEOUT.equals(getOptions())) {
				resp.addField(27, "01");
				resp.addField(28, "AUTORIZACION TEL");
				resp.addField(26, "ISO8583");

			} else {
				resp.addField(27, "00");
				resp.addField(28, "APROBADA");
				resp.addField(68, "000000111111");
				resp.addField(22, "012345");
				resp.addField(42, "1");
				if (getOptions().startsWith("VISA")) {
					resp.addField(34, "VISA");
					resp.addField(33, "VISA");
					resp.addField(81,
							"Este valor va en el campo 63!!");
				} else if (getOptions().startsWith("POSNET")) {
					resp.addField(34, "MC");
					resp.addField(33, "POSNET");
				} else {
					resp.addField(34, "cambiar");
					resp.addField(33, "cambiar");
				}
				resp.addField(32, getRandomInt());
				resp.addField(31, getRandomInt());
				resp.addField(30, "12345678");
				resp.addField(29, "79999001");
				resp.addField(26, "ISO8583");
				resp.addField(24, getRandomInt());
				resp.addField(23, "onLine");
			}
		} else if (event.equals("RejectedEMVAdvice")) {
			resp.addField(27, "00");
			resp.addField(28, "APROBADA");
			resp.addField(68, "000000111111");
			resp.addField(22, "012345");
			resp.addField(42, "1");
			if (getOptions().startsWith("VISA")) {
				resp.addField(34, "VISA");
				resp.addField(33, "VISA");
				resp.addField(81,
						"Este valor va en el campo 63!!");
			} else if (getOptions().startsWith("POSNET")) {
				resp.addField(34, "MC");
				resp.addField(33, "POSNET");
			} else {
				resp.addField(34, "cambiar");
				resp.addField(33, "cambiar");
			}
			resp.addField(32, getRandomInt());
			resp.addField(31, getRandomInt());
			resp.addField(30, "12345678");
			resp.addField(29, "79999001");
			resp.addField(26, "ISO8583");
			resp.addField(24, getRandomInt());
			resp.addField(23, "onLine");
		} else if (event.endsWith("SyncQuery")) {
			HashMap<String, String> comandos = new HashMap<String, String>();
			// The POSNET value differs from the one VTOLServerProcessor sends in field 259, and it
			// is the same for every SyncQuery request.
			comandos.put("POSNET", "MDM=");
			resp.addField(27, "00");
			resp.addField(28, "APROBADA");
			resp.addField(259, comandos);
			resp.addField(26, "ISO8583");

		} else if (event.endsWith("SaveTrxVoucher")) {
			resp.addField(27, "00");
			resp.addField(28, "APROBADA");
			resp.addField(26, "ISO8583");
		}else {
			// The event name is printed to standard error. The method still returns a non-null
			// reply that holds only the echoed fields.
			System.err.println("El mensaje no es soportado en este emulador: " + event);
		}

		return resp;
	}
}
