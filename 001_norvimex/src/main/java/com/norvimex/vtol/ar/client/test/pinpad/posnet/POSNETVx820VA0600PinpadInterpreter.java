/*
 * Builds request byte arrays for pinpad commands and turns their response buffers back into
 * PinpadMessage objects, as protected per-command hooks in a subclass of Vx820PinpadInterpreter.
 * The request builders pull named keys from a PinpadMessage through the inherited formatField and
 * concatenate the results in a fixed order. The parsers create an empty PinpadMessage and hand it,
 * with the response StringBuffer, to the inherited readField once per field.
 * UnparseableDataException raised inside a hook is rethrown as PinpadMessageInterpreterException
 * naming the command. The Y02 request is the only one whose layout depends on the message content,
 * because its MDI and ENC values pick one of six field lists.
 */
package com.norvimex.vtol.ar.client.test.pinpad.posnet;

import com.norvimex.vtol.ar.client.devices.pinpad.Vx820PinpadInterpreter;
import com.norvimex.vtolClientLib.exception.PinpadMessageInterpreterException;
import com.norvimex.vtolClientLib.exception.UnparseableDataException;
import com.norvimex.vtolClientLib.pinpad.PinpadMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pinpad interpreter for POSNET
 */
public class POSNETVx820VA0600PinpadInterpreter extends Vx820PinpadInterpreter {
	
	/**
	 * Static, so it is shared by every instance; the shown code uses it only for the debug line
	 * that each implemented parser writes before reading fields.
	 */
	private static Logger logger = LoggerFactory.getLogger(POSNETVx820VA0600PinpadInterpreter.class);
	
	
	
	
	/**
	 * For message Y00 - パラメータの取り込み:PPADに同梱されている状態ﾊﾟﾗﾒｰﾀをCCATに転送するｺﾏﾝﾄﾞ
	 */
	protected byte[] getY00Msg(final PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		// Starts from an empty string and appends the formatted CID, SOP, APP and KRL in that
		// order; the append order is the order of the request, so swapping two lines changes the
		// message sent.
		String pinpadRequestMsg = "";
		pinpadRequestMsg += formatField("CID", pinpadMessage);
		pinpadRequestMsg += formatField("SOP", pinpadMessage);
		pinpadRequestMsg += formatField("APP", pinpadMessage);
		pinpadRequestMsg += formatField("KRL", pinpadMessage);
		// String.getBytes() with no argument encodes with the JVM's default charset, so the bytes
		// produced for any non-ASCII field content depend on that platform setting; the same holds
		// for every builder here.
		return pinpadRequestMsg.getBytes();
	}

	/**
	 * 	Y01 カード読み込みコマンド
	 */
	protected byte[] getY01Msg(final PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		// Same pattern as the Y00 request. Seven fields, CID, MDI, TJA, CSE, CBC, REG and SHA, are
		// appended in fixed order with no branching on message content.
		String pinpadRequestMsg = "";
		pinpadRequestMsg += formatField("CID", pinpadMessage);
		pinpadRequestMsg += formatField("MDI", pinpadMessage);
		pinpadRequestMsg += formatField("TJA", pinpadMessage);
		pinpadRequestMsg += formatField("CSE", pinpadMessage);
		pinpadRequestMsg += formatField("CBC", pinpadMessage);
		pinpadRequestMsg += formatField("REG", pinpadMessage);
		pinpadRequestMsg += formatField("SHA", pinpadMessage);
		return pinpadRequestMsg.getBytes();
		
	}

	/**
	 * Y02 入力コマンド
	 */
	protected byte[] getY02Msg(final PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		// isEncrypted and inputMode are read once, up front, and together pick exactly one of the
		// six field lists below.
		boolean isEncrypted;
		String inputMode;
		String pinpadRequestMsg = "";
		
		// Only the exact string "1" counts as encrypted; "0", "01", " 1" or a null from get all
		// take the unencrypted branch, since "1".equals(null) is false.
		isEncrypted = "1".equals(pinpadMessage.get("ENC"));
		// The raw MDI value both picks the branch and, two appends later, is written into the
		// request itself.
		inputMode = pinpadMessage.get("MDI");
		
		try {
			pinpadRequestMsg += formatField("CID", pinpadMessage);
			// MDI goes in as-is rather than through formatField, so whatever string the message
			// holds for it lands in the request unformatted between CID and TJA.
			pinpadRequestMsg += inputMode;
			pinpadRequestMsg += formatField("TJA", pinpadMessage);
			// The comparisons are case-sensitive and exact, so "m" or "M " do not match any mode
			// and end in the not-implemented exception. Example: MDI="M" with ENC="1" yields CID,
			// "M", TJA, FDV, NSF, NSL, TDC, EPT, PIN.
			if ("M".equals(inputMode)) {
			    // *M*:ﾏﾆｭｱﾙ入力の場合

				if(!isEncrypted) {
				    // 暗号化されていない場合
					pinpadRequestMsg += formatField("FDV", pinpadMessage);
					// The unencrypted manual list is FDV, CDSo, NSF, TDC, PIN, which is five
					// fields after TJA.
					pinpadRequestMsg += formatField("CDSo", pinpadMessage);
					pinpadRequestMsg += formatField("NSF", pinpadMessage);
					pinpadRequestMsg += formatField("TDC", pinpadMessage);
					pinpadRequestMsg += formatField("PIN", pinpadMessage);
				}
				else {
				    // 暗号化されている場合
					pinpadRequestMsg += formatField("FDV", pinpadMessage);
					// The encrypted manual list drops CDSo and adds NSL after NSF and EPT before
					// PIN. The two lists are not a shared prefix, so a field added to one branch
					// is not picked up by the other.
					pinpadRequestMsg += formatField("NSF", pinpadMessage);
					pinpadRequestMsg += formatField("NSL", pinpadMessage);
					pinpadRequestMsg += formatField("TDC", pinpadMessage);
					pinpadRequestMsg += formatField("EPT", pinpadMessage);
					pinpadRequestMsg += formatField("PIN", pinpadMessage);
				}
		    }
			else {
				// B is checked only after M has failed, which gives the branches the order M, then
				// B, then C, then the error.
				if ("B".equals(inputMode)) {
				    // *B*:束ﾎﾞﾀﾝ入力　の場合
				    
					if(!isEncrypted) {
					    // 暗号化されていない場合
						pinpadRequestMsg += formatField("FDV", pinpadMessage);
						// Compared with manual input, the unencrypted B list inserts TC1, TC2 and
						// uNL after FDV and SHA before PIN, for nine fields in total.
						pinpadRequestMsg += formatField("TC1", pinpadMessage);
						pinpadRequestMsg += formatField("TC2", pinpadMessage);
						pinpadRequestMsg += formatField("uNL", pinpadMessage);
						pinpadRequestMsg += formatField("CDSo", pinpadMessage);
						pinpadRequestMsg += formatField("NSF", pinpadMessage);
						pinpadRequestMsg += formatField("TDC", pinpadMessage);
						pinpadRequestMsg += formatField("SHA", pinpadMessage);
						pinpadRequestMsg += formatField("PIN", pinpadMessage);
					}
					else {
					    // 暗号化されている場合
						pinpadRequestMsg += formatField("FDV", pinpadMessage);
						// The encrypted B list mirrors the encrypted manual list and adds SHA
						// before PIN. TC1, TC2, uNL and CDSo are not sent here.
						pinpadRequestMsg += formatField("NSF", pinpadMessage);
						pinpadRequestMsg += formatField("NSL", pinpadMessage);
						pinpadRequestMsg += formatField("TDC", pinpadMessage);
						pinpadRequestMsg += formatField("EPT", pinpadMessage);
						pinpadRequestMsg += formatField("SHA", pinpadMessage);
						pinpadRequestMsg += formatField("PIN", pinpadMessage);
					}
				}
				else {
					// C is the last mode recognised. Any other MDI value, including an empty
					// string, reaches the explicit UnparseableDataException, which the catch below
					// converts.
					if ("C".equals(inputMode)) {
					    // *C*:ｶｰﾄﾞ入力(ISO/IEC、AMEX、FOMA) の場合
					    
						if(!isEncrypted) {
						    // 暗号化されていない場合
							pinpadRequestMsg += formatField("FDV", pinpadMessage);
							// With fourteen fields, the unencrypted C list is the longest layout:
							// it adds CPG, CAU, CRE, NSP, APN and AID to the B-style list, with
							// PIN between SHA and APN.
							pinpadRequestMsg += formatField("TC1", pinpadMessage);
							pinpadRequestMsg += formatField("TC2", pinpadMessage);
							pinpadRequestMsg += formatField("uNL", pinpadMessage);
							pinpadRequestMsg += formatField("NSF", pinpadMessage);
							pinpadRequestMsg += formatField("CPG", pinpadMessage);
							pinpadRequestMsg += formatField("CAU", pinpadMessage);
							pinpadRequestMsg += formatField("CRE", pinpadMessage);
							pinpadRequestMsg += formatField("NSP", pinpadMessage);
							pinpadRequestMsg += formatField("TDC", pinpadMessage);
							pinpadRequestMsg += formatField("SHA", pinpadMessage);
							pinpadRequestMsg += formatField("PIN", pinpadMessage);
							pinpadRequestMsg += formatField("APN", pinpadMessage);
							pinpadRequestMsg += formatField("AID", pinpadMessage);
						}
						else {
						    // 暗号化されている場合
							pinpadRequestMsg += formatField("FDV", pinpadMessage);
							// The encrypted C list omits TC1, TC2 and uNL, puts NSL and EPT
							// straight after NSF, and moves PIN to the very end after AID. It is
							// the only list where PIN is not followed by nothing else in the
							// unencrypted counterpart's position.
							pinpadRequestMsg += formatField("NSF", pinpadMessage);
							pinpadRequestMsg += formatField("NSL", pinpadMessage);
							pinpadRequestMsg += formatField("EPT", pinpadMessage);
							pinpadRequestMsg += formatField("CPG", pinpadMessage);
							pinpadRequestMsg += formatField("CAU", pinpadMessage);
							pinpadRequestMsg += formatField("CRE", pinpadMessage);
							pinpadRequestMsg += formatField("NSP", pinpadMessage);
							pinpadRequestMsg += formatField("TDC", pinpadMessage);
							pinpadRequestMsg += formatField("SHA", pinpadMessage);
							pinpadRequestMsg += formatField("APN", pinpadMessage);
							pinpadRequestMsg += formatField("AID", pinpadMessage);
							pinpadRequestMsg += formatField("PIN", pinpadMessage);
						}
					}
					else {
				        // *未実装の場合
						throw new UnparseableDataException("InputMode='" + inputMode + "' is not implemented");
					}
				}
			}
					
		}
		catch (UnparseableDataException e) {
			// Wraps the unknown-mode error, and any UnparseableDataException from the appends, so
			// that callers see only PinpadMessageInterpreterException with the cause kept
			// attached.
			throw new PinpadMessageInterpreterException("Can not parse message Y02", e);
		}
		// Reached only when one of the six branches completed, so the result always starts with
		// the formatted CID followed by the raw MDI.
		return pinpadRequestMsg.getBytes();
	}         

	/**
	 * Y03 暗証番号入力コマンド
	 */
	protected byte[] getY03Msg(final PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		// Four fields in order: CID, CAU, CRE, CPG. The parser for the same command reads CAU and
		// CRE back in that same relative order.
		String pinpadRequestMsg = "";
		pinpadRequestMsg += formatField("CID", pinpadMessage);
		pinpadRequestMsg += formatField("CAU", pinpadMessage);
		pinpadRequestMsg += formatField("CRE", pinpadMessage);
		pinpadRequestMsg += formatField("CPG", pinpadMessage);
		return pinpadRequestMsg.getBytes();
	}         

	/**
	 * Y06 表示メッセージコマンド
	 */
	protected byte[] getY06Msg(final PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}
	
	/**
	 * Y0E IR接続
	 */
	protected byte[] getY0EMsg(final PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		// Three fields in order: CID, CRI, COE. The result depends only on those keys of the
		// message.
		String pinpadRequestMsg = "";
		pinpadRequestMsg += formatField("CID", pinpadMessage);
		pinpadRequestMsg += formatField("CRI", pinpadMessage);
		pinpadRequestMsg += formatField("COE", pinpadMessage);
		return pinpadRequestMsg.getBytes();
	}

	/**
	 * Y00 パラメータの取り込み
	 */
	protected PinpadMessage parseY00(PinpadMessage requestPinpadMessage, StringBuffer responseBuffer) throws PinpadMessageInterpreterException {
		// The request message is not consulted; the response fields are read only from
		// responseBuffer.
		PinpadMessage pinpadResponseMsg;

		logger.debug("Parsing message Y00");

		pinpadResponseMsg = new PinpadMessage();

		// Read CID
		try {
			// Each readField call receives the buffer returned by the previous call and the same
			// response message, so fields must be read in the exact order they appear in the
			// response. INI, the last field, is read with true and CID with false.
			responseBuffer = readField("CID", responseBuffer, pinpadResponseMsg, false);

			// Read INI
			responseBuffer = readField("INI", responseBuffer, pinpadResponseMsg, true);
			return pinpadResponseMsg;
		}
		catch (UnparseableDataException e) {
			// Only UnparseableDataException is converted; the command name in the message tells
			// the caller which response failed.
			throw new PinpadMessageInterpreterException("Can not parse message Y00", e);
		}

	}


	/**
	 * Y01 カード読み込み
	 */
	protected PinpadMessage parseY01(PinpadMessage requestPinpadMessage, StringBuffer responseBuffer) throws PinpadMessageInterpreterException {
		PinpadMessage pinpadResponseMsg;

		logger.debug("Parsing message Y01");

		// A new PinpadMessage per call means no fields carry over between responses; the returned
		// object holds only what readField stored for this buffer.
		pinpadResponseMsg = new PinpadMessage();

		// Read CID
		try {
			// Reads CID, then TEC, then TDT. Only the final read, TDT, passes true, following the
			// same pattern as Y00.
			responseBuffer = readField("CID", responseBuffer, pinpadResponseMsg, false);

			// Read TEC
			responseBuffer = readField("TEC", responseBuffer, pinpadResponseMsg, false);

			// Read TDT
			responseBuffer = readField("TDT", responseBuffer, pinpadResponseMsg, true);
			return pinpadResponseMsg;

		}
		catch (UnparseableDataException e) {
			// Same conversion as in the other parsers, tagged with Y01.
			throw new PinpadMessageInterpreterException("Can not parse message Y01", e);
		}

	}

	/**
	 * Y02 入力
	 */
	protected PinpadMessage parseY02(PinpadMessage requestPinpadMessage, StringBuffer responseBuffer) throws PinpadMessageInterpreterException {
		PinpadMessage pinpadResponseMsg;

		logger.debug("Parsing message Y02");

		// The Y02 response layout is fixed and does not vary with the MDI or ENC values that
		// shaped the request.
		pinpadResponseMsg = new PinpadMessage();

		// Read CID
		try {
			// Eleven sequential reads from CID through ICB, each reassigning responseBuffer from
			// the previous one. ICB is the only one read with true; inserting a field means
			// placing it at its response position and keeping true on the last read.
			responseBuffer = readField("CID", responseBuffer, pinpadResponseMsg, false);

			// Read U4D
			responseBuffer = readField("U4D", responseBuffer, pinpadResponseMsg, false);

			// Read CDSi
			responseBuffer = readField("CDSi", responseBuffer, pinpadResponseMsg, false);

			// Read ET1
			responseBuffer = readField("ET1", responseBuffer, pinpadResponseMsg, false);

			// Read SPI
			responseBuffer = readField("SPI", responseBuffer, pinpadResponseMsg, false);

			// Read PTC
			responseBuffer = readField("PTC", responseBuffer, pinpadResponseMsg, false);

			// Read PMK
			responseBuffer = readField("PMK", responseBuffer, pinpadResponseMsg, false);

			// Read WRK
			responseBuffer = readField("WRK", responseBuffer, pinpadResponseMsg, false);

			// Read ENC
			responseBuffer = readField("ENC", responseBuffer, pinpadResponseMsg, false);

			// Read IMP
			responseBuffer = readField("IMP", responseBuffer, pinpadResponseMsg, false);

			// Read ICB
			responseBuffer = readField("ICB", responseBuffer, pinpadResponseMsg, true);

			return pinpadResponseMsg;
		}
		catch (UnparseableDataException e) {
			// Uses the same text as the request builder's wrapper, so the message alone does not
			// say whether building or parsing Y02 failed; the cause does.
			throw new PinpadMessageInterpreterException("Can not parse message Y02", e);
		}
	}

	/**
	 * Y03 暗証番号入力
	 */
	protected PinpadMessage parseY03(PinpadMessage requestPinpadMessage, StringBuffer responseBuffer) throws PinpadMessageInterpreterException {
		PinpadMessage pinpadResponseMsg;

		logger.debug("Parsing message Y03");

		// Five reads follow on this fresh message: CID, CAU, CRE, ORH and then RCP, the last one
		// passing true.
		pinpadResponseMsg = new PinpadMessage();

		// Read CID
		try {
			// CID comes first here as in every implemented parser, and each later read continues
			// from the buffer this call returns.
			responseBuffer = readField("CID", responseBuffer, pinpadResponseMsg, false);
			responseBuffer = readField("CAU", responseBuffer, pinpadResponseMsg, false);
			responseBuffer = readField("CRE", responseBuffer, pinpadResponseMsg, false);
			responseBuffer = readField("ORH", responseBuffer, pinpadResponseMsg, false);
			responseBuffer = readField("RCP", responseBuffer, pinpadResponseMsg, true);

			return pinpadResponseMsg;

		}
		catch (UnparseableDataException e) {
			throw new PinpadMessageInterpreterException("Can not parse message Y03", e);
		}

	}

	/**
	 * Y0E IR接続
	 */
	protected PinpadMessage parseY0E(PinpadMessage requestPinpadMessage, StringBuffer responseBuffer) throws PinpadMessageInterpreterException {
		return null;
	}

	/**
	 * Y06 表示メッセージコマンド
	 */
	protected PinpadMessage parseY06(PinpadMessage requestPinpadMessage, StringBuffer responseBuffer) throws PinpadMessageInterpreterException {
		PinpadMessage pinpadResponseMsg;

		logger.debug("Parsing message Y06");

		// A fresh message is filled with CID and then TOM.
		pinpadResponseMsg = new PinpadMessage();

		// Read CID
		try {
			// The two reads consume CID and TOM in that order; both pass false.
			responseBuffer = readField("CID", responseBuffer, pinpadResponseMsg, false);
			responseBuffer = readField("TOM", responseBuffer, pinpadResponseMsg, false);

			return pinpadResponseMsg;

		}
		catch (UnparseableDataException e) {
			// Converts parse failures the same way as the other implemented parsers, tagged with
			// Y06.
			throw new PinpadMessageInterpreterException("Can not parse message Y06", e);
		}

	}

	// ---------------------------------------------------------------
	//  以下は空実装。
	// ---------------------------------------------------------------
	protected byte[] getS00Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}
	protected byte[] getS01Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}
	protected byte[] getS02Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}
	protected byte[] getS03Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
		return null;
	}
	protected PinpadMessage parseS00(PinpadMessage requestPinpadMessage, StringBuffer responseBuffer) throws PinpadMessageInterpreterException {
		return null;
	}
	protected PinpadMessage parseS01(PinpadMessage requestPinpadMessage, StringBuffer responseBuffer) throws PinpadMessageInterpreterException {
		return null;
	}
	protected PinpadMessage parseS02(PinpadMessage requestPinpadMessage, StringBuffer responseBuffer) throws PinpadMessageInterpreterException {
		return null;
	}
	protected PinpadMessage parseS03(PinpadMessage requestPinpadMessage, StringBuffer responseBuffer) throws PinpadMessageInterpreterException {
		return null;
	}

	
	/**
	 * Y0A プリント印字　ＩＲ向けパルス出力
	 */
	protected PinpadMessage parseY0A(PinpadMessage requestPinpadMessage, StringBuffer msgBuffer) throws PinpadMessageInterpreterException {
	    throw new PinpadMessageInterpreterException("Method not implemented");
	}
	protected byte[] getY0AMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
	    throw new PinpadMessageInterpreterException("Method not implemented");
	}

	/**
	 * Y08 データ印字
	 */
	protected PinpadMessage parseY08(PinpadMessage requestPinpadMessage, StringBuffer msgBuffer) throws PinpadMessageInterpreterException {
	    throw new PinpadMessageInterpreterException("Method not implemented");
	}
	protected byte[] getY08Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
	    throw new PinpadMessageInterpreterException("Method not implemented");
	}


	/**
	 * Y09 明細書印字
	 */
	protected PinpadMessage parseY09(PinpadMessage requestPinpadMessage, StringBuffer msgBuffer) throws PinpadMessageInterpreterException {
	    throw new PinpadMessageInterpreterException("Method not implemented");
	}

	protected byte[] getY09Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
	    throw new PinpadMessageInterpreterException("Method not implemented");
	}



	/**
	 * Y07 データ読み込み
	 */
	protected byte[] getY07Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
	    throw new PinpadMessageInterpreterException("Method not implemented");	}

	protected PinpadMessage parseY07(PinpadMessage requestPinpadMessage, StringBuffer msgBuffer) throws PinpadMessageInterpreterException {
	    throw new PinpadMessageInterpreterException("Method not implemented");
	}

	/**
	 * Y05 カード引き込み
	 */
	protected PinpadMessage parseY05(PinpadMessage requestPinpadMessage, StringBuffer msgBuffer) throws PinpadMessageInterpreterException {
	    throw new PinpadMessageInterpreterException("Method not implemented");
	}

	protected byte[] getY05Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
	{
	    throw new PinpadMessageInterpreterException("Method not implemented");
	}
	/**
	 * Y0S SPキー取得
	 */
	protected byte[] getY0SMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
	{
	    throw new PinpadMessageInterpreterException("Method not implemented");
	}

	protected PinpadMessage parseY0S(PinpadMessage requestPinpadMessage, StringBuffer msgBuffer) throws PinpadMessageInterpreterException {
	    throw new PinpadMessageInterpreterException("Method not implemented");
	}


	/**
	 * Y0T
	 */
	protected byte[] getY0TMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
	{
	    throw new PinpadMessageInterpreterException("Method not implemented");
	}

	protected PinpadMessage parseY0T(PinpadMessage requestPinpadMessage, StringBuffer msgBuffer) throws PinpadMessageInterpreterException {
	    throw new PinpadMessageInterpreterException("Method not implemented");
	}
	/**
	 * Y0I
	 */
	protected PinpadMessage parseY0I(PinpadMessage requestPinpadMessage, StringBuffer msgBuffer) throws PinpadMessageInterpreterException {
	    throw new PinpadMessageInterpreterException("Method not implemented");
	}
	protected byte[] getY0IMsg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
	    throw new PinpadMessageInterpreterException("Method not implemented");
	}


	/**
	 * Y16 画面表示コマンド
	 */
	protected PinpadMessage parseY16(PinpadMessage requestPinpadMessage, StringBuffer msgBuffer) throws PinpadMessageInterpreterException
	{
	    throw new PinpadMessageInterpreterException("Method not implemented");
	}
	protected byte[] getY16Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException {
	    throw new PinpadMessageInterpreterException("Method not implemented");
	}
	
	/**
	 * Y41 文言テーブル登録コマンド
	 */
	protected PinpadMessage parseY41(PinpadMessage requestPinpadMessage, StringBuffer msgBuffer) throws PinpadMessageInterpreterException
	{
	    throw new PinpadMessageInterpreterException("Method not implemented");
	}
	protected byte[] getY41Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
	{
        throw new PinpadMessageInterpreterException("Method not implemented");
	}

	/**
	 * Y17 ＩＣスロット選択コマンド
	 */
	protected byte[] getY17Msg(PinpadMessage msg) throws PinpadMessageInterpreterException {
	    throw new PinpadMessageInterpreterException("Method not implemented");
	}
	
	protected PinpadMessage parseY17(PinpadMessage requestPinpadMessage, StringBuffer msgBuffer) throws PinpadMessageInterpreterException 
	{
        throw new PinpadMessageInterpreterException("Method not implemented");
	}
	
	/**
	 * Y15 IC抜去(IC排出)コマンド
	 */
	protected PinpadMessage parseY15(PinpadMessage requestPinpadMessage, StringBuffer msgBuffer) throws PinpadMessageInterpreterException 
	{
        throw new PinpadMessageInterpreterException("Method not implemented");
    }
	
	protected byte[] getY15Msg(PinpadMessage msg) throws PinpadMessageInterpreterException {
	    throw new PinpadMessageInterpreterException("Method not implemented");
	}

	
	/**
	 * Y19
	 */
	protected PinpadMessage parseY19(PinpadMessage requestPinpadMessage, StringBuffer msg) {
		return null;
	}
	
	protected byte[] getY19Msg(PinpadMessage pinpadMessage) {

		
		return null;
	}
	
	
	/**
	 * Y31 電文投入処理
	 */
	protected byte[] getY31Msg(PinpadMessage pinpadMessage) throws PinpadMessageInterpreterException
	{
        throw new PinpadMessageInterpreterException("Method not implemented");
        
	}
	
	
	/**
	 * Y31 電文投入処理
	 */
	protected PinpadMessage parseY31(PinpadMessage requestPinpadMessage, StringBuffer responseBuffer) throws PinpadMessageInterpreterException 
	{
		throw new PinpadMessageInterpreterException("Method not implemented");
	}




	
}
