/*
 * Emulates the transaction host for pinpad driver unit tests. processRequest copies the request's
 * header fields into a new response, then fills it according to the option string given at
 * construction and the transaction type in field 11. Option branches run first and may build a
 * configuration reply, a PEI approval, a host timeout or a rejection. Shared steps then add
 * voucher, sync-query, unsync or approved-sale content to the same response object. Each private
 * builder adds fields to the Message passed in and returns that same object, so their output
 * accumulates. An optional config string replaces the default configuration sent in every
 * PosConfQuery reply.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V318B06;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.fwk.util.encode.Base64;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerConstantV108;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Driver para test unitarios para el driver VISA V318B06.
 */
public class VTOLServerProcesor318B06 extends VTOLEmulatorProcessor {

	/**
	 * Option names that processRequest compares against getOptions() to choose which emulated
	 * scenario to answer with.
	 */
	public static final String VISA_DES = "VISA_DES";
	public static final String VISA_RSA = "VISA_RSA";
	public static final String MASTER_RSA = "MASTER_RSA";

	public static final String MASTER_3DES = "MASTER_3DES";
	

	public static final String AMEX_ENC = "AMEX_ENC";
	public static final String AMEX_RSA = "AMEX_RSA";

	public static final String REFUND_PEI_QUERY_PEI = "REFUND_PEI_QUERY_PEI";
	public static final String ELECTRON_SALE_PEI_OK = "ELECTRON_SALE_PEI_OK";

	public static final String CROSS_HOST = "CROSS_HOST";
	public static final String PLAIN_HOST = "PLAIN_HOST";

	public static final String NEW_WK = "NEW_WK";
	
	public static final String HOST_NOT_RESPONSE = "HOST_NOT_RESPONSE";
	public static final String NOT_CRIPTOGRAM = "NOT_CRIPTOGRAM";

	
	private String VISA="VISA";
	private String MASTER="MASTER";
	private String AMEX="AMEX";
	/**
	 * Configuration text sent Base64-encoded in PosConfQuery replies; when null, each option
	 * branch falls back to its own default constant.
	 */
	public String config = null; 
	
	public VTOLServerProcesor318B06(String options){
		super(options);
	}
	
	/**
	 * Forces one configuration for every option; the options-only constructor leaves config null.
	 */
	public VTOLServerProcesor318B06(String options, String config) {
		super(options);
		this.config = config ;
	}

	// Builds the emulated host response for the configured option and transaction type
	public Message processRequest(Message request) {
		// Fields 1, 2, 3, 4 and 25 are copied from the request before any scenario field is added.
		Message response = new Message();
		copyFromRequest(1, request, response);
		copyFromRequest(2,request,response);
		copyFromRequest(3,request,response);
		copyFromRequest(4,request,response);
		copyFromRequest(25,request,response);
		
		// Field 11 is read without a null check, unlike fields 34 and 147, so every request is
		// expected to carry a transaction type.
		String trxType = request.getField(11).getValue();
		String posCode = null;
		String host = null;
		// host and posCode stay null when their fields are absent; saleOk then either derives
		// field 34 from posCode or leaves it out.
		if (request.getField(34) != null)
		 host = request.getField(34).getValue();
		
		if (request.getField(147) != null)
		posCode = request.getField(147).getValue();
		
		

		// Flags that gate the shared steps after the option branches; only a branch that clears
		// saleOk keeps the default approval from being added on top of its reply.
		boolean syncOk = true;
		boolean saveVoucherOk = true;
		boolean unsyncOk = true;
		boolean saleOk = true;

		// A configuration query succeeds here, but a Sale gets the off-line refusal from
		// hostNotResponse instead of an approval.
		if (HOST_NOT_RESPONSE.equals(getOptions())) {
			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, true,
						this.config != null ? this.config :
						VTOLServerConstants.VISA_AMEX_MASTER_ENCRIPT);
			}			
			if (trxType.equals("Sale")) {
				saleOk = false;
				response = hostNotResponse(response);
			}
		}
		else
		if (NOT_CRIPTOGRAM.equals(getOptions())) {
			// A Sale is approved with the usual fields but without field 102.
			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, true,					
						this.config != null ? this.config :
						VTOLServerConstants.VISA_AMEX_MASTER_ENCRIPT);
			}			
			if (trxType.equals("Sale")) {
				saleOk = false;
				response = saleResponseNoCriptogram(response, posCode, host);
			}
		}
		else
		if (VISA_DES.equals(getOptions()) || MASTER_3DES.equals(getOptions()) || AMEX_ENC.equals(getOptions())) {
			// These options answer only PosConfQuery specially, with the encrypted default
			// configuration; a Sale falls through to the standard approval below.
			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, true,
						this.config != null ? this.config : 
						VTOLServerConstants.VISA_AMEX_MASTER_ENCRIPT);
			}
		} else if (VISA_RSA.equals(getOptions()) || MASTER_RSA.equals(getOptions()) || AMEX_RSA.equals(getOptions())) {
			// These options also approve RejectedEMVAdvice, and their default configuration is the
			// non-encrypted one.
			if (trxType.equals("RejectedEMVAdvice")) {
				response = RejectedEMVAdviceOK(response, "VISA");
			} else
			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, true,
						this.config != null ? this.config :
						VTOLServerConstants.VISA_AMEX_MASTER_NO_ENCRIPT);
			}
		} else if (REFUND_PEI_QUERY_PEI.equals(getOptions()) || ELECTRON_SALE_PEI_OK.equals(getOptions())) {
			// The three PEI transaction types all get the same fixed approval from operationPEIOk.
			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, true,
						this.config != null ? this.config :
						VTOLServerConstants.ELECTRON_CONF);
			} else if (trxType.equals("RefundPEI") || trxType.equals("QueryPEI") || trxType.equals("SalePEI")) {
				response = operationPEIOk(response);
			}
		}
		
		else if (CROSS_HOST.equals(getOptions())) {
			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, true,
						this.config != null ? this.config :
						VTOLServerConstantV108.CROSS_HOST);
			}
		}
		else if (PLAIN_HOST.equals(getOptions())) {
			if (trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, true,
						this.config != null ? this.config :
						VTOLServerConstantV108.CROSS_HOST_PLAIN);
			}
		}
		else if (NEW_WK.equals(getOptions())) {
			// saleOk is cleared before the type is checked, so a Sale is answered only by the
			// rejection from RejectNewWK.
			saleOk = false;
			if (trxType.equals("Sale")) {
				response = RejectNewWK(response, host, posCode);
			} else if (trxType.equals("PosConfQuery")){
	 			response = posConfQueryOK(response, true,
	 					this.config != null ? this.config :	
	 					VTOLServerConstantV108.VISA_AMEX_MASTER_ENCRIPT);
			}

				
		}

		// The shared steps run for every option, in this order, on whatever the branch produced;
		// the voucher type is matched ignoring case.
		if (saveVoucherOk && trxType.equalsIgnoreCase("SaveTrxVoucher")) {
			response = stdPrintTrxVoucher(response);
		}
		if (syncOk){
		 // Any type that ends in SyncQuery gets the working-key map from stdSyncQueryOK.
		 if (trxType.endsWith("SyncQuery")) {
			response = stdSyncQueryOK(response);
		 }
		}else{
		 if (trxType.endsWith("SyncQuery")){
		   	response = stdSyncQueryNOK(response);
		 }	
		}
		
		if (unsyncOk && trxType.equalsIgnoreCase("UnSyncCompletion")) {
			// UnSyncCompletion returns null instead of a Message.
			response = null;
		}
	
		// Default approval with field 102, applied to every Sale unless a branch above cleared
		// saleOk; for example, option VISA_RSA with type Sale ends up here.
		if (saleOk && trxType.equals("Sale")) {
			response = saleOk(response, posCode, host, true);
		}
		return response;
	}
	
	
	
	/**
	 * Fixed PEI approval: code 00 and its text in fields 27 and 28, and constant values in the
	 * other fields.
	 */
	private Message operationPEIOk(Message response) {
		response.addField(154,"1789999999999999178");
		response.addField(153, "1669999999999999166");
		response.addField(172, "SYN001");
		response.addField(171, "SYN1");
		response.addField(170,"143");
		response.addField(28, "APROBADA");
		response.addField(27, "00");
		response.addField(26, "ISO8583");
		return response;
	}



	/**
	 * Off-line refusal: code 99 in field 27 and field 110 set to false.
	 */
	private Message hostNotResponse(Message response) {
		response.addField(110, "false");
		response.addField(166, "7012013113300000081;28");
		response.addField(28, "NO OPERA OFF-LINE");
		response.addField(27, "99");
		response.addField(26, "ISO8583");
		return response;
	}
	
	private Message saleResponseNoCriptogram(Message response, String posCode, String host) {
		return saleOk(response, posCode, host, false);
	}
	
	/**
	 * sendCrypt controls only whether field 102 is added. Field 34 echoes the request host when
	 * there is one; otherwise it comes from the two-letter posCode, and a null or unknown code
	 * leaves it unset. For example, host null and posCode "MC" gives the third mapped label.
	 */
	private Message saleOk(Message response, String posCode, String host, boolean sendCrypt) {
		response.addField(27, "00");
		response.addField(28, "APROBADA");
		response.addField(68, "000000111111");
		response.addField(22, "012345");
		response.addField(42, "1");
		response.addField(33, posCode);
		if (host != null) {
			response.addField(34, host);
		} else if ("AM".equals(posCode)) {
			response.addField(34, "AMEX");
		} else if ("VI".equals(posCode)) {
			response.addField(34, "PRISMA");
		} else if ("MC".equals(posCode)) {
			response.addField(34, "POSNET");
		} else if ("EL".equals(posCode)) {
			response.addField(34, "PRISMA");
		}
		
			
		response.addField(81, "Este valor va en el campo 63!!");
		// Fields 32, 31 and 24 come from getRandomInt rather than fixed values, so assertions can
		// only check that they are present.
		response.addField(32, getRandomInt());
		response.addField(31, getRandomInt());
		response.addField(30, "12345678");
		response.addField(29, "79999001");
		response.addField(26,"ISO8583");
		response.addField(24, getRandomInt());
		response.addField(23, "onLine");
		if (sendCrypt) {
			response.addField(102, "910A8A1E40145784AB2B3030");
		}
		response.addField(82, "STS");
		return response;
	}
	
	/**
	 * channel picks fields 33 and 34, and adds field 81 only for the first case; any other value
	 * leaves them unset. Unlike saleOk, no field 82 or 102 is added.
	 */
	private Message RejectedEMVAdviceOK(Message response, String channel) {
		response.addField(27,"00");
		response.addField(28,"APROBADA");
		response.addField(68,"000000111111");
		response.addField(22,"012345");
		response.addField(42, "1");
		
		if (channel.equals("VISA"))
		{
			response.addField(34,"VISA");
			response.addField(33, "VISA");
			response.addField(81, "Este valor va en el campo 63!!");
		}
		else if (channel.equals("POSNET"))
		{
			response.addField(34,"MC");
			response.addField(33, "POSNET");
		}
		
		
		response.addField(32,getRandomInt());
		response.addField(31, getRandomInt());
		response.addField(30,"12345678");
		response.addField(29,"79999001");
		response.addField(26, "ISO8583");
		response.addField(24, getRandomInt());
		response.addField(23, "onLine");
				
		return response;
	}
	
	/**
	 * Fixed rejection with code 98 and "NO APROBADA", echoing the request host as field 34 and
	 * posCode as field 33; every other value, including the timestamp set again in field 25, is a
	 * constant.
	 */
	private Message RejectNewWK(Message response, String channel, String posCode) {
		response.addField(42,"4");
		response.addField(82,"STS");
		response.addField(34,channel);
		response.addField(81,".REINTENTE OPERACION");
		response.addField(33, posCode);
		response.addField(32,"10");
		response.addField(31, "1");
		response.addField(30,"43108950");
		response.addField(29,"73001611");
		response.addField(28,"NO APROBADA");
		response.addField(27, "98");
		response.addField(75,"000143110002");
		response.addField(26,"ISO8583");
		response.addField(25,"20190806110002");
		response.addField(23,"onLine");
		response.addField(68,"000143110002");
		response.addField(110,"false");
		response.addField(58,"D594626985EC22DC");
		return response;
	}
	
	
	/**
	 * rsa adds the public key constant as field 165, and every caller here passes true. config is
	 * turned into bytes in the platform default charset and Base64-encoded into field 138, so a
	 * null config would throw NullPointerException.
	 */
	private Message posConfQueryOK(Message response, boolean rsa, String config) {
		response.addField(27,"00");
		response.addField(28,"APROBADA");
		if (rsa)
			response.addField(165, VTOLServerConstants.RSAPublic_1024_1);
		response.addField(26,"ISO8583");
		response.addField(138,Base64.encodeBytes(config.getBytes()));
		return response;
	}	

	/**
	 * Field 259 carries a Map rather than a string, with one entry keyed by host name that holds a
	 * fixed encoded value.
	 */
	private Message stdSyncQueryOK(Message response) {
		response.addField(27,"00");
		response.addField(28,"APROBADA");
		Map<String, String> workingKeys = new HashMap<String, String>();
		workingKeys.put("POSNET", "MDA7NWI0OTQwMzEzODY2NjIzMzYyMzc2NjViNDk0MDM3MzQ7NjQ2Njs2MzY0NjQzMTViNDk0MDM2MzAzOTY1MzgzNzM5MzI1Yjs0OTQw");
		response.addField(259,workingKeys);
		response.addField(26,"ISO8583");
		return response;
	}

	/**
	 * Same shape as stdSyncQueryOK, but the single map entry holds a different, shorter value.
	 */
	private Message stdSyncQueryNOK(Message response) {
		response.addField(27,"00");
		response.addField(28,"APROBADA");
		Map<String, String> workingKeys = new HashMap<String, String>();
		workingKeys.put("POSNET", "MDM="); // posnet
		response.addField(259,workingKeys);
		response.addField(26,"ISO8583");
		return response;
	}	
	
	/**
	 * Sets fields 1, 2 and 25 to fixed values after they were copied from the request, plus the
	 * approval code and text.
	 */
	private Message stdPrintTrxVoucher(Message response) {
		response.addField(1,"1");
		response.addField(2,"1");
		response.addField(25,"20190129144301");
		response.addField(28,"APROBADA");
		response.addField(27,"00");
		response.addField(26, "ISO8583");
		return response;
	}

	
}
