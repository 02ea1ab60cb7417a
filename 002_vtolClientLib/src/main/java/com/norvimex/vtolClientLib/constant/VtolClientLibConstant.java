package com.norvimex.vtolClientLib.constant;

/**
 * VTOL server message fields the kit names: the number of each field and the name the kit shows
 * and keys its settings by.
 */
public class VtolClientLibConstant {

	public enum VTOLServerRequestField {
		TRX_TYPE(11, "trxType");

		private final int fieldNumber;
		private final String fieldName;

		VTOLServerRequestField(int fieldNumber, String fieldName) {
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

	public enum VTOLServerResponseField {
		LAST_TRX_ID(24, "lastTrxId");

		private final int fieldNumber;
		private final String fieldName;

		VTOLServerResponseField(int fieldNumber, String fieldName) {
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
