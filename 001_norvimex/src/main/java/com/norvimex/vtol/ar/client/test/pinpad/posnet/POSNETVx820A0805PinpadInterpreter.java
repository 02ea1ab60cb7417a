/*
 * Converts between PinpadMessage key/value maps and the flat text frames exchanged with a Vx820
 * pinpad for the Y and S message families. It works on top of the formatField and readField
 * helpers inherited from Vx820PinpadInterpreter. Each getXxxMsg method builds an outgoing frame by
 * concatenating formatField output for a fixed list of keys, so the order of the calls is the wire
 * order, and returns it as bytes in the platform default charset. Each parseXxx method fills a
 * fresh response by passing the StringBuffer returned by one readField into the next, consuming
 * fields in the listed order. Read failures surface as UnparseableDataException and are rethrown
 * wrapped in PinpadMessageInterpreterException, naming the message that failed.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtol.ar.client.devices.pinpad.Vx820PinpadInterpreter;
import com.norvimex.vtolClientLib.exception.PinpadMessageInterpreterException;
import com.norvimex.vtolClientLib.exception.UnparseableDataException;
import com.norvimex.vtolClientLib.pinpad.Field;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Specialises the Vx820 interpreter by overriding its per-message hooks with the field lists for
 * this terminal variant, while how each single field is rendered or read is left to the inherited
 * formatField and readField.
 */
public class POSNETVx820A0805PinpadInterpreter extends Vx820PinpadInterpreter {

    private static Logger logger = LoggerFactory.getLogger(POSNETVx820A0805PinpadInterpreter.class);

    /**
     * Ten fields with CID first; moving any of these lines moves its bytes in the frame, so the
     * list must match the Y00 layout the device expects.
     */
    protected byte[] getY00Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException{
        logger.debug("Getting message Y00");
        String buf = "";
        buf+= formatField("CID", pinpadMessage); //gui d'identification
        buf+= formatField("SOP", pinpadMessage); //type de la machine source
        buf+= formatField("APP", pinpadMessage); //numero d'application
        buf+= formatField("KRL", pinpadMessage); //mode de rafraichissement
        buf+= formatField("KCL", pinpadMessage);
        buf+= formatField("CCL", pinpadMessage);
        buf+= formatField("CIM", pinpadMessage);
        buf+= formatField("KRSA", pinpadMessage);
        buf+= formatField("PTH", pinpadMessage);
        buf+= formatField("RFU", pinpadMessage);
        return buf.getBytes();
    }
    /**
     * Reads five fields in sequence into a new response; only the last one, RSA_PUB, passes true
     * as the fourth argument, and a failure in any read discards the partial response.
     */
    protected PinpadMessage parseY00(PinpadMessage requestPinpadMessage, StringBuffer buffer)throws PinpadMessageInterpreterException{
        logger.debug("Parsing message Y00");
        PinpadMessage response = new PinpadMessage();
        try{
            // Each parser in this class that reads fields starts with CID, so it always leads the
            // reply buffer.
            buffer = readField("CID", buffer, response, false); //gui d'identification
            buffer = readField("VPR", buffer, response, false); //Version Protocole
            buffer = readField("INI", buffer, response, true); //RAZ
            buffer = readField("CFG", buffer, response, false); //Mode de fonctionnement
            buffer = readField("RSA_PUB", buffer, response, true);
        }catch(UnparseableDataException e){
            throw new PinpadMessageInterpreterException("Can not parse message Y00", e);
        }
        return response;
    }

    /**
     * Eight-field Y01 request; unlike Y02, MDI here goes through formatField instead of being
     * appended as a bare value.
     */
    protected byte[] getY01Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException{
        logger.debug("Getting message Y01");
        String buf = "";
        buf+= formatField("CID", pinpadMessage); //gui d'identification
        buf+= formatField("MDI", pinpadMessage); //mode de saisie
        buf+= formatField("TJA", pinpadMessage); //afichage du montant
        buf+= formatField("CSE", pinpadMessage); //type de saisie monetique
        buf+= formatField("CBC", pinpadMessage);
        buf+= formatField("REG", pinpadMessage); //autorise RAZ (obsolete)
        buf+= formatField("ABR", pinpadMessage); //autoris annulation
        buf+= formatField("APL", pinpadMessage); //autoriser appel
        return buf.getBytes();
    }

    /**
     * Eight reply fields, SHP last with the true flag; a failure in any of them aborts the parse
     * and no response object is returned.
     */
    protected PinpadMessage parseY01(PinpadMessage requestPinpadMessage, StringBuffer buffer)throws PinpadMessageInterpreterException{
        logger.debug("Parsing message Y01");
        PinpadMessage response = new PinpadMessage();
        try{
            buffer = readField("CID", buffer, response, false); //gui d'identification
            buffer = readField("VPR", buffer, response, false); //Version Protocole
            buffer = readField("TEC", buffer, response, false); //Tests Elementaires
            buffer = readField("TDT", buffer, response, false); //Donnees de test
            buffer = readField("EMC", buffer, response, false); //Numero de masque D4ID
            buffer = readField("IFE", buffer, response, false); //D4ID
            buffer = readField("SFP", buffer, response, false); //Special Form Path
            buffer = readField("SHP", buffer, response, true); //Short Help Path
        }catch(UnparseableDataException e){
            throw new PinpadMessageInterpreterException("Can not parse message Y01", e);
        }
        return response;
    }

    /**
     * The field list is chosen by two inputs: MDI selects one of three layouts (M, B or C) and ENC
     * selects the plain or the encrypted sub-list inside it. Any other MDI value raises
     * UnparseableDataException, which is caught below and rethrown wrapped, so no partial frame is
     * returned.
     */
    protected byte[] getY02Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException{
        logger.debug("Getting message Y02");
        // ENC values 1, 2 and 3 all count as encrypted; any other value, or a null one, takes the
        // plain branch. Example: ENC=0 with MDI=M sends FDV, CDSo, NSF, TDC before PIN.
        boolean isEncrypted = "1".equals(pinpadMessage.get(("ENC"))) || "3".equals(pinpadMessage.get(("ENC"))) || "2".equals(pinpadMessage.get(("ENC")));
        String inputType = pinpadMessage.get("MDI");
        String buf = "";
        try{
        buf+= formatField("CID", pinpadMessage); //gui d'identification
        // MDI is inserted as the bare string without formatField, so it occupies exactly as many
        // characters as the value holds, one for M, B or C.
        buf+= inputType; //type de saisie
        buf+= formatField("TJA", pinpadMessage); //type d'affichage du montant
        // Example: MDI=M with ENC=2 gives CID, M, TJA, NSF, IDE, TDC, TDE, EPT, PIN; both
        // sub-lists end with PIN, which is appended after the if/else.
        if("M".equals(inputType)){
            if(!isEncrypted){
                buf+= formatField("FDV", pinpadMessage); //format de validation
                buf+= formatField("CDSo", pinpadMessage); //description branche d'origine
                buf+= formatField("NSF", pinpadMessage); //numero de la trace
                buf+= formatField("TDC", pinpadMessage); //Date de reference cryptogramme facility mode
            }else{
                buf+= formatField("NSF", pinpadMessage); //numero de la trace
                buf+= formatField("IDE", pinpadMessage); //id echange
                buf+= formatField("TDC", pinpadMessage); //Date de reference cryptogramme facility mode
                buf+= formatField("TDE", pinpadMessage); //Date de reference cryptogramme origine
                buf+= formatField("EPT", pinpadMessage); //Donnees EMV partie transparente
            }
            buf+= formatField("PIN", pinpadMessage);
        }else if("B".equals(inputType)){
            if(!isEncrypted){
                buf+= formatField("FDV", pinpadMessage); //format de validation
                buf+= formatField("TC1", pinpadMessage); //code de fin: 1 num
                buf+= formatField("TC2", pinpadMessage); //code de fin: 2 num
                buf+= formatField("uNL", pinpadMessage); //nombre de chiffres saisi
                buf+= formatField("CDSo", pinpadMessage); //description branche d'origine
                buf+= formatField("NSF", pinpadMessage); //numero de la trace
                buf+= formatField("TDC", pinpadMessage); //Date de reference cryptogramme facility mode
            }else{
                buf+= formatField("NSF", pinpadMessage); //numero de la trace
                buf+= formatField("IDE", pinpadMessage); //id echange
                buf+= formatField("TDC", pinpadMessage); //Date de reference cryptogramme facility mode
                buf+= formatField("TDE", pinpadMessage); //Date de reference cryptogramme origine
                buf+= formatField("EPT", pinpadMessage); //Donnees EMV partie transparente
            }
            buf+= formatField("PIN", pinpadMessage);
            buf+= formatField("NYA", pinpadMessage); //numero de la branche de la saisie

        }else if("C".equals(inputType)){
            if(!isEncrypted){
                buf+= formatField("FDV", pinpadMessage); //format de validation
                buf+= formatField("TC1", pinpadMessage); //code de fin: 1 num
                buf+= formatField("TC2", pinpadMessage); //code de fin: 2 num
                buf+= formatField("uNL", pinpadMessage); //nombre de chiffres saisi
                buf+= formatField("NSF", pinpadMessage); //numero de la trace
            }else{
                buf+= formatField("NSF", pinpadMessage); //numero de la trace
                buf+= formatField("IDE", pinpadMessage); //id echange
                buf+= formatField("TDE", pinpadMessage); //Date de reference cryptogramme origine
                buf+= formatField("EPT", pinpadMessage); //Donnees EMV partie transparente
            }
            buf+= formatField("CPG", pinpadMessage); //mode d'appel
            buf+= formatField("CAU", pinpadMessage); //branches autorisees
            buf+= formatField("CRE", pinpadMessage); //branches refusees
            buf+= formatField("NSP", pinpadMessage); //nombre de saisie autorisees
            buf+= formatField("TDC", pinpadMessage); //Date de reference cryptogramme facility mode
            buf+= formatField("PIN", pinpadMessage);
            buf+= formatField("APN", pinpadMessage); //longueur
            buf+= formatField("AID", pinpadMessage); //libellé à échanger
            buf+= formatField("NYA", pinpadMessage); //numero de la branche de la saisie
        }else{
            // Reached for any MDI other than M, B or C; the exception text carries the rejected
            // value.
            throw new UnparseableDataException("InputMode='"+inputType+"' is not implemented");
        }
        return buf.getBytes();
        }catch(UnparseableDataException e){
            throw new PinpadMessageInterpreterException("Can not parse message Y02", e);
        }
    }

    /**
     * Fourteen reply fields read strictly in sequence, ICB last with the true flag; because each
     * read starts where the previous one stopped, a wrong length in an early field such as U4D
     * shifts the start of every later one.
     */
    protected PinpadMessage parseY02(PinpadMessage requestPinpadMessage, StringBuffer buffer)throws PinpadMessageInterpreterException{
        logger.debug("Parsing message Y02");
        PinpadMessage response = new PinpadMessage();
        try{
            buffer = readField("CID", buffer, response, false); //gui d'identification
            buffer = readField("VPR", buffer, response, false); //Version Protocole
            buffer = readField("U4D", buffer, response, false); //type d'ecran
            buffer = readField("CDSi", buffer, response, false); //description branche origine
            buffer = readField("ET1", buffer, response, false); //EMV disabled 0,2
            buffer = readField("SPI", buffer, response, false); //% Illegal key
            buffer = readField("PTC", buffer, response, false); //% Error counting
            buffer = readField("PMK", buffer, response, false); //% WK protection
            buffer = readField("LWK", buffer, response, false); //% Dernier sequencement des WK
            buffer = readField("WKP", buffer, response, false); //% Erreur de chargement de la WKO
            buffer = readField("WKDATA", buffer, response, false); //Test sur chargement des WKCD et WKMAC
            buffer = readField("ENC", buffer, response, false); //Encryption status
            buffer = readField("IMP", buffer, response, false); //mode de presentation impact
            buffer = readField("ICB", buffer, response, true); //branches ouvertes
        }catch(UnparseableDataException e){
            throw new PinpadMessageInterpreterException("Can not parse message Y02", e);
        }
        return response;
    }

    /**
     * Four-field Y03 request; CAU, CRE and CPG are sent here in a different order from the C
     * layout of Y02, where CPG comes first.
     */
    protected byte[] getY03Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException{
        logger.debug("Getting message Y03");
        String buf = "";
        buf+= formatField("CID", pinpadMessage); //gui d'identification
        buf+= formatField("CAU", pinpadMessage); //branches autorisees
        buf+= formatField("CRE", pinpadMessage); //branches refusees
        buf+= formatField("CPG", pinpadMessage); //branches qui declenchent la suite de branche a la fin
        return buf.getBytes();
    }
    /**
     * The CAU and CRE values read from the reply go into the new response object;
     * requestPinpadMessage is not passed to any read here, so its own CAU and CRE stay as they
     * were.
     */
    protected PinpadMessage parseY03(PinpadMessage requestPinpadMessage, StringBuffer buffer)throws PinpadMessageInterpreterException{
        logger.debug("Parsing message Y03");
        PinpadMessage response = new PinpadMessage();
        try{
            buffer = readField("CID", buffer, response, false); //gui d'identification
            buffer = readField("VPR", buffer, response, false); //Version Protocole
            buffer = readField("CAU", buffer, response, false); //Branches autorisees
            buffer = readField("CRE", buffer, response, false); //Branches refusees
            buffer = readField("ORH", buffer, response, false); //Heure d'origine (inutile)
            buffer = readField("RCP", buffer, response, true); //Reponse carte puce
        }catch(UnparseableDataException e){
            throw new PinpadMessageInterpreterException("Can not parse message Y03", e);
        }
        return response;
    }

    protected byte[] getY06Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException{
        return null;
    }

    /**
     * Three reply fields; here the final TOM read passes false as the fourth argument.
     */
    protected PinpadMessage parseY06(PinpadMessage requestPinpadMessage, StringBuffer buffer)throws PinpadMessageInterpreterException{
        logger.debug("Parsing message Y06");
        PinpadMessage response = new PinpadMessage();
        try{
            buffer = readField("CID", buffer, response, false); //gui d'identification
            buffer = readField("VPR", buffer, response, false); //Version Protocole
            buffer = readField("TOM", buffer, response, false); //Destination du message
        }catch(UnparseableDataException e){
            throw new PinpadMessageInterpreterException("Can not parse message Y06", e);
        }
        return response;
    }

    /**
     * Four-field Y0E request built the same way as the others, with CID first.
     */
    protected byte[] getY0EMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException{
        String buf = "";
        buf+= formatField("CID", pinpadMessage); //gui d'identification
        buf+= formatField("CRI", pinpadMessage); //Critere d'activited des branches
        buf+= formatField("COE", pinpadMessage); //Branche origine (indexee sur le menu)
        buf+= formatField("CEX", pinpadMessage); //Critere d'execution des branches
        return buf.getBytes();
    }

    protected PinpadMessage parseY0E(PinpadMessage requestPinpadMessage, StringBuffer buffer)throws PinpadMessageInterpreterException{
        return null;
    }

    /**
     * Two fields, CID then CRP.
     */
    protected byte[] getS00Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException{
        logger.debug("Getting message S00");
        String buf = "";
        buf+= formatField("CID", pinpadMessage); //gui d'identification
        buf+= formatField("CRP", pinpadMessage); //Cles de dialogue avec la puce
        return buf.getBytes();
    }
    /**
     * Four reply fields, ending with NSF read with the true flag.
     */
    protected PinpadMessage parseS00(PinpadMessage requestPinpadMessage, StringBuffer buffer)throws PinpadMessageInterpreterException{
        logger.debug("Parsing message S00");
        PinpadMessage response = new PinpadMessage();
        try{
            buffer = readField("CID", buffer, response, false); //gui d'identification
            buffer = readField("VPR", buffer, response, false); //Version Protocole
            buffer = readField("TER", buffer, response, false); //Toutes les cles sont OK
            buffer = readField("NSF", buffer, response, true);
        }catch(UnparseableDataException e){
            throw new PinpadMessageInterpreterException("Can not parse message S00", e);
        }
        return response;
    }

    /**
     * Starts with CID and CMK, then appends a repeated block. The BRS01 entry of pinpadMessage
     * holds a list of sub-messages, and the inherited fieldDefinition entry for BRS01 lists the
     * child keys that fix the order of fields inside each block. Blocks are written back to back,
     * with no separator added here.
     */
    protected byte[] getS01Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException{
        logger.debug("Getting message S01");
        String buf = "";
        buf+= formatField("CID", pinpadMessage); //gui d'identification
        buf+= formatField("CMK", pinpadMessage); //Memorisation dans la PED

        try{
            // The cast is unchecked, so the list must hold PinpadMessage elements or the loop
            // below fails with ClassCastException when it reads them.
            List<PinpadMessage> s01BlockList = (List<PinpadMessage>) pinpadMessage.getObject("BRS01");
               Field brs01Field = this.fieldDefinition.get("BRS01");
            List<String> s01Childs = null;
            // A missing BRS01 definition, or one with no children, stops the build, because
            // without child keys no block field could be written.
            if(brs01Field == null || brs01Field.getChilds().size() == 0){
                 throw new UnparseableDataException("Cant get the field definition.");
            }
            s01Childs = brs01Field.getChilds();
            if(s01Childs == null ||s01Childs.size() == 0){
                 throw new UnparseableDataException("Cant get the S01 repeat block.");
            }
            String key = null;
            String value = null;
            // The outer loop runs over blocks and the inner loop over child keys, so all fields of
            // block one come before those of block two. A child whose value is null in a block is
            // skipped, so blocks can differ in length. Example: children X and Y with blocks
            // {X=1,Y=2} and {X=3} give CID, CMK, X=1, Y=2, X=3.
            for(PinpadMessage s01Block:s01BlockList){
                for(int i = 0; i< s01Childs.size(); i++){
                    key = s01Childs.get(i).toString();
                    value = s01Block.get(key);
                    if(value !=null){
                        // Uses the key/value overload of formatField, because the value comes from
                        // the block and not from pinpadMessage itself.
                        buf+= formatField(key, value );
                    }
                }
            }
            return buf.getBytes();
        }catch(UnparseableDataException e){
            throw new PinpadMessageInterpreterException("Can not get the S02 message", e);
        }
    }

    /**
     * Three reply fields, TER last with the true flag.
     */
    protected PinpadMessage parseS01(PinpadMessage requestPinpadMessage, StringBuffer buffer)throws PinpadMessageInterpreterException{
        logger.debug("Parsing message S01");
        PinpadMessage response = new PinpadMessage();
        try{
            buffer = readField("CID", buffer, response, false); //gui d'identification
            buffer = readField("VPR", buffer, response, false); //Version Protocole
            buffer = readField("TER", buffer, response, true);
        }catch(UnparseableDataException e){
            throw new PinpadMessageInterpreterException("Can not parse message S01", e);
        }
        return response;
    }

    /**
     * Three fields in this order: CID, CRP, NSF.
     */
    protected byte[] getS02Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException{
        logger.debug("Getting message S02");
        String buf = "";
        buf+= formatField("CID", pinpadMessage); //gui d'identification
        buf+= formatField("CRP", pinpadMessage); //Cryptogramme partie verifiable
        buf+= formatField("NSF", pinpadMessage); //Numero de trace
        return buf.getBytes();
    }

    /**
     * Reads four scalar fields, then the BRS02 repeat block through the six-argument readField.
     * The block is stored in the response under BRS02 as a list of PinpadMessage and is
     * post-processed below.
     */
    protected PinpadMessage parseS02(PinpadMessage requestPinpadMessage, StringBuffer buffer)throws PinpadMessageInterpreterException{
        logger.debug("Parsing message S02");
        PinpadMessage response = new PinpadMessage();
        try{
            buffer = readField("CID", buffer, response, false); //gui d'identification
            buffer = readField("VPR", buffer, response, false); //Version Protocole
            buffer = readField("TER", buffer, response, false); //code d'information
            buffer = readField("HWK", buffer, response, false); //Heure controle sequentiel
            buffer = readField("BRS02", buffer, response, true, true, "1"); //nombre de signature retournees
        }catch(UnparseableDataException e){
            throw new PinpadMessageInterpreterException("Can not get the S02 message", e);
        }

        // Fetched after the try block, so this point is reached only when every read succeeded.
        List<PinpadMessage> s02BlockList = (List<PinpadMessage>) response.getObject("BRS02");

        // Renames keys in each block whose TWKDATA is 2: TWKDATA, WKDATA and CTLDATA become
        // TWKPIN=2, WKPIN and CTLPIN, holding the same values. Blocks with any other TWKDATA keep
        // their keys. Example: {TWKDATA=2, WKDATA=w, CTLDATA=c} becomes {TWKPIN=2, WKPIN=w,
        // CTLPIN=c}.
        for(int i =0; i<s02BlockList.size(); i++){
            PinpadMessage s02Block = s02BlockList.get(i);
            if(s02Block.get("TWKDATA").equals("2")){
                // The puts run before the removes, so WKDATA and CTLDATA are still present when
                // their values are copied.
                s02Block.put("TWKPIN","2");
                s02Block.put("WKPIN",s02Block.get("WKDATA".toString()));
                s02Block.put("CTLPIN",s02Block.get("CTLDATA".toString()));
                s02Block.remove("TWKDATA");
                s02Block.remove("WKDATA");
                s02Block.remove("CTLDATA");
                // Stores the same block object back at index i; the key changes were already made
                // on that object.
                s02BlockList.set(i,s02Block);
            }
        }

        return response;
    }

    /**
     * Two fields, CID and VPR; this is the one builder in the class that sends VPR, while the
     * parsers read VPR from replies.
     */
    protected byte[] getS03Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException{
        logger.debug("Getting message S03");
        String buf = "";
        buf+= formatField("CID", pinpadMessage); //gui d'identification
        buf+= formatField("VPR", pinpadMessage); //Cle sur laquelle se fait la validation
        return buf.getBytes();
    }
    /**
     * The reply carries only CID, read with the true flag as its single and final field.
     */
    protected PinpadMessage parseS03(PinpadMessage requestPinpadMessage, StringBuffer buffer)throws PinpadMessageInterpreterException{
        logger.debug("Parsing message S03");
        PinpadMessage response = new PinpadMessage();
        try{
            buffer = readField("CID", buffer, response, true);
        }catch(UnparseableDataException e){
            throw new PinpadMessageInterpreterException("Can not parse message S01", e);
        }
        return response;
    }

    @Override
    protected PinpadMessage parseY0A(PinpadMessage requestPinpadMessage, StringBuffer msg)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected byte[] getY0AMsg(PinpadMessage pinpadMessage)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected PinpadMessage parseY08(PinpadMessage requestPinpadMessage, StringBuffer msg)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected byte[] getY08Msg(PinpadMessage pinpadMessage)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected PinpadMessage parseY09(PinpadMessage requestPinpadMessage, StringBuffer msg)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected byte[] getY09Msg(PinpadMessage pinpadMessage)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected byte[] getY07Msg(PinpadMessage pinpadMessage)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected PinpadMessage parseY07(PinpadMessage requestPinpadMessage, StringBuffer buffer)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected byte[] getY05Msg(PinpadMessage pinpadMessage)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected PinpadMessage parseY05(PinpadMessage requestPinpadMessage, StringBuffer msg)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected byte[] getY0SMsg(PinpadMessage pinpadMessage)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected PinpadMessage parseY0S(PinpadMessage requestPinpadMessage, StringBuffer msg)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected byte[] getY0TMsg(PinpadMessage pinpadMessage)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected PinpadMessage parseY0T(PinpadMessage requestPinpadMessage, StringBuffer msg)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected PinpadMessage parseY0I(PinpadMessage requestPinpadMessage, StringBuffer buffer)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected byte[] getY0IMsg(PinpadMessage pinpadMessage)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected PinpadMessage parseY16(PinpadMessage requestPinpadMessage, StringBuffer msg)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected byte[] getY16Msg(PinpadMessage pinpadMessage)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected PinpadMessage parseY41(PinpadMessage requestPinpadMessage, StringBuffer msg)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected byte[] getY41Msg(PinpadMessage pinpadMessage)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected byte[] getY17Msg(PinpadMessage pinpadMessage)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected PinpadMessage parseY17(PinpadMessage requestPinpadMessage, StringBuffer msg)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected PinpadMessage parseY15(PinpadMessage requestPinpadMessage, StringBuffer msg)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected byte[] getY15Msg(PinpadMessage pinpadMessage)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected PinpadMessage parseY19(PinpadMessage requestPinpadMessage, StringBuffer msg) {
        return null;
    }

    @Override
    protected byte[] getY19Msg(PinpadMessage pinpadMessage) {
        return null;
    }

    @Override
    protected byte[] getY31Msg(PinpadMessage pinpadMessage)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

    @Override
    protected PinpadMessage parseY31(PinpadMessage requestPinpadMessage, StringBuffer msg)
            throws PinpadMessageInterpreterException {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

}
