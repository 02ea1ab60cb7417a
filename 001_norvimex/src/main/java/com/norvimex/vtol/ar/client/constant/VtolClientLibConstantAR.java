/*
 * Two enums pair each credit and debit message field the kit uses with its wire number and display
 * name. Request fields and the single response field are kept apart, and each constant is fixed
 * when it is constructed.
 */
package com.norvimex.vtol.ar.client.constant;

/**
 * Fields of the VTOL server's credit and debit messages that the kit names: the number of each
 * field and the name the kit shows and keys its settings by.
 */
public class VtolClientLibConstantAR {

	/**
	 * Constants are listed in ascending field number, with gaps such as 3, 4 and 8 that have no
	 * constant; no two constants share a number or a name.
	 */
	public enum VTOLServerCrDbRequestField {
		STORE(1, "store"),
		NODE(2, "node"),
		EXPIRATION(5, "expiration"),
		CARD_NUMBER(6, "cardNumber"),
		CVC(7, "cvc"),
		TRACK2(9, "track2"),
		POS_INPUT_MODE(10, "posInputMode"),
		TRX_TYPE(11, "trxType"),
		AMOUNT(12, "amount"),
		CURRENCY_POS_CODE(13, "currencyPosCode"),
		PAYMENTS(14, "payments"),
		PLAN(15, "plan"),
		ORIGINAL_DATE(16, "originalDate"),
		ORIGINAL_TRX_TICKET_NR(17, "originalTrxTicketNr"),
		ADDITIONAL_AMOUNT(18, "additionalAmount"),
		LAST_FOUR_DIGIT(20, "lastFourDigit"),
		SERVER(21, "server"),
		AUTHORIZATION_CODE(22, "authorizationCode"),
		LAST_TRX_ID(24, "lastTrxId"),
		DATE_TIME(25, "dateTime"),
		RESPONSE_CODE(27, "responseCode"),
		RESPONSE_MESSAGE(28, "responseMessage"),
		SOFT_TOKEN(35, "softToken"),
		BAR_CODE(36, "barCode"),
		PROMO_AMOUNT(37, "promoAmount"),
		BANKING_REF_NUMBER(38, "bankingRefNumber"),
		PAYMENT_CONDITION(39, "paymentCondition"),
		PURCHASE_TITLE(40, "purchaseTitle"),
		PURCHASE_DESCRIPTION(41, "purchaseDescription"),
		PAYMENTS_METHODS_DATA(43, "paymentsMethodsData"),
		WALLET_BENEFITS(44, "walletBenefits"),
		LOYALTY_CARD(45, "loyaltyCard"),
		TRACK1(66, "track1"),
		PROVIDER_POS_CODE(147, "providerPosCode"),
		ID_OPERATION_PEI(153, "idOperationPei"),
		CBU(155, "cbu"),
		CBU_ALIAS(156, "cbuAlias"),
		CUSTOMER_DOC(157, "customerDoc"),
		OPERATION_CONCEPT(161, "operationConcept"),
		DATE_TIME_ORIGINAL_TRX(173, "dateTimeOriginalTrx"),
		ADDITIONAL_MESSAGE_DATA(201, "additionalMessageData"),
		WALLET_POS_TRX_ID(268, "walletPosTrxId"),
		WALLET_TYPE(269, "walletType"),
		WALLET_POS_TICKET(270, "walletPosTicket"),
		WALLET_PAYMENT_ID(271, "walletPaymentId"),
		ORIGINAL_TRX_TYPE(309, "originalTrxType");

		/**
		 * Number and name are final and set only by the constructor, so the pair a constant
		 * carries never changes at run time.
		 */
		private final int fieldNumber;
		private final String fieldName;

		VTOLServerCrDbRequestField(int fieldNumber, String fieldName) {
			this.fieldNumber = fieldNumber;
			this.fieldName = fieldName;
		}

		/**
		 * The number is what travels in the server message; the name is the key the kit shows and
		 * reads its settings by.
		 */
		public int fieldNumber() {
			return fieldNumber;
		}

		public String fieldName() {
			return fieldName;
		}
	}

	/**
	 * Only the ticket, field 32, is named on the response side; 32 is not among the request
	 * numbers, so the two enums never overlap.
	 */
	public enum VTOLServerCrDbResponseField {
		TICKET(32, "ticket");

		private final int fieldNumber;
		private final String fieldName;

		VTOLServerCrDbResponseField(int fieldNumber, String fieldName) {
			this.fieldNumber = fieldNumber;
			this.fieldName = fieldName;
		}

		public int fieldNumber() {
			return fieldNumber;
		}

		public String fieldName() {
			return fieldName;
		}
	}
}
