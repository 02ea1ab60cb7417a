/*
 * Emulates the server side for wallet tests: processRequest copies fields 1 to 4 and 25 from the
 * request into a new reply, then picks a canned response by the transaction type in field 11. The
 * constructor options choose timeout replies for SaleWallet, and optionally for QuerySaleWallet,
 * instead of approvals. trxIdGenerator is state shared across calls: each SaleWallet raises it and
 * wallet replies put it in field 24.
 */
package com.norvimex.vtolClientLib.junit.transactionalControl;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.fwk.util.encode.Base64;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * MessageProcessor para abrir descuento del wallet
 */
public class VTOLServerProcessorWallet extends VTOLEmulatorProcessor {

	
	/*
	 * Constantes que indican el modo de proceso de SALE_WALLET 
   */
	
	/**
	 * Indica modo de procesamiento con time out en SALE_WALLET
	 */
	public static final String SALE_WALLET_TO = "SALE_WALLET_TO";
	
	/**
	 * Indica modo de procesamiento con time out en SALE_WALLET y QUERY_WALLET_SALE.
	 */
	public static final String SALE_QUERY_WALLET_TO = "SALE_QUERY_WALLET_TO";
	
	/**
	 * Starts at 1 and is raised before each SaleWallet reply, so the first sale answers with 2 and
	 * a later approved QuerySaleWallet repeats the current value.
	 */
	private Integer trxIdGenerator = new Integer(1);
	
	
	/**
	 * When set by the two-argument constructor, replaces the default configuration that
	 * posConfQueryOK encodes for PosConfQuery.
	 */
	public String config = null;
	/**
	 * Message processor para la implementacion del servidor VTOL que prueba.
	 * Especializacion para implementar Wallet.
	 * 
	 * @param options es el modo en el cual se inicia
	 */
	public VTOLServerProcessorWallet(String options)
	{
		super(options);
	}
	
	public VTOLServerProcessorWallet(String options, String config){
		super(options);
		
		this.config = config;
	}
	
	@Override
	public Message processRequest(Message request) {

		Message response = new Message();
		
		copyFromRequest(1, request, response);
		copyFromRequest(2, request, response);
		copyFromRequest(3, request, response);
		copyFromRequest(4, request, response);
		copyFromRequest(25, request, response);

		// Field 11 must be present since it is read without a null check; fields 34 and 147 are
		// optional and leave host and posCode null when absent.
		String trxType = request.getField(11).getValue();
		String posCode = null;
		String host = null;
		if (request.getField(34)!=null) {
			host = request.getField(34).getValue();
		}
		if (request.getField(147)!=null) {
			posCode = request.getField(147).getValue();
		}
		
		boolean syncOk = true;
		
		boolean saveVoucherOk = true;
		
		boolean unsyncOk = true;
		
		
		
		boolean saleOk = true;
		
		boolean rejectedEmvOk = true;
		
		boolean walletSale = true;
		boolean walletQuerySale = true;
		
		boolean confQuery = true;
		
		
		/* Analizo modo para esta ejecucion */
		/* Wallet */
		if (SALE_QUERY_WALLET_TO.equals(getOptions())) {
			
			// SALE_QUERY_WALLET_TO turns both wallet operations into timeout replies;
			// SALE_WALLET_TO only affects SaleWallet, so its QuerySaleWallet still gets an
			// approval.
			walletSale = false;
			walletQuerySale = false;
			
		} else if (SALE_WALLET_TO.equals(getOptions())) {
			
			walletSale = false;
			
		}
		
		if (confQuery && trxType.equals("PosConfQuery")){
			response = posConfQueryOK(response, true, (config!=null)?config:VTOLServerConstants.VISA_AMEX_MASTER_ENCRIPT);
		}
		
		if ( rejectedEmvOk && trxType.equals("RejectedEMVAdvice") ) {
			response = stdRejectedEmvAdvice(response);
		}
		
		if (walletQuerySale) {
			
			if (trxType.equalsIgnoreCase("QuerySaleWallet")){
				response = stdSaleWalletOk(response);
			}
			
			
		} else {
			
			if (trxType.equalsIgnoreCase("QuerySaleWallet")){
				// In SALE_QUERY_WALLET_TO mode a query gets the 516 timeout reply instead of the
				// approval.
				response = stdQuerySaleWalletNOk(response,request);
			}
			
		}

		if (rejectedEmvOk && trxType.equals("RejectedEMVAdvice") ) {
			response = stdRejectedEmvAdvice(response);
		}
		
		if (walletSale) {
			
			if (trxType.equalsIgnoreCase("SaleWallet")){
				// The counter is raised before building the reply in both branches, so a timed-out
				// sale still consumes a number.
				trxIdGenerator++;
				response = stdSaleWalletOk(response);
			}
			
		} else {
			
			if (trxType.equalsIgnoreCase("SaleWallet")){
				trxIdGenerator++;
				response =stdSaleWalletTO(response);
			}
			
		}
		
		
     if ( syncOk) {
    	    	 
    	 if (trxType.endsWith("SyncQuery")) {
    		 
    		 response = stdSyncQueryOK(response);
    		 
    	 }
    	 
   } else {
   	
       if (trxType.endsWith("SyncQuery")) {
    		 
    		 response = stdSyncQueryNOK(response);
    		 
    	 }
       
   }
	      	 
     
     
     if (unsyncOk) {
     	
	       if (trxType.equalsIgnoreCase("UnSyncCompletion")) {
	    	 	
	    	 	
	    	 	// UnSyncCompletion yields null instead of a Message, so callers of processRequest
	    	 	// must accept a null reply for it.
	    	 	response =null;   	 
	    	 	
	       }
	       
	}
     
	
		
		if (saleOk) {
			
			if (trxType.equals("Sale")) {
			    response = saleOk(response,posCode,host);
			}
			 
	   }
    
				
		

		return response;
	}
	
	
	
	//---------------------------Funciones estandard-----------------------
	
	/**
	 * Respuesta de time out para QUERY SALE WALLET
	 */
	private Message stdQuerySaleWalletNOk(Message response, Message request) {
		
		// Field 27 gets 516, field 24 the current sale counter, fields 275, 273 and 14 zero, and
		// 272 is 0.0.
		response.addField(28, "Tiempo expirado. Elija Consultar o Cancelar pago");
		response.addField(27, "516");				
		response.addField(26, "ISO8583");

		
		response.addField(24, trxIdGenerator.toString());
		response.addField(166,  "3032016022300000101");


		response.addField(275,  "0");
		response.addField(273,  "0");
		response.addField(14,  "0");
		response.addField(272,  "0.0");
		
		return response;
	}
	
	
	/**
	 * Shared approval for SaleWallet and QuerySaleWallet: fixed values in fields 157, 271, 6 and
	 * 166, 00 with APROBADA, and the counter in field 24 as it stands when called.
	 */
	private Message stdSaleWalletOk(Message response) {
			
		//	 Aprobada
		  
		   response.addField(157, "32421530");
		   response.addField(271, "3919999999999999391");
		   response.addField(6, "xxxxxxxxxxxxxxxx");
		   response.addField(28, "APROBADA");
		   response.addField(27, "00");				
		   response.addField(24, trxIdGenerator.toString());
		   response.addField(166,  "3032016022300000101");
		   response.addField(26, "ISO8583");
	
		
		
		return response;
	}
	
	
	/**
	 * Same message text as the query timeout but 514 in field 27, with the counter in field 24.
	 */
	private Message stdSaleWalletTO(Message response) {
		
		
		response.addField(28, "Tiempo expirado. Elija Consultar o Cancelar pago");
		response.addField(27, "514");				
		response.addField(26, "ISO8583");

		
		response.addField(24, trxIdGenerator.toString());
		response.addField(166,  "3032016022300000101");
		
		return response;
	}
	
	
	/**
	 * Approves with 00 and APROBADA plus a fixed field 166 value; no counter is involved.
	 */
	private Message stdRejectedEmvAdvice(Message response) {
		
		response.addField(28, "APROBADA");
		response.addField(27, "00");				
		response.addField(26, "ISO8583");

		response.addField(166,  "28111918552600000005");

		return response;
	}
	
	
	/**
	 * Respuesta aprobada a la consulta de configuracion del POS
	 */
	
	private Message posConfQueryOK(Message response, boolean rsa, String config) {

		// processRequest passes rsa as true, so its replies carry the RSA public key constant in
		// field 165.
		response.addField(27, "00");
		response.addField(28, "APROBADA");

        if (rsa) {
        	response.addField(165, VTOLServerConstants.RSAPublic_1024_1);
        }
        response.addField(26, "ISO8583");
        
        // The configuration string is converted with the platform default charset before Base64
        // encoding into field 138.
        response.addField(138, Base64.encodeBytes(config.getBytes()));

		return response;
	}

	private Message stdSyncQueryOK(Message response) {

		response.addField(27, "00");
		response.addField(28, "APROBADA");

		// Field 259 carries a one-entry map keyed by POSNET rather than a string.
		Map<String, String> workingKeys = new HashMap<String, String>();
		workingKeys.put("POSNET", "MDA7NWI0OTQwMzEzODY2NjIzMzYyMzc2NjViNDk0MDM3MzQ7"
				          + "NjQ2Njs2MzY0NjQzMTViNDk0MDM2MzAzOTY1MzgzNzM5MzI1Yjs0OTQw");
		response.addField(259, workingKeys);
		response.addField(26, "ISO8583");

		return response;
	}

	/**
	 * Same approval fields as stdSyncQueryOK but with a shorter value under POSNET; processRequest
	 * picks it only when syncOk is false.
	 */
	private Message stdSyncQueryNOK(Message response) {

		response.addField(27, "00");
		response.addField(28, "APROBADA");

		Map<String, String> workingKeys = new HashMap<String, String>();

		workingKeys.put("POSNET", "MDM=");

		response.addField(259, workingKeys);
		response.addField(26, "ISO8583");

		return response;
	}

	private Message stdPrintTrxVoucher(Message response) {
		
		response.addField(1, "1");
		response.addField(2, "1");
		response.addField(25, "20190129144301");
		
		response.addField(28, "APROBADA");
		response.addField(27, "00");
		response.addField(26, "ISO8583");
		
		return response;
		
	}

	private Message saleOk(Message response, String posCode, String host) {
		response.addField(27, "00");
		response.addField(28, "APROBADA");
		
		
		response.addField(68, "000000111111");
		response.addField(22,"012345");
		response.addField(42,"1");
		
		// A host sent in request field 34 is echoed; otherwise posCode maps AM to AMEX, VI and EL
		// to PRISMA, MC and MA to POSNET, so posCode VI with no host gives PRISMA, and any other
		// code leaves field 34 unset.
		response.addField(33,posCode);
		if (host!=null){
			response.addField(34,host);
		}else if ("AM".equals(posCode)){
			response.addField(34,"AMEX");	
		}else if ("VI".equals(posCode)){
			response.addField(34,"PRISMA");
		}else if ("MC".equals(posCode)){
			response.addField(34,"POSNET");
		}else if ("EL".equals(posCode)){
			response.addField(34,"PRISMA");
		}else if ("MA".equals(posCode)){
			response.addField(34,"POSNET");
		}
				
		
		response.addField(81,"Este valor va en el campo 63!!");
		// Fields 32, 31 and 24 take values from the inherited getRandomInt rather than constants.
		response.addField(32,getRandomInt());
		response.addField(31,getRandomInt());
		response.addField(30, "12345678");
		response.addField(29, "79999001");
		response.addField(26, "ISO8583");
		
		response.addField(24, getRandomInt());
		response.addField(23, "onLine");
		
		
		response.addField(102, "910A8A1E40145784AB2B3030");
		response.addField(82,"STS");
		
		return response;
	}

	/**
	 * Builds the standard sale approval with no host and, when isOnline is false, adds field 23 as
	 * offLine after the base method's onLine.
	 */
	private Message saleOk(Message response, String posCode, boolean isOnline) {
		
		response = saleOk(response,posCode, null);
		
		if (!isOnline) {
			response.addField(23, "offLine");
		}
		
		return response;
	}
	

	/**
	 * Approval with fixed values in fields 153, 170, 171, 172 and 174 alongside 00, APROBADA and
	 * ISO8583.
	 */
	private Message stdPEIRespnseOK(Message response) {
	
		response.addField(153, "2049999999999999204");
		response.addField(172, "SYN001");
		response.addField(171, "SYN1");
		response.addField(170, "143");
		response.addField(28, "APROBADA");
		response.addField(27, "00");				
		response.addField(26, "ISO8583");
		response.addField(174, "0");
		
		
		return response;
	}

	

	
	/**
	 * Non-approval sale reply: 99 in field 27, true in field 110, the text AUTORIZACION TEL and a
	 * fixed field 166 value.
	 */
	private Message stdSaleNok(Message response) {

		response.addField(27, "99");
		
		response.addField(110, "true");
		response.addField(28, "AUTORIZACION TEL");
		
		response.addField(166, "28111918551400000004");

		return response;
	}
	
}
