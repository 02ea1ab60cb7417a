/*
 * Emulates the VTOL server by building canned responses for client tests. processRequest reads the
 * transaction type from request field 11 and the scenario from getOptions(). The scenario picks at
 * most one branch, which fills the response or turns off some of the shared handlers that run
 * afterwards. Those shared steps then answer RejectedEMVAdvice, SaveTrxVoucher, any SyncQuery,
 * UnSyncCompletion and Sale, according to the boolean flags. An optional config string replaces
 * each scenario's default configuration; posConfQueryOK returns that configuration Base64-encoded
 * in field 138.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0808;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.fwk.util.encode.Base64;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerConstantV108;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerConstants;

import java.util.HashMap;
import java.util.Map;

public class VTOLServerProcessorA0808 extends VTOLEmulatorProcessor {
	public static final String VISA_SALE_TIMEOUT = "VISA_SALE_TIMEOUT";
	public static final String VISA_VOIDSALE_TIMEOUT = "VISA_VOIDSALE_TIMEOUT";
	public static final String ELECTRON_SALE_PEI_OK = "ELECTRON_SALE_PEI_OK";
	public static final String VISA_SALE_PEI_NOK = "VISA_SALE_PEI_NOK";
	public static final String PRINT_VOUCHER_OK = "PRINT_VOUCHER_OK";
	public static final String REFUND_PEI_QUERY_PEI = "REFUND_PEI_QUERY_PEI";
	public static final String SALE_VISA_DES_RSA = "SALE_VISA_DES_RSA";
	public static final String SALE_VISA_DES = "SALE_VISA_DES";
	public static final String SALE_VISA_RSA = "SALE_VISA_RSA";
	public static final String SALE_VISA_PLAIN = "SALE_VISA_PLAIN";

	public static final String SALE_MASTER_3DES = "SALE_MASTER_3DES";
	public static final String SALE_MASTER_3DES_RSA = "SALE_MASTER_3DES_RSA";
	public static final String SALE_MASTER_RSA = "SALE_MASTER_RSA";
	public static final String SALE_MASTER_PLAIN = "SALE_MASTER_PLAIN";

	public static final String SALE_AMEX_RSA = "SALE_AMEX_RSA";
	public static final String SALE_AMEX_PLAIN = "SALE_AMEX_PLAIN";

	public static final String SALE_MAESTRO_3DES_PIN = "SALE_MAESTRO_3DES_PIN";
	public static final String CONFIG_CRIPT = "CONFIG_CRIPT";
	public static final String CROSS_HOST = "CROSS_HOST";
	public static final String VISA_TO_FD = "VISA_TO_FD";
	public static final String MASTER_TO_PRISMA = "MASTER_TO_PRISMA";
	public static final String CROSS_HOST_NEW_CONFIG="CROSS_HOST_NEW_CONFIG";
	public static final String PLAIN_HOST = "PLAIN_HOST";
	public static final String RSA_HOST = "RSA_HOST";
	public static final String HOST_FULLENCRIPT = "HOST_FULLENCRIPT";
	public static final String SALE_NOK = "SALE_NOK";

	/**
	 * Null unless the two-argument constructor sets it. When non-null it replaces the scenario's
	 * default constant in every PosConfQuery answer, for every scenario.
	 */
	public String config=null;
	
	public VTOLServerProcessorA0808(String options) {
		super(options);
	}

	public VTOLServerProcessorA0808(String options, String conf) {
		super(options);
		config = conf;
	}

	/**
	 * A new Message is built for each call, so no response state carries over between requests. If
	 * no option constant matches getOptions(), only the shared handlers after the branch chain
	 * apply.
	 */
	public Message processRequest(Message request) {

		Message response = new Message();
		// Fields 1 to 4 and 25 are passed to copyFromRequest before anything else. Later addField
		// calls for those same numbers, such as 1, 2 and 25 in stdPrintTrxVoucher, come after this
		// step.
		copyFromRequest(1, request, response);
		copyFromRequest(2, request, response);
		copyFromRequest(3, request, response);
		copyFromRequest(4, request, response);
		copyFromRequest(25, request, response);

		// Para obtener el tipo de Transacción.
		String trxType = request.getField(11).getValue();
		// Field 11 is read with no null check, so every request must carry it. Fields 34 and 147
		// are optional: when absent, host and posCode stay null, and saleOk falls back to mapping
		// posCode.
		String posCode=null;
		String host=null;
		
		if(request.getField(34) != null){
			host=request.getField(34).getValue();	
		}
		
		if(request.getField(147) != null){
			posCode=request.getField(147).getValue();	
		}
		
		// All five flags start true, and a scenario branch sets one to false to change the shared
		// handling below. For example, SALE_VISA_RSA sets syncOk false, so a transaction whose
		// type ends in "SyncQuery" gets stdSyncQueryNOK.
		boolean syncOk=true;
		boolean saveVoucherOk=true;
		boolean unsyncOk=true;
		boolean saleOk=true;
		boolean rejectedEmvOk = true;

		if (ELECTRON_SALE_PEI_OK.equals(getOptions())) {
			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, true,config!=null?config:VTOLServerConstants.ELECTRON_CONF);
			} else if (trxType.equals("SalePEI")) {
				response=stdPEIRespnseOK(response);
			}
			
		}  else if (VISA_SALE_PEI_NOK.equals(getOptions())) {
			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, true, config!=null?config:VTOLServerConstants.VISA_ENCRYPT_CONF);
			} 
		} else if (SALE_NOK.equals(getOptions())) {
			// saleOk is cleared so the rejection fields from stdSaleNok are not followed by the
			// approval fields saleOk would add.
			syncOk=true;
			saleOk=false;
			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, true, config!=null?config:VTOLServerConstants.VISA_AMEX_MASTER_ENCRIPT);
			} else if (trxType.equals("Sale")) {
				response=stdSaleNok(response);
			} 
		} else if (PRINT_VOUCHER_OK.equals(getOptions())) {
			
			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, true, config!=null?config:VTOLServerConstants.DEFAULT_CONF);
			} else if (trxType.equals("Sale")) {
				// This branch writes its own approved-sale fields, including the card data in 1102
				// to 1116, so the generic Sale approval is turned off.
				saleOk=false;
				response.addField(28, "APROBADA");
				response.addField(22, "012345");
				response.addField(34, "MC");
				response.addField(33, "POSNET");
				response.addField(32, getRandomInt());
				response.addField(31, getRandomInt());
				response.addField(30, "12345678");
				response.addField(26, "ISO8583");
				response.addField(24, getRandomInt());
				response.addField(23, "onLine");
				response.addField(82, "STS");
				response.addField(68, "");
				response.addField(24, "18");
				response.addField(25, "");
				response.addField(27, "00");
				response.addField(29, "00000004");
				response.addField(31, "2");
				response.addField(32, "12");
				response.addField(166, "22031813285900000517");
				response.addField(102, "ABCDF1234567890FCDBA");
				response.addField(42, "3");
				response.addField(110, "false");
				response.addField(58, "0000000003613939");
				
				response.addField(1102, "MC");
				response.addField(1105, "512370");
				response.addField(1106, "0992");
				response.addField(1107, "512370******0992");
				response.addField(1108, "0");
				response.addField(1113,"0");
				response.addField(1114,"000");
				response.addField(1115, "101");
				response.addField(1116, "12345");
				
			}else if (trxType.equals("RejectedEMVAdvice")) {
				// rejectedEmvOk stays true here, so after these fields the shared step also runs
				// stdRejectedEmvAdvice on the same response.
				response.addField(27,"00");
	            response.addField(28,"APROBADA");
	            response.addField(68,"000000111111");
	            response.addField(22,"012345");
	            response.addField(42,"1");
	            response.addField(34,"MC");
	            response.addField(33,"POSNET");
	            response.addField(32,getRandomInt());	            
	            response.addField(31,getRandomInt());
	            response.addField(30,"12345678");
	            response.addField(29,"79999001");
	            response.addField(26,"ISO8583");
	            response.addField(24,getRandomInt());
				response.addField(23,"onLine");
			}
		
 		} else if (REFUND_PEI_QUERY_PEI.equals(getOptions())) {
			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, true, config!=null?config:VTOLServerConstants.ELECTRON_CONF);
			} else if (trxType.equals("RefundPEI")) {
				response=stdPEIRespnseOK(response);
			}else if (trxType.equals("QueryPEI")) {
				response=stdPEIRespnseOK(response);
			}
			
 		} else if (SALE_VISA_DES_RSA.equals(getOptions()) || SALE_MASTER_3DES_RSA.equals(getOptions())) {
 			// The DES/RSA and 3DES/RSA scenarios keep syncOk true and send the RSA key (rsa=true).
 			// The DES and 3DES scenarios below use the same configuration default but send no key.
 			syncOk=true;
 			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, true, config!=null?config:VTOLServerConstants.VISA_AMEX_MASTER_ENCRIPT);
			}
 		} else if (SALE_VISA_DES.equals(getOptions()) || SALE_MASTER_3DES.equals(getOptions())) {
 			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, false, config!=null?config:VTOLServerConstants.VISA_AMEX_MASTER_ENCRIPT);
			}
 		}else if (SALE_MAESTRO_3DES_PIN.equals(getOptions())) {
 			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, false, config!=null?config:VTOLServerConstants.MAESTRO_ENCRIPT);
			}
 		}else if (SALE_VISA_RSA.equals(getOptions()) || SALE_MASTER_RSA.equals(getOptions()) || SALE_AMEX_RSA.equals(getOptions())) {
 			syncOk=false;
 			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, true, config!=null?config:VTOLServerConstants.VISA_AMEX_MASTER_NO_ENCRIPT);
			}
 		}else if (SALE_VISA_PLAIN.equals(getOptions()) || SALE_MASTER_PLAIN.equals(getOptions()) || SALE_AMEX_PLAIN.equals(getOptions())) {
 			// The plain scenarios differ from the RSA ones above only in rsa=false. Both set
 			// syncOk false and share the no-encryption default configuration.
 			syncOk=false;
 			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, false, config!=null?config:VTOLServerConstants.VISA_AMEX_MASTER_NO_ENCRIPT);
			}
 		} else if (PLAIN_HOST.equals(getOptions())) {
 			syncOk=false;
 			if (trxType.equals("PosConfQuery")) {
				// PLAIN_HOST and RSA_HOST use the same default configuration and differ only in
				// whether posConfQueryOK adds the RSA key in field 165.
				response = posConfQueryOK(response, false, config!=null?config:VTOLServerConstantV108.CROSS_HOST_PLAIN);
			}
 		}else if (RSA_HOST.equals(getOptions())) {
 			syncOk=false;
 			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, true, config!=null?config:VTOLServerConstantV108.CROSS_HOST_PLAIN);
			}
 		}else if (CONFIG_CRIPT.equals(getOptions())) {
 			syncOk=false;
 			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, false, config!=null?config:VTOLServerConstants.VISA_AMEX_MASTER_NO_ENCRIPT);
			}else if (trxType.equals("Sale")) {
				// A Sale here is answered with code "100" and an error text, and saleOk is cleared
				// so no approval is added afterwards.
				saleOk=false;
				response.addField(27, "100");
				response.addField(28, "P2VE is not enabled, so encripted fields are not supported.");
				response.addField(31, getRandomInt());
				response.addField(26, "Error");
				response.addField(32, getRandomInt());
			} 
 		}else if (CROSS_HOST.equals(getOptions())) {
 			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, true, config!=null?config:VTOLServerConstantV108.CROSS_HOST);
			}
 		}else if (CROSS_HOST_NEW_CONFIG.equals(getOptions())) {
 			syncOk=false;
 			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, true, config!=null?config:VTOLServerConstantV108.CROSS_HOST);
			}else if (trxType.equals("Sale")) {
				saleOk=false;
				// The Sale answer carries a new Base64-encoded configuration in field 138 together
				// with field 137, instead of an approval.
				response.addField(138, Base64.encodeBytes(VTOLServerConstants.VISA_AMEX_MASTER_NO_ENCRIPT.getBytes()));
				response.addField(137, "00005");
			} 
 		}else if (VISA_TO_FD.equals(getOptions())) {
 			syncOk=false;
 			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, true, config!=null?config:VTOLServerConstants.VISA_TO_FD);
			}
		 }else if (HOST_FULLENCRIPT.equals(getOptions())) {
 			// Refund, VoidSale and VoidRefund reuse the sale approval. A plain Sale is left to the
 			// shared step at the end, since saleOk stays true in this scenario.
 			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, true, config!=null?config:VTOLServerConstantV108.HOST_FULLENCRIPT);
			}else if (trxType.equals("Refund")) {
				response = saleOk(response, posCode,host);
			}else if (trxType.equals("VoidSale")) {
				response = saleOk(response, posCode,host);
			}else if (trxType.equals("VoidRefund")) {
				response = saleOk(response, posCode,host);
			}
 		}

		if (rejectedEmvOk && trxType.equals("RejectedEMVAdvice")) {
			response=stdRejectedEmvAdvice(response);
		}

		if (saveVoucherOk && trxType.equalsIgnoreCase("SaveTrxVoucher")) {
			response=stdPrintTrxVoucher(response);
		}
		
		// Matching on endsWith sends every transaction type that ends in "SyncQuery" to the same
		// pair of answers, and syncOk decides which one.
		if (syncOk) {
			if (trxType.endsWith("SyncQuery")) {
				response=stdSyncQueryOK(response);
			}
		} else {
			if (trxType.endsWith("SyncQuery")) {
				response=stdSyncQueryNOK(response);
			}
		}
		
		// The type is compared ignoring case, and processRequest returns null for
		// UnSyncCompletion.
		if (unsyncOk && trxType.equalsIgnoreCase("UnSyncCompletion")) {
			response=null;
		}
		
		// Runs last, so a Sale gets the approval fields unless its branch cleared saleOk. Host and
		// posCode come from request fields 34 and 147.
		if (saleOk && trxType.equals("Sale")) {
			response=saleOk(response, posCode,host);
		}
		
		return response;
	}

	/**
	 * Adds an approval code, text and a fixed field 166 value. For the PRINT_VOUCHER_OK scenario
	 * it runs after that branch's own fields.
	 */
	private Message stdRejectedEmvAdvice(Message response) {
		response.addField(28,"APROBADA");
		response.addField(27, "00");
		response.addField(26, "ISO8583");
		response.addField(166, "28111918552600000005");
        
		return response;
	}
	
	/**
	 * The config parameter shadows the field of the same name; callers pass either the field or
	 * the scenario's default. The text is converted with getBytes() (platform charset) and
	 * Base64-encoded into field 138. Field 165 carries the RSA public key only when rsa is true.
	 */
	private Message posConfQueryOK(Message response, boolean rsa, String config) {
		response.addField(27, "00");
		response.addField(28, "APROBADA");
		if (rsa) {
			response.addField(165, VTOLServerConstants.RSAPublic_1024_1);
		}
		response.addField(26, "ISO8583");
		response.addField(138, Base64.encodeBytes(config.getBytes()));
		return response;
	}
	
	/**
	 * Field 259 holds a Map rather than a string: one entry keyed "POSNET" whose fixed value is
	 * passed through unchanged.
	 */
	private Message stdSyncQueryOK(Message response) {
		response.addField(27, "00");
		response.addField(28, "APROBADA");

		Map<String, String> dataWorkingKey = new HashMap<String, String>();
		dataWorkingKey.put("POSNET",
				"MDA7NWI0OTQwMzEzODY2NjIzMzYyMzc2NjViNDk0MDM3MzQ7NjQ2Njs2MzY0NjQzMTViNDk0MDM2MzAzOTY1MzgzNzM5MzI1Yjs0OTQw");

		response.addField(259, dataWorkingKey);
		response.addField(26, "ISO8583");
		return response;
	}
	/**
	 * Same shape as stdSyncQueryOK, including the approval code "00", but with a different and
	 * much shorter value under "POSNET".
	 */
	private Message stdSyncQueryNOK(Message response) {
		response.addField(27, "00");
		response.addField(28, "APROBADA");

		Map<String, String> dataWorkingKey = new HashMap<String, String>();
		dataWorkingKey.put("POSNET", "MDM=");

		response.addField(259, dataWorkingKey);
		response.addField(26, "ISO8583");
		return response;
	}
	
	/**
	 * Sets fields 1, 2 and 25 to fixed values after processRequest has already passed those fields
	 * to copyFromRequest.
	 */
	private Message stdPrintTrxVoucher(Message response) {
		response.addField(1, "1");
		response.addField(2, "1");
		response.addField(25, "20190129144301");
		response.addField(28, "APROBADA");
		response.addField(27, "00");
		response.addField(26, "ISO8583");
		return response;
	}
	
	/**
	 * A non-null host from the request is written to field 34 as is. Otherwise posCode is mapped:
	 * "VI" or "EL" gives "PRISMA", "MC" or "MA" gives "POSNET", and "AM" gives "AMEX". Any other
	 * posCode, including null, adds no field 34. Field 33 always gets posCode, even when it is
	 * null.
	 */
	private Message saleOk(Message response, String posCode,String host) {
		response.addField(27, "00");
		response.addField(28, "APROBADA");
		response.addField(68, "000000111111");
		response.addField(22, "012345");
		response.addField(42, "1");
		response.addField(33, posCode);
		
		if (host != null) {
			response.addField(34, host);
		}else{
			if ("AM".equals(posCode)) {
				response.addField(34, "AMEX");
			} else if ("VI".equals(posCode)) {
				response.addField(34, "PRISMA");
			} else if ("MC".equals(posCode)) {
				response.addField(34, "POSNET");
			} else if ("EL".equals(posCode)) {
				response.addField(34, "PRISMA");
			}else if ("MA".equals(posCode)) {
				response.addField(34, "POSNET");
			}	
		}	
		
		response.addField(81, "Este valor va en el campo 63!!");
		// Fields 32, 31 and 24 take fresh getRandomInt values on each call, so repeated sales do
		// not repeat these references.
		response.addField(32, getRandomInt());
		response.addField(31, getRandomInt());
		response.addField(30, "12345678");
		response.addField(29, "79999001");
		response.addField(26, "ISO8583");
		response.addField(24, getRandomInt());
		response.addField(23, "onLine");
		response.addField(102, "910A8A1E40145784AB2B3030");
		response.addField(82, "STS");
		return response;
	}
	
	/**
	 * Calls the three-argument overload with a null host, so field 34 comes only from the posCode
	 * mapping. When online is false it then adds "offLine" for field 23 after "onLine" has been
	 * added.
	 */
	private Message saleOk(Message response, String posCode, boolean online) {
		response=saleOk(response, posCode,null);
		if (!online) {
			response.addField(23, "offLine");
		}
		return response;
	}

	/**
	 * Shared by SalePEI, RefundPEI and QueryPEI; it returns the same fixed PEI fields (153, 170 to
	 * 172 and 174) and approval code whatever the request carried.
	 */
	private Message stdPEIRespnseOK(Message response) {
		response.addField(153, "2049999999999999204");
		response.addField(172, "SYN001");
		response.addField(171, "SYN1");
		response.addField(170, "143");
		response.addField(28,"APROBADA");
		response.addField(27, "00");
		response.addField(26, "ISO8583");
		response.addField(174, "0");

		return response;

	}

/**
 * Returns response code "99" with field 110 set to "true" and no approval fields. Its caller
 * clears saleOk so these values are left as they are.
 */
private Message stdSaleNok(Message response) {
		
		response.addField(27, "99");
		response.addField(110, "true");
		response.addField(28, "AUTORIZACION TEL");
		response.addField(166, "28111918551400000004");

		return response;

	}

}
