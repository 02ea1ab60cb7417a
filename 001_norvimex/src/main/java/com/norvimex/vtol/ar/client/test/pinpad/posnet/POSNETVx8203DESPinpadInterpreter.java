/*
 * Converts this Vx820 variant's pinpad commands to and from their wire form by overriding the
 * per-command hooks of Vx820PinpadInterpreter. Each get...Msg method builds a request by appending
 * named fields from a PinpadMessage through the inherited formatField. The order of those appends
 * is the byte layout, and the result is the string's bytes. Each parse method fills a fresh
 * PinpadMessage by calling the inherited readField once per field on the received buffer, passing
 * along the buffer returned by the previous call. Where a try block exists,
 * UnparseableDataException from the field helpers is rethrown as
 * PinpadMessageInterpreterException, with the command named and the cause kept.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtol.ar.client.devices.pinpad.Vx820PinpadInterpreter;
import com.norvimex.vtolClientLib.exception.PinpadMessageInterpreterException;
import com.norvimex.vtolClientLib.exception.UnparseableDataException;
import com.norvimex.vtolClientLib.pinpad.Field;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Declares no instance fields of its own. Beyond its arguments, everything it uses comes from the
 * parent: the fieldDefinition map and the formatField and readField helpers.
 */
public class POSNETVx8203DESPinpadInterpreter extends Vx820PinpadInterpreter
{
   /**
    * One logger shared by every instance. It only writes a debug line when a build or parse method
    * starts.
    */
   private static Logger logger = LoggerFactory.getLogger(POSNETVx8203DESPinpadInterpreter.class);

   /**
    * Y00 request layout is CID, SOP, APP, KRL. Values come from pinpadMessage by name, and
    * formatField renders each one. There is no try block here, so any exception from formatField
    * reaches the caller unwrapped.
    */
   protected byte[] getY00Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
   {
      logger.debug("Getting message Y00");

      // Build the message
      String msg = "";

      // CID
      msg += formatField("CID", pinpadMessage);
      msg += formatField("SOP", pinpadMessage);
      msg += formatField("APP", pinpadMessage);
      msg += formatField("KRL", pinpadMessage);

      // String.getBytes() with no argument encodes with the JVM's default charset, so any
      // non-ASCII field value depends on that platform setting.
      return msg.getBytes();
   }

   /**
    * Y01 request layout is CID, MDI, TJA, CSE, CBC, REG. Here MDI goes through formatField,
    * whereas getY02Msg appends the raw MDI value.
    */
   protected byte[] getY01Msg(PinpadMessage pinpadMessage)	throws PinpadMessageInterpreterException
   {
      logger.debug("Getting message Y01");

      // Build the message
      String msg = "";

      // CID
      msg += formatField("CID", pinpadMessage);
      msg += formatField("MDI", pinpadMessage);
      msg += formatField("TJA", pinpadMessage);
      msg += formatField("CSE", pinpadMessage);
      msg += formatField("CBC", pinpadMessage);
      msg += formatField("REG", pinpadMessage);

      return msg.getBytes();
   }

   /**
    * Picks one of six Y02 layouts from two request values: the input mode in MDI (M, B or C) and
    * whether ENC marks the data as encrypted. For example, MDI "B" with ENC "0" gives CID, the
    * letter B, TJA, FDV, TC1, TC2, uNL, CDSo, NSF, TDC, PIN, NYA.
    */
   protected byte[] getY02Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
   {
      logger.debug("Getting message Y02");

      // Stays false unless ENC is exactly "1" or "2". A missing ENC or any other value selects the
      // clear-data layout.
      boolean isEncrypted = false;

      // Check for encryption
      if ("1".equals(pinpadMessage.get("ENC")) || "2".equals(pinpadMessage.get("ENC")))
      {
         isEncrypted = true;
      }

      // Get the input mode
      String inputMode = pinpadMessage.get("MDI");

      // Build the message
      String msg = "";
      try
      {
         // CID
         msg += formatField("CID", pinpadMessage);
         // The mode letter is appended as-is rather than through formatField, so it adds exactly
         // its own characters. If MDI is absent, concatenation adds the text "null", but no mode
         // matches and the else branch throws before any bytes are returned.
         msg += inputMode;
         msg += formatField("TJA", pinpadMessage);

         // Mode matching uses case-sensitive equals, so a lowercase "m", "b" or "c" falls through
         // to the exception.
         if ("M".equals(inputMode))
         {
            // In M mode, clear data sends FDV, CDSo, NSF, TDC, while encrypted data sends NSF,
            // IDE, TDC, TDE, EPT instead. PIN is appended after either set.
            if (isEncrypted == false)
            {
               // FDV
               msg += formatField("FDV", pinpadMessage);
               // CDSo
               msg += formatField("CDSo", pinpadMessage);
               // NSF
               msg += formatField("NSF", pinpadMessage);
               // TDC
               msg += formatField("TDC", pinpadMessage);
            }
            else
            {
               msg += formatField("NSF", pinpadMessage);
               msg += formatField("IDE", pinpadMessage);
               msg += formatField("TDC", pinpadMessage);
               msg += formatField("TDE", pinpadMessage);
               msg += formatField("EPT", pinpadMessage);
            }
            msg += formatField("PIN", pinpadMessage);
         }
         else if ("B".equals(inputMode))
         {
            // B mode clear data adds TC1, TC2 and uNL between FDV and CDSo, compared with M mode.
            // Both B branches end with PIN followed by NYA.
            if (isEncrypted == false)
            {
               // FDV
               msg += formatField("FDV", pinpadMessage);
               // TC1
               msg += formatField("TC1", pinpadMessage);
               // TC2
               msg += formatField("TC2", pinpadMessage);
               // uNL
               msg += formatField("uNL", pinpadMessage);
               // CDSo
               msg += formatField("CDSo", pinpadMessage);
               // NSF
               msg += formatField("NSF", pinpadMessage);
               // TDC
               msg += formatField("TDC", pinpadMessage);
            }
            else
            {
               msg += formatField("NSF", pinpadMessage);
               msg += formatField("IDE", pinpadMessage);
               msg += formatField("TDC", pinpadMessage);
               msg += formatField("TDE", pinpadMessage);
               msg += formatField("EPT", pinpadMessage);
            }

            msg += formatField("PIN", pinpadMessage);
            msg += formatField("NYA", pinpadMessage);
         }
         else if ("C".equals(inputMode))
         {
            // In C mode, neither branch appends TDC. It is added once after NSP below, so in this
            // mode TDC comes after the CPG, CAU, CRE, NSP group. For example, MDI "C" with ENC "1"
            // gives CID, C, TJA, NSF, IDE, TDE, EPT, CPG, CAU, CRE, NSP, TDC, PIN, APN, AID, NYA.
            if (isEncrypted == false)
            {
               // FDV
               msg += formatField("FDV", pinpadMessage);
               // TC1
               msg += formatField("TC1", pinpadMessage);
               // TC2
               msg += formatField("TC2", pinpadMessage);
               // uNL
               msg += formatField("uNL", pinpadMessage);
               // NSF
               msg += formatField("NSF", pinpadMessage);
            }
            else
            {
               // Unlike the encrypted M and B branches, this one leaves out TDC, because the
               // shared tail below already adds it.
               msg += formatField("NSF", pinpadMessage);
               msg += formatField("IDE", pinpadMessage);
               msg += formatField("TDE", pinpadMessage);
               msg += formatField("EPT", pinpadMessage);
            }
            msg += formatField("CPG", pinpadMessage);
            msg += formatField("CAU", pinpadMessage);
            msg += formatField("CRE", pinpadMessage);
            msg += formatField("NSP", pinpadMessage);
            // TDC
            msg += formatField("TDC", pinpadMessage);
            msg += formatField("PIN", pinpadMessage);
            msg += formatField("APN", pinpadMessage);
            msg += formatField("AID", pinpadMessage);
            msg += formatField("NYA", pinpadMessage);
         }
         else
         {
            // Reached for any MDI other than "M", "B" or "C". The message quotes the offending
            // value, and the catch below wraps it.
            throw new UnparseableDataException("InputMode='" + inputMode + "' is not implemented");
         }

         return msg.getBytes();
      }
      catch (UnparseableDataException ude)
      {
         // Only UnparseableDataException is translated here. The original is kept as the cause, so
         // the mode or field that failed can still be seen in the stack trace.
         throw new PinpadMessageInterpreterException("Can not parse message Y02", ude);
      }
   }

   /**
    * Y03 request layout is CID, CAU, CRE, CPG. CPG comes last here, whereas the C mode of Y02 puts
    * it before CAU.
    */
   protected byte[] getY03Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
   {
      logger.debug("Getting message Y03");

      // Build the message
      String msg = "";

      // CID
      msg += formatField("CID", pinpadMessage);
      // CAU
      msg += formatField("CAU", pinpadMessage);
      // CRE
      msg += formatField("CRE", pinpadMessage);
      // CPG
      msg += formatField("CPG", pinpadMessage);

      return msg.getBytes();
   }

   protected byte[] getY06Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
   {
      return null;
   }

   /**
    * Y0E request layout is CID, CRI, COE. Unlike the other builders, this one writes no debug log
    * line.
    */
   protected byte[] getY0EMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
   {
      // Build the message
      String msg = "";
      // CID
      msg += formatField("CID", pinpadMessage);
      // CRI
      msg += formatField("CRI", pinpadMessage);
      // COE
      msg += formatField("COE", pinpadMessage);

      return msg.getBytes();
   }

   /**
    * S00 request layout is CID followed by CRP.
    */
   protected byte[] getS00Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
   {
      logger.debug("Getting message S00");

      // Build the message
      String msg = "";

      // CID
      msg += formatField("CID", pinpadMessage);
      // CRP
      msg += formatField("CRP", pinpadMessage);

      return msg.getBytes();
   }

   /**
    * Builds S01 from CID and CMK followed by a repeat block. The block entries are child
    * PinpadMessage objects stored under BRS01. The children declared on the BRS01 field definition
    * give the order of fields inside every block. Each child contributes only the fields it
    * actually holds.
    */
   protected byte[] getS01Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
   {
      logger.debug("Getting message S01");

      // Build the message
      String msg = "";

      // CID
      msg += formatField("CID", pinpadMessage);
      msg += formatField("CMK", pinpadMessage);
      try
      {
         // The cast is unchecked. If BRS01 holds something other than a List, this line fails with
         // ClassCastException. If the List holds something other than PinpadMessage, the cast
         // inside the loop fails instead.
         List<PinpadMessage> list =  (List<PinpadMessage>)pinpadMessage.getObject("BRS01");
         // The format logic will be in the formatField() method.
         // This only retrieves the fields to process.
         Field field = fieldDefinition.get("BRS01");
         List<String> fieldOrder = null;
         // The field definition must exist and list at least one child. Otherwise
         // UnparseableDataException aborts the build, and the catch below turns it into
         // PinpadMessageInterpreterException.
         if (field != null && field.getChilds().size() != 0)
         {
            fieldOrder = field.getChilds();
         }
         else
         {
            throw new UnparseableDataException("Cant get the field definition.");
         }
         if (fieldOrder == null || fieldOrder.size() == 0)
         {
            throw new UnparseableDataException("Cant get the S01 repeat block.");
         }

         String val = null;
         String fieldName = null;
         // For example, with two child field names in the definition and two blocks where the
         // second lacks the first name, the output gets three formatted values. These are block
         // one's two fields in definition order, then block two's one field.
         Iterator it = list.iterator();
         while (it.hasNext())
         {
            PinpadMessage child = (PinpadMessage)it.next();
            for (int i = 0; i < fieldOrder.size(); i++)
            {
               fieldName = fieldOrder.get(i);
               // Only fields present in the block are appended
               val = child.get(fieldName);
               if (val != null)
               {
                  // Uses the formatField overload that takes a raw value instead of looking the
                  // name up in a message. This lets values come from the child block rather than
                  // from the outer pinpadMessage.
                  msg += formatField(fieldName, val);
               }
            }
         }

         return msg.getBytes();
      }
      catch (UnparseableDataException ude)
      {
         throw new PinpadMessageInterpreterException("Can not get the S02 message", ude);
      }
   }

   /**
    * S02 request layout is CID, CRP, NSF.
    */
   protected byte[] getS02Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
   {
      logger.debug("Getting message S02");

      // Build the message
      String msg = "";

      // CID
      msg += formatField("CID", pinpadMessage);
      // CRP
      msg += formatField("CRP", pinpadMessage);
      // NSF
      msg += formatField("NSF", pinpadMessage);

      return msg.getBytes();
   }

   /**
    * S03 request layout is CID followed by VPR.
    */
   protected byte[] getS03Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
   {
      logger.debug("Getting message S03");

      // Build the message
      String msg = "";

      // CID
      msg += formatField("CID", pinpadMessage);
      // VPR
      msg += formatField("VPR", pinpadMessage);

      return msg.getBytes();
   }

   /**
    * Reads CID, VPR, INI from the reply into a new message. The last readField call passes true,
    * and the earlier ones pass false. The request message is not consulted.
    */
   protected PinpadMessage parseY00(PinpadMessage requestPinpadMessage,	StringBuffer ReceivedData) throws PinpadMessageInterpreterException
   {
      logger.debug("Parsing message Y00");

      PinpadMessage pinpadMessage = new PinpadMessage();
      try
      {
         // CID
         ReceivedData = readField("CID", ReceivedData, pinpadMessage, false);
         // VPR
         ReceivedData = readField("VPR", ReceivedData, pinpadMessage, false);
         // INI
         ReceivedData = readField("INI", ReceivedData, pinpadMessage, true);

         return pinpadMessage;
      }
      catch (UnparseableDataException ude)
      {
         throw new PinpadMessageInterpreterException("Can not parse message Y00", ude);
      }
   }

   /**
    * Parses Y01 replies as eight fields in fixed order: CID, VPR, TEC, TDT, EMC, IFE, SFP, SHP.
    * Only the final read passes true.
    */
   protected PinpadMessage parseY01(PinpadMessage requestPinpadMessage, StringBuffer ReceivedData) throws PinpadMessageInterpreterException
   {
      logger.debug("Parsing message Y01");

      PinpadMessage pinpadMessage = new PinpadMessage();
      try
      {
         // CID
         ReceivedData = readField("CID", ReceivedData, pinpadMessage, false);
         // VPR
         ReceivedData = readField("VPR", ReceivedData, pinpadMessage, false);
         // TEC
         ReceivedData = readField("TEC", ReceivedData, pinpadMessage, false);
         // TDT
         ReceivedData = readField("TDT", ReceivedData, pinpadMessage, false);
         // EMC
         ReceivedData = readField("EMC", ReceivedData, pinpadMessage, false);
         // IFE
         ReceivedData = readField("IFE", ReceivedData, pinpadMessage, false);
         // SFP
         ReceivedData = readField("SFP", ReceivedData, pinpadMessage, false);
         // SHP
         ReceivedData = readField("SHP", ReceivedData, pinpadMessage, true);

         return pinpadMessage;
      }
      catch (UnparseableDataException ude)
      {
         throw new PinpadMessageInterpreterException("Can not parse message Y01", ude);
      }
   }

   /**
    * Parses Y02 replies as fourteen fields in fixed order, from CID through ICB. Only the final
    * ICB read passes true. The ENC value read here belongs to the reply and is stored in the new
    * message, not in the request.
    */
   protected PinpadMessage parseY02(PinpadMessage requestPinpadMessage,	StringBuffer ReceivedData) throws PinpadMessageInterpreterException
   {
      logger.debug("Parsing message Y02");

      PinpadMessage pinpadMessage = new PinpadMessage();
      try
      {
         // CID
         ReceivedData = readField("CID", ReceivedData, pinpadMessage, false);
         // VPR
         ReceivedData = readField("VPR", ReceivedData, pinpadMessage, false);
         // U4D
         ReceivedData = readField("U4D", ReceivedData, pinpadMessage, false);
         // CDSi
         ReceivedData = readField("CDSi", ReceivedData, pinpadMessage, false);
         // ET1
         ReceivedData = readField("ET1", ReceivedData, pinpadMessage, false);
         // SPI
         ReceivedData = readField("SPI", ReceivedData, pinpadMessage, false);
         // PTC
         ReceivedData = readField("PTC", ReceivedData, pinpadMessage, false);
         // PMK
         ReceivedData = readField("PMK", ReceivedData, pinpadMessage, false);
         // LWK
         ReceivedData = readField("LWK", ReceivedData, pinpadMessage, false);
         // WKPIN
         ReceivedData = readField("WKPIN", ReceivedData, pinpadMessage, false);
         // WKDATA
         ReceivedData = readField("WKDATA", ReceivedData, pinpadMessage, false);
         // ENC
         ReceivedData = readField("ENC", ReceivedData, pinpadMessage, false);
         // IMP
         ReceivedData = readField("IMP", ReceivedData, pinpadMessage, false);
         // ICB
         ReceivedData = readField("ICB", ReceivedData, pinpadMessage, true);

         return pinpadMessage;

      }
      catch (UnparseableDataException ude)
      {
         throw new PinpadMessageInterpreterException("Can not parse message Y02", ude);
      }
   }

   /**
    * Parses Y03 replies as six fields: CID, VPR, CAU, CRE, ORH, RCP. Only the final read passes
    * true.
    */
   protected PinpadMessage parseY03(PinpadMessage requestPinpadMessage,	StringBuffer ReceivedData) throws PinpadMessageInterpreterException
   {
      logger.debug("Parsing message Y03");

      PinpadMessage pinpadMessage = new PinpadMessage();
      try
      {
         // CID
         ReceivedData = readField("CID", ReceivedData, pinpadMessage, false);
         // VPR
         ReceivedData = readField("VPR", ReceivedData, pinpadMessage, false);
         // CAU
         ReceivedData = readField("CAU", ReceivedData, pinpadMessage, false);
         // CRE
         ReceivedData = readField("CRE", ReceivedData, pinpadMessage, false);
         // ORH
         ReceivedData = readField("ORH", ReceivedData, pinpadMessage, false);
         // RCP
         ReceivedData = readField("RCP", ReceivedData, pinpadMessage, true);

         return pinpadMessage;

      }
      catch (UnparseableDataException ude)
      {
         throw new PinpadMessageInterpreterException("Can not parse message Y03", ude);
      }
   }

   protected PinpadMessage parseY0E(PinpadMessage requestPinpadMessage,	StringBuffer ReceivedData) throws PinpadMessageInterpreterException
   {
      return null;
   }

   /**
    * Parses Y06 replies as three fields: CID, VPR, TOM. Each read passes false.
    */
   protected PinpadMessage parseY06(PinpadMessage requestPinpadMessage,	StringBuffer ReceivedData)	throws PinpadMessageInterpreterException
   {
      logger.debug("Parsing message Y06");

      PinpadMessage pinpadMessage = new PinpadMessage();
      try
      {
         // CID
         ReceivedData = readField("CID", ReceivedData, pinpadMessage, false);
         // VPR
         ReceivedData = readField("VPR", ReceivedData, pinpadMessage, false);
         // TOM
         ReceivedData = readField("TOM", ReceivedData, pinpadMessage, false);

         return pinpadMessage;
      }
      catch (UnparseableDataException ude)
      {
         throw new PinpadMessageInterpreterException("Can not parse message Y06", ude);
      }
   }

   /**
    * Parses S00 replies as CID, VPR, TER, NSF. Only the final NSF read passes true.
    */
   protected PinpadMessage parseS00(PinpadMessage requestPinpadMessage,	StringBuffer ReceivedData)	throws PinpadMessageInterpreterException
   {
      logger.debug("Parsing message S00");

      PinpadMessage pinpadMessage = new PinpadMessage();
      try
      {
         // CID
         ReceivedData = readField("CID", ReceivedData, pinpadMessage, false);
         // VPR
         ReceivedData = readField("VPR", ReceivedData, pinpadMessage, false);
         // TER
         ReceivedData = readField("TER", ReceivedData, pinpadMessage, false);
         // NSF
         ReceivedData = readField("NSF", ReceivedData, pinpadMessage, true);

         return pinpadMessage;
      }
      catch (UnparseableDataException ude)
      {
         throw new PinpadMessageInterpreterException("Can not parse message S00", ude);
      }
   }

   /**
    * Parses S01 replies as CID, VPR, TER. Only the final TER read passes true.
    */
   protected PinpadMessage parseS01(PinpadMessage requestPinpadMessage, StringBuffer ReceivedData) throws PinpadMessageInterpreterException
   {
      logger.debug("Parsing message S01");

      PinpadMessage pinpadMessage = new PinpadMessage();
      try
      {
         // CID
         ReceivedData = readField("CID", ReceivedData, pinpadMessage, false);
         // VPR
         ReceivedData = readField("VPR", ReceivedData, pinpadMessage, false);
         // TER
         ReceivedData = readField("TER", ReceivedData, pinpadMessage, true);

         return pinpadMessage;
      }
      catch (UnparseableDataException ude)
      {
         throw new PinpadMessageInterpreterException("Can not parse message S01", ude);
      }
   }

   /**
    * Reads CID, VPR, TER and HWK, then reads the BRS02 repeat block. The block's count is the HWK
    * value just parsed, so HWK must be read before BRS02. After that, blocks carrying the PIN
    * working key are rewritten into PIN-named fields. The rewrite runs outside the try, so only
    * failures from reading are wrapped.
    */
   protected PinpadMessage parseS02(PinpadMessage requestPinpadMessage, StringBuffer ReceivedData) throws PinpadMessageInterpreterException
   {
      logger.debug("Parsing message S02");

      PinpadMessage pinpadMessage = new PinpadMessage();
      try
      {
         // CID
         ReceivedData = readField("CID", ReceivedData, pinpadMessage, false);
         // VPR
         ReceivedData = readField("VPR", ReceivedData, pinpadMessage, false);
         // TER
         ReceivedData = readField("TER", ReceivedData, pinpadMessage, false);
         // HWK
         ReceivedData = readField("HWK", ReceivedData, pinpadMessage, false);
         // BRS02 repeat block, HWK times
         ReceivedData = readField("BRS02", ReceivedData, pinpadMessage, true, true, pinpadMessage.get("HWK"));
      }
      catch (UnparseableDataException ude)
      {
         throw new PinpadMessageInterpreterException("Can not get the S02 message", ude);
      }

      // The repeat block is stored in the message as a List of child PinpadMessage objects under
      // BRS02, and the cast here is unchecked.
      List<PinpadMessage> list =  (List<PinpadMessage>)pinpadMessage.getObject("BRS02");

      // Blocks with TWKDATA "2" carry the PIN working key: move them to the PIN fields
      PinpadMessage child = null;
      // For example, a block {TWKDATA=2, WKDATA=k, CTLDATA=c} becomes {TWKPIN=2, WKPIN=k,
      // CTLPIN=c}. Blocks whose TWKDATA is any other value are left unchanged.
      for (int i = 0; i < list.size(); i++)
      {
         child = list.get(i);
         if (child.get("TWKDATA").equals("2"))
         {
            child.put("TWKPIN", "2");
            // "WKDATA".toString() is just the literal itself. The two puts must run before the
            // removes, because the values are read from the keys that the removes then delete.
            child.put("WKPIN", child.get("WKDATA".toString()));
            child.put("CTLPIN", child.get("CTLDATA".toString()));
            child.remove("TWKDATA");
            child.remove("WKDATA");
            child.remove("CTLDATA");
            // Writes the same child object back into its slot, so the list keeps its size and
            // order.
            list.set(i, child);
         }
      }

      return pinpadMessage;
   }

   /**
    * S03 replies are parsed as the single CID field, and that read passes true as the last field.
    */
   protected PinpadMessage parseS03(PinpadMessage requestPinpadMessage, StringBuffer ReceivedData) throws PinpadMessageInterpreterException
   {
      logger.debug("Parsing message S03");

      PinpadMessage pinpadMessage = new PinpadMessage();
      try
      {
         // CID
         ReceivedData = readField("CID", ReceivedData, pinpadMessage, true);

         return pinpadMessage;
      }
      catch (UnparseableDataException ude)
      {
         throw new PinpadMessageInterpreterException("Can not parse message S01", ude);
      }
   }

   protected PinpadMessage parseY0A(PinpadMessage requestPinpadMessage,	StringBuffer msg) throws PinpadMessageInterpreterException
   {
       throw new PinpadMessageInterpreterException("Method not implemented");
   }

   protected byte[] getY0AMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
   {
      throw new PinpadMessageInterpreterException("Method not implemented");
   }

    protected PinpadMessage parseY08(PinpadMessage requestPinpadMessage,	StringBuffer msg) throws PinpadMessageInterpreterException
   {
      throw new PinpadMessageInterpreterException("Method not implemented");
   }

   protected byte[] getY08Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
   {
      throw new PinpadMessageInterpreterException("Method not implemented");
   }

   protected PinpadMessage parseY09(PinpadMessage requestPinpadMessage,	StringBuffer msg) throws PinpadMessageInterpreterException
   {
      throw new PinpadMessageInterpreterException("Method not implemented");
   }

   protected byte[] getY09Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
   {
      throw new PinpadMessageInterpreterException("Method not implemented");
   }

    protected byte[] getY07Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
    {
        throw new PinpadMessageInterpreterException("Method not implemented");
    }

   protected PinpadMessage parseY07(PinpadMessage requestPinpadMessage, StringBuffer msg)	throws PinpadMessageInterpreterException
   {
      throw new PinpadMessageInterpreterException("Method not implemented");
   }

   protected PinpadMessage parseY05(PinpadMessage requestPinpadMessage,	StringBuffer msg) throws PinpadMessageInterpreterException
   {
      throw new PinpadMessageInterpreterException("Method not implemented");
   }

   protected byte[] getY05Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
   {
      throw new PinpadMessageInterpreterException("Method not implemented");
   }

   protected byte[] getY0SMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
   {
      throw new PinpadMessageInterpreterException("Method not implemented");
   }

   protected PinpadMessage parseY0S(PinpadMessage requestPinpadMessage,	StringBuffer msg) throws PinpadMessageInterpreterException
   {
      throw new PinpadMessageInterpreterException("Method not implemented");
   }

   protected byte[] getY0TMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
   {
      throw new PinpadMessageInterpreterException("Method not implemented");
   }

   protected PinpadMessage parseY0T(PinpadMessage requestPinpadMessage,	StringBuffer msg) throws PinpadMessageInterpreterException
   {
      throw new PinpadMessageInterpreterException("Method not implemented");
   }

   protected PinpadMessage parseY0I(PinpadMessage requestPinpadMessage,	StringBuffer msg) throws PinpadMessageInterpreterException
   {
      throw new PinpadMessageInterpreterException("Method not implemented");
   }

   protected byte[] getY0IMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
   {
      throw new PinpadMessageInterpreterException("Method not implemented");
   }

   protected PinpadMessage parseY16(PinpadMessage requestPinpadMessage,
         StringBuffer msg) throws PinpadMessageInterpreterException
   {
      throw new PinpadMessageInterpreterException("Method not implemented");
   }

   protected byte[] getY16Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
   {
      throw new PinpadMessageInterpreterException("Method not implemented");
   }

   protected PinpadMessage parseY41(PinpadMessage requestPinpadMessage,
         StringBuffer msg) throws PinpadMessageInterpreterException
   {
      throw new PinpadMessageInterpreterException("Method not implemented");
   }

   protected byte[] getY41Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
   {
      throw new PinpadMessageInterpreterException("Method not implemented");
   }

   protected byte[] getY17Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
   {
      throw new PinpadMessageInterpreterException("Method not implemented");
   }

   protected PinpadMessage parseY17(PinpadMessage requestPinpadMessage,
         StringBuffer msg) throws PinpadMessageInterpreterException
   {
      throw new PinpadMessageInterpreterException("Method not implemented");
   }

   protected PinpadMessage parseY15(PinpadMessage requestPinpadMessage,
         StringBuffer msg) throws PinpadMessageInterpreterException
   {
      throw new PinpadMessageInterpreterException("Method not implemented");
   }

   protected byte[] getY15Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
   {
      throw new PinpadMessageInterpreterException("Method not implemented");
   }

    protected PinpadMessage parseY19(PinpadMessage requestPinpadMessage, StringBuffer msg)
    {
        return null;
    }

    protected byte[] getY19Msg(PinpadMessage pinpadMessage)
    {
        return null;
    }

    protected byte[] getY31Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
    {
       throw new PinpadMessageInterpreterException("Method not implemented");
    }

    protected PinpadMessage parseY31(PinpadMessage requestPinpadMessage,
          StringBuffer msg) throws PinpadMessageInterpreterException
    {
       throw new PinpadMessageInterpreterException("Method not implemented");
    }
}
