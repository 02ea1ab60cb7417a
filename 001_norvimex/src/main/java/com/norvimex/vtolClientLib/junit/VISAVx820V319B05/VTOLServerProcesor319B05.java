/*
 * Emulates the server side of the exchange for tests. processRequest copies a few request fields
 * into a new Message and reads the transaction type from field 11. It then picks a canned reply
 * builder according to the scenario string held in the options given to the constructor. The
 * private builders add fixed or random field values to the message they receive and return that
 * same instance. When config is non-null, it replaces each scenario's default text, which
 * posConfQueryOK Base64-encodes into field 138. After the scenario branch, shared checks handle
 * voucher, sync query and unsync completion types in every scenario, and sale types unless the
 * branch cleared saleOk.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V319B05;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.fwk.util.encode.Base64;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerConstantV108;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerConstants;

import java.util.HashMap;
import java.util.Map;

public class VTOLServerProcesor319B05  extends VTOLEmulatorProcessor{

	/**
	 * Scenario names compared with getOptions(). VISA_DES, MASTER_3DES and AMEX_ENC share the
	 * final else branch, and the three RSA names share the first inner branch.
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
	public static final String SALE_REJECTED = "SALE_REJECTED";

	private String VISA = "VISA";
	private String MASTER = "MASTER";
	private String AMEX = "AMEX";

	/**
	 * Public and settable after construction. When non-null, every PosConfQuery reply encodes this
	 * text instead of the scenario's default constant.
	 */
	public String config = null;

	/**
	 * Leaves config null, so each scenario uses its default configuration constant.
	 */
	public VTOLServerProcesor319B05(String options) {
		super(options);
	}
	public VTOLServerProcesor319B05(String options, String config) {
		super(options);
		this.config = config; 
	}
	
	/**
	 * Builds the emulated server response for the request, according to the scenario given in the options.
	 */
	public Message processRequest(Message request) {
		Message response = new Message();

		// These copies run before any builder, so builders that add the same numbers later
		// (stdPrintTrxVoucher sets 1, 2 and 25) add their values after the copied ones.
		copyFromRequest(1, request, response);
		copyFromRequest(2, request, response);
		copyFromRequest(3, request, response);
		copyFromRequest(4, request, response);
		copyFromRequest(25, request, response);

		// Field 11 is read without a null check, so a request must carry it. Fields 10, 23, 34 and
		// 147 are optional and default to null.
		String trxType = request.getField(11).getValue();

		String inputMode = (request.getField(10)!=null)?request.getField(10).getValue():null;
		String authSync = (request.getField(23)!=null)?request.getField(23).getValue():null;
		String posCode = null;
		String host = null;
		if(request.getField(34)!=null)
			host = request.getField(34).getValue();
		if(request.getField(147)!=null)
			posCode = request.getField(147).getValue();
		// Only saleOk changes in this method. NEW_WK and SALE_REJECTED set it to false so the
		// shared sale step below does not add approval fields to their replies.
		boolean syncOk = true;
		boolean saveVoucherOk = true;
		boolean unsyncOk = true;
		boolean saleOk = true;

		// Example: with options "VISA_RSA" and type "PosConfQuery", the branch at 296 calls
		// posConfQueryOK with VISA_AMEX_MASTER_NO_ENCRIPT unless config is set. An unrecognised
		// option string matches none of the inner branches, so only the shared checks apply.
		if( !(VISA_DES.equals(this.getOptions())) && !(MASTER_3DES.equals(this.getOptions())) && !(AMEX_ENC.equals(this.getOptions()))) {
			if(VISA_RSA.equals(this.getOptions()) || (MASTER_RSA.equals(this.getOptions())) || (AMEX_RSA.equals(this.getOptions()))) {
				if(trxType.equals("RejectedEMVAdvice")) {
					// Passes the literal channel "VISA", while the encrypted branch below passes
					// the host read from field 34.
					response = RejectedEMVAdviceOK(response, "VISA");
				}
				else if(trxType.equals("PosConfQuery")) {
					response = posConfQueryOK(response, true, this.config != null ? this.config : VTOLServerConstants.VISA_AMEX_MASTER_NO_ENCRIPT );
				}
			}
			else if( !(REFUND_PEI_QUERY_PEI.equals(this.getOptions())) && !(ELECTRON_SALE_PEI_OK.equals(this.getOptions()))) {
				if(CROSS_HOST.equals(this.getOptions())) {
					if(trxType.equals("PosConfQuery")) {
						response = posConfQueryOK(response, true, this.config != null ? this.config : VTOLServerConstantV108.CROSS_HOST);
					}
				}
				else if(PLAIN_HOST.equals(this.getOptions())) {
					if(trxType.equals("PosConfQuery")) {
						response = posConfQueryOK(response, true, this.config != null ? this.config : VTOLServerConstantV108.CROSS_HOST_PLAIN);
					}
				}
				else if(NEW_WK.equals(this.getOptions())) {
					// Cleared before the type check, so under NEW_WK the shared sale step is
					// skipped for every transaction type.
					saleOk = false;
					if(trxType.equals("Sale")) {
						response = RejectNewWK(response, host, posCode);
					}
					else if(trxType.equals("PosConfQuery")) {
						response = posConfQueryOK(response, true, this.config != null ? this.config : VTOLServerConstantV108.VISA_AMEX_MASTER_ENCRIPT);
					}
				}
				else if(SALE_REJECTED.equals(this.getOptions())) {
					saleOk = false;
					if(trxType.equals("Sale")) {
						// Only an authSync of exactly "Offline" gets an approval. Null or any
						// other value, such as "onLine", gets the rejection from saleNOK.
						if(!"Offline".equals(authSync))
							response = saleNOK(response, host, posCode, inputMode);
						else
							response = saleOk(response, posCode, host, authSync);
					}
					else if(trxType.equals("PosConfQuery")) {
						response = posConfQueryOK(response, true, this.config != null ? this.config : VTOLServerConstantV108.VISA_AMEX_MASTER_ENCRIPT);
					}
				}
			}
			else if(trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, true, this.config != null ? this.config : VTOLServerConstants.ELECTRON_CONF);
			}
			else if(trxType.equals("RefundPEI") || trxType.equals("QueryPEI") || trxType.equals("SalePEI")) {
				response = operationPEIOk(response);
			}
		}
		else {
			// These two checks are independent ifs, but a single trxType cannot match both.
			if(trxType.equals("PosConfQuery")) {
				response = posConfQueryOK(response, true, this.config != null ? this.config : VTOLServerConstants.VISA_AMEX_MASTER_ENCRIPT);
			}
			if("RejectedEMVAdvice".equals(trxType)) {
				response = RejectedEMVAdviceOK(response, host);
			}
		}

		if(saveVoucherOk) {
			// Compared case-insensitively, unlike the Sale and PosConfQuery checks.
			if(trxType.equalsIgnoreCase("SaveTrxVoucher"))
				response = stdPrintTrxVoucher(response);
		}

		if(syncOk) {
			// Matches any type whose name ends in "SyncQuery", not only an exact match.
			if(trxType.endsWith("SyncQuery"))
				response = stdSyncQueryOK(response);
		}
		else {
			if(trxType.endsWith("SyncQuery"))
				response = stdSyncQueryNOK(response);
		}	

		if(unsyncOk) {
			// Returns null instead of a Message for this type, so callers must accept a null
			// reply.
			if(trxType.equalsIgnoreCase("UnSyncCompletion"))
				response = null;	
		}	

		if(saleOk) {
			// saleOk adds its fields to the response it is given, so its return value is not
			// needed here.
			if(trxType.equals("Sale"))
				saleOk(response, posCode, host, authSync);
		}


		return response;

	}

	/**
	 * Approves every PEI type with the same fixed field values.
	 */
	private Message operationPEIOk(Message r) {
		r.addField(154, "1789999999999999178");
		r.addField(153, "1669999999999999166");
		r.addField(172, "SYN001");
		r.addField(171, "SYN1");
		r.addField(170, "143");
		r.addField(28, "APROBADA");
		r.addField(27, "00");
		r.addField(26, "ISO8583");

		return r;

	}

	/**
	 * Field 34 takes host when present; otherwise it is chosen from the two-letter posCode, and
	 * any unlisted code leaves it unset. Fields 24, 31 and 32 come from getRandomInt, so they
	 * differ on each call. Field 23 echoes authSync.
	 */
	private Message saleOk(Message r, String posCode, String host, String authSync) {
		r.addField(27,"00");
		r.addField(28, "APROBADA");
		r.addField(68,"000000111111");
		r.addField(22,"012345");
		r.addField(42,"1");
		r.addField(33,posCode);
		if(host!= null)
			r.addField(34,host);
		else {
			if("AM".equals(posCode))
				r.addField(34,"AMEX");
			else if("VI".equals(posCode))
				r.addField(34,"PRISMA");
			else if("MC".equals(posCode))
				r.addField(34,"POSNET");
			else if("EL".equals(posCode))
				r.addField(34,"PRISMA");
		}
		r.addField(81,"Este valor va en el campo 63!!");
		r.addField(32,getRandomInt());
		r.addField(31,getRandomInt());
		r.addField(30,"12345678");
		r.addField(29,"79999001");
		r.addField(26,"ISO8583");
		r.addField(24, getRandomInt());
		r.addField(23, authSync);
		r.addField(102, "910A8A1E40145784AB2B3030");
		r.addField(82,"STS");

		return r;

	}

	/**
	 * Only the two channel values checked here add fields 33 and 34. Any other channel, including
	 * a null host, leaves both unset.
	 */
	private Message RejectedEMVAdviceOK(Message r, String channel) {
		r.addField(27,"00");
		r.addField(28, "APROBADA");
		r.addField(68,"000000111111");
		r.addField(22,"012345");
		r.addField(42,"1");
		if("VISA".equals(channel)) {
			r.addField(34,"VISA");
			r.addField(33,"VISA");
			r.addField(81,"Este valor va en el campo 63!!");
		}
		else if("POSNET".equals(channel)) {
			r.addField(34,"MC");
			r.addField(33,"POSNET");
		}		
		r.addField(32,getRandomInt());
		r.addField(31,getRandomInt());
		r.addField(30,"12345678");
		r.addField(29,"79999001");
		r.addField(26,"ISO8583");
		r.addField(24, getRandomInt());
		r.addField(23, "onLine");

		return r;

	}	

	/**
	 * Rejection with code "98". Its timestamp in field 25 is added after the value copied from the
	 * request.
	 */
	private Message RejectNewWK(Message r, String channel, String providerCode) {
		r.addField(42,"4");
		r.addField(82,"STS");
		r.addField(34,channel);
		r.addField(81,".REINTENTE OPERACION");
		r.addField(33, providerCode);
		r.addField(32,"10");
		r.addField(31,"1");
		r.addField(30,"43108950");
		r.addField(29,"73001611");
		r.addField(28,"NO APROBADA");
		r.addField(27,"98");
		r.addField(75,"000143110002");
		r.addField(26,"ISO8583");
		r.addField(25, "20190806110002");
		r.addField(23, "onLine");
		r.addField(68,"000143110002");
		r.addField(110,"false");
		r.addField(58,"D594626985EC22DC");

		return r;

	}	

	/**
	 * Rejection with code "05" that echoes the request's input mode in field 10 and also sets
	 * fields 1027 and 1028.
	 */
	private Message saleNOK(Message r, String channel, String providerCode, String inputMode) {
		r.addField(10, inputMode);
		r.addField(1027, "000");
		r.addField(1028, "Ok");
		r.addField(34, channel);
		r.addField(33, providerCode);
		r.addField(32,"10");
		r.addField(31,"1");
		r.addField(30,"43108950");
		r.addField(29,"73001611");
		r.addField(28,"DENEGADA");
		r.addField(27,"05");
		r.addField(75,"000143110002");
		r.addField(26,"ISO8583");
		r.addField(25, "20190806110002");
		r.addField(23, "onLine");
		r.addField(68,"000143110002");
		r.addField(110,"false");
		r.addField(58,"D594626985EC22DC");
		r.addField(82,"STS");

		return r;

	}		

	/**
	 * Every call in processRequest passes rsa as true, so field 165 is always added. getBytes()
	 * uses the platform default charset before Base64 encoding.
	 */
	private Message posConfQueryOK(Message r, boolean rsa, String config) {
		r.addField(27,"00");
		r.addField(28, "APROBADA");

		if(rsa)
			r.addField(165,VTOLServerConstants.RSAPublic_1024_1);

		r.addField(26, "ISO8583");

		r.addField(138, Base64.encodeBytes(config.getBytes()));

		return r;
	}

	/**
	 * Field 259 holds a Map rather than a string, with one entry keyed by channel name.
	 */
	private Message stdSyncQueryOK(Message r) {
		r.addField(27,"00");
		r.addField(28, "APROBADA");

		Map<String, String> m = new HashMap<String, String>();
		m.put("POSNET", "MDA7NWI0OTQwMzEzODY2NjIzMzYyMzc2NjViNDk0MDM3MzQ7NjQ2Njs2MzY0NjQzMTViNDk0MDM2MzAzOTY1MzgzNzM5MzI1Yjs0OTQw");
		r.addField(259, m);
		r.addField(26, "ISO8583");

		return r;
	}
	
	private Message stdSyncQueryNOK(Message r) {
		r.addField(27,"00");
		r.addField(28, "APROBADA");
		
		Map<String, String> m = new HashMap<String, String>();
		m.put("POSNET", "MDM=");
		r.addField(259, m);
		r.addField(26, "ISO8583");
		return r;
	}

	/**
	 * Sets its own fields 1, 2 and 25 after the copies made at the start of processRequest.
	 */
	private Message stdPrintTrxVoucher(Message r) {
		r.addField(1, "1");
		r.addField(2, "1");
		r.addField(25, "20190129144301");
		r.addField(28, "APROBADA");
		r.addField(27, "00");
		r.addField(26, "ISO8583");

		return r;
	}


}
