/*
 * Emulates a VTOL server for client tests. processRequest builds a reply Message for each request,
 * picking canned field sets by the option string given at construction and by the transaction type
 * in request field 11. The reply starts with session fields copied from the request, and at most
 * one option-specific branch then extends it. After that, the voucher, sync-query, unsync and sale
 * handlers run whatever the option, so an option that matches no branch still gets them. Every
 * private builder adds fields to the Message it receives and returns that same object, so all of
 * them extend one reply.
 */
package com.norvimex.vtolClientLib.junit.VISAVx820V313B13;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.fwk.util.encode.Base64;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerConstantV108;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerConstants;

import java.util.HashMap;
import java.util.Map;

public class VTOLServerProcesor313B13 extends VTOLEmulatorProcessor {
	
	/**
	 * Servidor de VTOL que acepta en datos cifrados.
	 */
	public static final String VISA_DES = "VISA_DES";
	
	/**
	 * processRequest compares these option values with getOptions() using equals. Each group of
	 * constants selects one branch there.
	 */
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
	
	private String VISA = "VISA";
	private String MASTER = "MASTER";
	private String AMEX = "AMEX";
	

	/**
	 * When set, this replaces the default configuration text that each PosConfQuery branch would
	 * otherwise encode into field 138. The one-argument constructor leaves it null.
	 */
	public String config = null;
	
	public VTOLServerProcesor313B13(String options){
		super(options);
		
	}
	
	
	public VTOLServerProcesor313B13(String options, String config){
		super(options);
		this.config = config;
	}
	
	
	@Override
	public Message processRequest(Message request) {
		Message response = new Message();
		
		//Por default copiamos SessionPOS y VTOL session
		copyFromRequest(1, request, response);
		copyFromRequest(2, request, response);
		copyFromRequest(3, request, response);
		copyFromRequest(4, request, response);
		
		//Tambien copiamos Session Date
		copyFromRequest(25, request, response);
		
		// Field 11 is read without the null check used for fields 34 and 147, so every request
		// must carry a transaction type.
		String trxType = request.getField(11).getValue();
		String posCode = null;
		String host = null;
		
		if(request.getField(34) != null){
			host = request.getField(34).getValue();
		}
		
		if(request.getField(147) != null){
			posCode = request.getField(147).getValue();
		}
		
		
		// Only the NEW_WK branch changes one of these flags, and it clears saleOk. The others stay
		// true, so the ok variants of the voucher, sync and unsync handlers are the ones that run.
		boolean syncOk = true;
		boolean saveVoucherOk = true;
		boolean unsyncOk = true;
		boolean saleOk = true;
		
		//La implementacion actual es muy pobre y hardcode, pero la idea es ir
		//agregando trxtype que deben ser exitosas.
		
		if(VISA_DES.equals(getOptions())
				|| MASTER_3DES.equals(getOptions())
				|| AMEX_ENC.equals(getOptions())){
			//PosConfQUERY
			if(trxType.equals("PosConfQuery"))
				response = posConfQueryOK(response,true
						,config != null ? config : VTOLServerConstants.VISA_AMEX_MASTER_ENCRIPT);
		}else if(VISA_RSA.equals(getOptions())
				|| MASTER_RSA.equals(getOptions())
				|| AMEX_RSA.equals(getOptions())){
			
			// Under any of the three RSA options, a RejectedEMVAdvice is answered with the VISA
			// channel.
			if(trxType.equals("RejectedEMVAdvice")){
				response = RejectedEMVAdviceOK(response,"VISA");
			}else if(trxType.equals("PosConfQuery")){
				response = posConfQueryOK(response, true
					,config != null ? config : VTOLServerConstants.VISA_AMEX_MASTER_NO_ENCRIPT);	
			}
			
		}else if(REFUND_PEI_QUERY_PEI.equals(getOptions())
				|| ELECTRON_SALE_PEI_OK.equals(getOptions())){
			
			
			if(trxType.equals("PosConfQuery")){
				response = posConfQueryOK(response,true
						,config != null ? config : VTOLServerConstants.ELECTRON_CONF);
			}else if(trxType.equals("RefundPEI")
					|| trxType.equals("QueryPEI")
					|| trxType.equals("SalePEI")){
				response = operationPEIOk(response);
			}
				
		}
		else if(CROSS_HOST.equals(getOptions())){
			//PosConfQUERY
			if(trxType.equals("PosConfQuery"))
				response = posConfQueryOK(response,true
						,config != null ? config : VTOLServerConstantV108.CROSS_HOST);
		}
		else if(PLAIN_HOST.equals(getOptions())){
			//PosConfQUERY
			if(trxType.equals("PosConfQuery"))
				response = posConfQueryOK(response,true
						,config != null ? config : VTOLServerConstantV108.CROSS_HOST_PLAIN);
		}
		else if(NEW_WK.equals(getOptions())){
			// Clearing saleOk stops saleOk's approval fields from being added to a Sale after
			// RejectNewWK has built its rejection.
			saleOk = false;

			if(trxType.equals("Sale"))
				response = RejectNewWK(response,host,posCode);
			else if(trxType.equals("PosConfQuery")){
				response = posConfQueryOK(response,true
						,config != null ? config : VTOLServerConstantV108.VISA_AMEX_MASTER_ENCRIPT);
			}
		}
		
		
		if(saveVoucherOk && trxType.equalsIgnoreCase("SaveTrxVoucher")){
			response = stdPrintTrxVoucher(response);
		}
		
		//Sync Query
		if(syncOk){
			// This matches any transaction type that ends in SyncQuery, case-sensitively.
			// UnSyncCompletion does not end in that suffix and is handled separately.
			if(trxType.endsWith("SyncQuery"))
				response = stdSyncQueryOK(response);
		} else {
			if(trxType.endsWith("SyncQuery"))
				response = stdSyncQueryNOK(response);
		}
		
		// Unlike the other handlers, this drops the reply built so far, so processRequest returns
		// null for an UnSyncCompletion request.
		if(unsyncOk && trxType.equalsIgnoreCase("UnSyncCompletion"))
			response = null;
		
		
		//IDEA, para no repetir codigo, si el trxtype es Sale, entonces seteamos response.
		if(saleOk)
			if(trxType.equals("Sale"))
				saleOk(response,posCode,host);
		
		
		// For a Sale, saleOk has already added its fields to this same response object, which is
		// why its return value is not reassigned.
		return response;
	}
	
	
	/**
     * Devuelve una respuesta aprobada para las operaciones PEI.
     * 
     * @param response
     * @return
     */
    private Message operationPEIOk(Message response) {
		// Gives RefundPEI, QueryPEI and SalePEI a fixed approved answer: code 00 in field 27,
		// APROBADA in field 28, and constant values in fields 153, 154, 170, 171 and 172 that do
		// not depend on the request.
		response.addField(154, "1789999999999999178");
		response.addField(153, "1669999999999999166");
		response.addField(172, "SYN001");
		response.addField(171, "SYN1");
		
		response.addField(170, "143");
		response.addField(28, "APROBADA");
		response.addField(27, "00");
		response.addField(26, "ISO8583");
		return response;
	}


	/**
	 * Field 33 echoes posCode. Field 34 echoes host when the request carried one; otherwise it is
	 * derived from posCode. For example, posCode VI with no field 34 gives 33 VI and 34 PRISMA,
	 * and a code other than AM, VI, MC or EL leaves 34 unset. Fields 24, 31 and 32 come from
	 * getRandomInt, so they can differ between runs.
	 */
	private Message saleOk(Message response, String posCode, String host){
    	response.addField(27, "00");
        response.addField(28, "APROBADA");
        response.addField(68, "000000111111");
        response.addField(22, "012345");
        //TODO que sea dinamico este valor
        response.addField(42, "1");
		
        response.addField(33, posCode);
        if(host != null){
			response.addField(34, host);
        }else{
	        if ("AM".equals(posCode)) {
				response.addField(34, "AMEX");
	        }else if ("VI".equals(posCode)) {
				response.addField(34, "PRISMA");
			
	        }else if ("MC".equals(posCode)) {
				response.addField(34, "POSNET");

	        }else if ("EL".equals(posCode)) {
				response.addField(34, "PRISMA");

	        }
        }
		response.addField(81, "Este valor va en el campo 63!!");
        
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
	 * The channel sets fields 33 and 34, and only VISA adds the field 81 text. A channel other
	 * than VISA or POSNET leaves 33 and 34 unset.
	 */
	private Message RejectedEMVAdviceOK(Message response, String channel){
    	response.addField(27, "00");
        response.addField(28, "APROBADA");
        response.addField(68, "000000111111");
        response.addField(22, "012345");
        //TODO que sea dinamico este valor
        response.addField(42, "1");
		
        if (channel.equals("VISA")) {
			response.addField(34, "VISA");
			response.addField(33, "VISA");
			response.addField(81, "Este valor va en el campo 63!!");
	     }else if (channel.equals("POSNET")) {
			response.addField(34, "MC");
			response.addField(33, "POSNET");
	     }
        
        response.addField(32, getRandomInt());
        response.addField(31, getRandomInt());
        response.addField(30, "12345678");
        response.addField(29, "79999001");
        response.addField(26, "ISO8583");
        response.addField(24, getRandomInt());
    	response.addField(23, "onLine");
        
 		return response;
 	}
	
	/**
	 * Builds the Sale rejection for NEW_WK: code 98 in field 27 with NO APROBADA. channel and
	 * providerCode are the request's fields 34 and 147, echoed into 34 and 33, so either is null
	 * when the request lacked it. Every other field is constant.
	 */
	private Message RejectNewWK(Message response, String channel, String providerCode) {
		response.addField(42, "4");
		response.addField(82, "STS");
		response.addField(34, channel);
		response.addField(81, ".REINTENTE OPERACION");
		response.addField(33, providerCode);
		response.addField(32, "10");
		response.addField(31, "1");
		response.addField(30, "43108950");
		response.addField(29,"73001611");
		response.addField(28, "NO APROBADA");
		response.addField(27, "98");
		response.addField(75, "000143110002");
		response.addField(26, "ISO8583");
		response.addField(25, "20190806110002");
		response.addField(23, "onLine");
		response.addField(68, "000143110002");
		response.addField(110, "false");
		response.addField(58, "D594626985EC22DC");
		return response;
	}
	
	
	/**
	 * When rsa is true, as in every call from processRequest, field 165 gets the RSA public key
	 * constant. Field 138 gets config Base64-encoded from its bytes in the platform default
	 * charset.
	 */
	private Message posConfQueryOK(Message response, boolean rsa, String config){
    	response.addField(27, "00");
    	response.addField(28, "APROBADA");
    
    	if(rsa)
	    	response.addField(165, VTOLServerConstants.RSAPublic_1024_1);
    	
        	response.addField(26, "ISO8583");
        
        
        
    	response.addField(138, Base64.encodeBytes(config.getBytes()));
		return response;
	}


	/**
	 * Puts a map of working keys under field 259, with POSNET as the key. stdSyncQueryNOK also
	 * returns code 00 with APROBADA; the two differ only in the value stored under POSNET.
	 */
	private Message stdSyncQueryOK(Message response){
    	response.addField(27, "00");
    	response.addField(28, "APROBADA");
    	
    	
    	Map<String,String> workingKeys = new HashMap<String,String>();
    	
    	workingKeys.put("POSNET", "MDA7NWI0OTQwMzEzODY2NjIzMzYyMzc2NjViNDk0MDM3MzQ7NjQ2Njs2MzY0NjQzMTViNDk0MDM2MzAzOTY1MzgzNzM5MzI1Yjs0OTQw");
    	
    	
    	response.addField(259,workingKeys);
    	
    	
        
    	response.addField(26, "ISO8583");
    	return response;
	}
	
	private Message stdSyncQueryNOK(Message response){
    	response.addField(27, "00");
    	response.addField(28, "APROBADA");
    	
    	Map<String,String> workingKeys = new HashMap<String, String>();
    	
    	workingKeys.put("POSNET", "MDM=");
    	
    	response.addField(259,workingKeys);
    	
    	
        
    	response.addField(26, "ISO8583");
    	return response;
	}

	private Message stdPrintTrxVoucher(Message response){
    	response.addField(1, "1");
    	response.addField(2, "1");
    	response.addField(25, "20190129144301");
    	response.addField(28, "APROBADA");
    	response.addField(27, "00");
    	response.addField(26, "ISO8583");
		return response;
	}
      
}
