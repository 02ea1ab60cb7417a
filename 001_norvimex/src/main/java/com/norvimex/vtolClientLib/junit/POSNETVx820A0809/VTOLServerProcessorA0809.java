/*
 * Emulates the VTOL server for these tests. processRequest starts a reply by copying header fields
 * from the request, then adds canned approval, error or configuration fields chosen by the
 * transaction type in field 11. The options string picks a scenario by clearing flags that the
 * later default steps check, so a scenario branch can answer a type itself and keep the default
 * handler from also writing into the same reply. Each private helper adds a fixed set of fields to
 * the message it is given and returns that message.
 */
package com.norvimex.vtolClientLib.junit.POSNETVx820A0809;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.fwk.util.encode.Base64;
import com.norvimex.vtolClientLib.junit.VTOLEmulatorProcessor;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerConstantV108;
import com.norvimex.vtolClientLib.junit.vtol.VTOLServerConstants;

import java.util.HashMap;
import java.util.Map;

public class VTOLServerProcessorA0809 extends VTOLEmulatorProcessor {

  public final static String VISA_SALE_CONTACTLESS = "VISA_SALE_CONTACTLESS";
  public final static String ELECTRON_SALE_PEI_OK = "ELECTRON_SALE_PEI_OK";
  public final static String ENCRIPTION_REQUIRE = "ENCRIPTION_REQUIRE";

  private int interacionCount = 0;

  /**
   * Configuration text for PosConfQuery, used only in the ELECTRON_SALE_PEI_OK and
   * ENCRIPTION_REQUIRE scenarios; when it is null, those scenarios fall back to their constant.
   */
  public String config = null;
  public VTOLServerProcessorA0809(String options) {
    super(options);
  }

  public VTOLServerProcessorA0809(String options, String config) {
    super(options);
    this.config = config;
  }

  public Message processRequest(Message request) {
    // With null options, no reply is produced at all.
    if (this.getOptions() == null) {
      return null;
    }
    Message response = new Message();
    copyFromRequest(1, request, response);
    copyFromRequest(2, request, response);
    copyFromRequest(3, request, response);
    copyFromRequest(4, request, response);
    copyFromRequest(25, request, response); //time
    String trxType = request.getField(11).getValue();
    String posCode = null;
    String host = null;
    // Host (field 34) and POS code (field 147) are optional; they stay null when absent and are
    // used only by saleOk.
    if (request.getField(34) != null) {
      host = request.getField(34).getValue();
    }
    if (request.getField(147) != null) {
      posCode = request.getField(147).getValue();
    }
    // Each flag enables one default handler below, and the scenario branches turn some of them
    // off. For example, with ENCRIPTION_REQUIRE a Sale gets encriptError's code 97, and because
    // saleOk is false, it does not then also receive the approval fields.
    boolean syncOk = true;
    boolean saveVoucherOk = true;
    boolean unsyncOk = true;
    boolean saleOk = true;
    boolean configAllCriptVAM = true;
    if (VISA_SALE_CONTACTLESS.equals(this.getOptions())) {
      syncOk = false;
      configAllCriptVAM = false;
      if (trxType.equals("PosConfQuery")) {
        response = posConfQueryOK(response, true, VTOLServerConstants.VISA_TO_FD);
      }

    } else if (ELECTRON_SALE_PEI_OK.equals(this.getOptions())) {
      configAllCriptVAM = false;
      if (trxType.equals("PosConfQuery")) {
       response = posConfQueryOK(response, true, (this.config!=null?this.config:VTOLServerConstants.ELECTRON_CONF));
     } else if (trxType.equals("SalePEI")) {
        response = stdPEIRespnseOK(response);
      } else if (trxType.equals("QueryPEI")) {
        response = stdPEIRespnseOK(response);
      }

    }else if(ENCRIPTION_REQUIRE.equals(this.getOptions())){
      saleOk=false;
      configAllCriptVAM = false;
      if (trxType.equals("PosConfQuery")) {
        response = posConfQueryOK(response, true, (this.config!=null?this.config:VTOLServerConstants.VISA_AMEX_MASTER_ENCRIPT));
      } else if (trxType.equals("Sale")) {
        response = encriptError(response);
      }
    }
    // The default handlers run in this order on the same reply, so a later one adds to whatever
    // the earlier steps set.
    if (saveVoucherOk && trxType.equalsIgnoreCase("SaveTrxVoucher")) {
      response = stdPrintTrxVoucher(response);
    }
    if (syncOk) { //OK
      // endsWith matches any type ending in SyncQuery; in the VISA_SALE_CONTACTLESS scenario
      // syncOk is false, so such requests get the NOK key set.
      if (trxType.endsWith("SyncQuery")) {
        response = stdSyncQueryOK(response);
      }
    } else { //NOK
      if (trxType.endsWith("SyncQuery")) {
        response = stdSyncQueryNOK(response);
      }
    }
    if (unsyncOk && trxType.equalsIgnoreCase("UnSyncCompletion")) {
      // UnSyncCompletion, matched regardless of case, gets no reply (null).
      response = null;
    }
    if (saleOk && trxType.equals("Sale")) {
      response = saleOk(response, posCode, host);
    }
    // Default configuration, applied only when the options value matches none of the three
    // scenario constants, since every scenario branch clears this flag.
    if (configAllCriptVAM && trxType.equals("PosConfQuery")) {
      response = posConfQueryOK(response, true, VTOLServerConstantV108.VISA_AMEX_MASTER_ENCRIPT);
    }
    return response;
  }

  /**
   * Approves the query and attaches the config text Base64-encoded from its bytes in the platform
   * default charset; rsa adds the public key in field 165.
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

  private Message encriptError(Message response) {
    response.addField(27, "97");
    response.addField(28, "ERROR ENCRIPTACION");
    response.addField(26, "ISO8583");
    return response;
  }

  private Message stdSyncQueryOK(Message response) {
    response.addField(27, "00");
    response.addField(28, "APROBADA");
    Map<String, String> workingKeys = new HashMap<>();
    workingKeys.put("POSNET", "MDA7NWI0OTQwMzEzODY2NjIzMzYyMzc2NjViNDk0MDM3MzQ7NjQ2Njs2MzY0NjQzMTViNDk0MDM2MzAzOTY1MzgzNzM5MzI1Yjs0OTQw");
    response.addField(259, workingKeys);
    response.addField(26, "ISO8583");
    return response;
  }

  /**
   * Gives the same approval as stdSyncQueryOK but with a different POSNET working-key value in the
   * field 259 map.
   */
  private Message stdSyncQueryNOK(Message response) {
    response.addField(27, "00");
    response.addField(28, "APROBADA");
    Map<String, String> workingKeys = new HashMap<>();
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

  /**
   * Field 34 takes the host from the request when present; otherwise it comes from the POS code:
   * AM gives AMEX, VI and EL give PRISMA, MC gives POSNET, and any other code leaves it unset.
   * Fields 24, 31 and 32 take values from getRandomInt.
   */
  private Message saleOk(Message response, String posCode, String host) {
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
    response.addField(32, this.getRandomInt());
    response.addField(31, this.getRandomInt());
    response.addField(30, "12345678");
    response.addField(29, "79999001");
    response.addField(26, "ISO8583");
    response.addField(24, this.getRandomInt());
    response.addField(23, "onLine");
    response.addField(102, "910A8A1E40145784AB2B3030");
    response.addField(82, "STS");
    return response;

  }

  /**
   * Builds the same sale reply with no request host, then adds field 23 as offLine when isOnline
   * is false.
   */
  private Message saleOk(Message response, String posCode, boolean isOnline) {
    response = saleOk(response, posCode,null);
    if (!isOnline) {
      response.addField(23, "offLine");
    }
    return response;
  }

  /**
   * Approves a SalePEI or QueryPEI with fixed PEI values in fields 153 and 170 to 172.
   */
  private Message stdPEIRespnseOK(Message response) {
    response.addField(153, "2049999999999999204");
    response.addField(172, "SYN001");
    response.addField(171, "SYN1");
    response.addField(170, "143");
    response.addField(28, "APROBADA");
    response.addField(27, "00");
    response.addField(26, "ISO8583");
    return response;
  }

}
