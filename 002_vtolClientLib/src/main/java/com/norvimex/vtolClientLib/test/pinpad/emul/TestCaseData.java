package com.norvimex.vtolClientLib.test.pinpad.emul;

import com.norvimex.fwk.util.file4690.util.StringUtilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains generic data for a test
 * 
 */

public class TestCaseData {

	/** ID */
	private static int idNumber = 1;

	/** Key */
	private String id;

	/** Short Name */
	private String shortName;

	/** Long Name */
	private String longName;

	/** Card Number */
	private String pan;

	/** Card Type */
	private String cardBrand;

	/** Map with others parameter data */
	private Map<String, String> parameters;

	/**
	 * Constructor
	 */
	public TestCaseData(String shortName, String longName, String pan, String cardBrand) {
		// The id comes from a counter shared by all instances, padded on the left with '0' to
		// width 4. For example, the first instance gets "0001" and the twelfth "0012".
		this.id = StringUtilities.fillLeft("" + idNumber, '0', 4);
		idNumber++;
		this.shortName = shortName;
		this.longName = longName;
		this.pan = pan;
		this.cardBrand = cardBrand;
		parameters = new HashMap<String, String>();
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the shortName
	 */
	public String getShortName() {
		return shortName;
	}

	/**
	 * @return the longName
	 */
	public String getLongName() {
		return longName;
	}

	/**
	 * @return the pan
	 */
	public String getPan() {
		return pan;
	}

	/**
	 * @return the cardBrand
	 */
	public String getCardBrand() {
		return cardBrand;
	}

	/**
	 * @param key
	 * @return the other parameter, or null if not found
	 */
	public String getParameter(String key) {
		return this.getParameter((String) null, key, null);
	}

	/**
	 * @param key
	 * @param defaultValue
	 *            value to return if key is not found at other parameters
	 * @return the other parameters using a default value if not found
	 */
	public String getParameter(String key, String defaultValue) {
		return this.getParameter((String) null, key, defaultValue);
	}

	public String getParameter(String prefix, String key, String defaultValue) {
		return this.getParameter(prefix, key, defaultValue, false);
	}

	/**
	 * With searchParent, "prefix_key" is tried first, then the bare key, then defaultValue. For
	 * example, prefix "VISA" and key "AMOUNT" looks up "VISA_AMOUNT", then "AMOUNT". Without it,
	 * only one key is tried, and a null value counts as missing.
	 */
	public String getParameter(String prefix, String key, String defaultValue, boolean searchParent) {
		if (searchParent) {
			String fullKey = "";
			if (prefix != null && prefix.length() > 0) {
				fullKey = prefix + "_" + key;
			}
			if (this.parameters.get(fullKey) != null) {
				return this.parameters.get(fullKey);
			} else {
				if (this.parameters.get(key) == null) {
					return defaultValue;
				} else {
					return this.parameters.get(key);
				}
			}
		} else {
			if (prefix != null && prefix.length() > 0) {
				key = prefix + "_" + key;
			}
			if (this.parameters.get(key) == null) {
				return defaultValue;
			} else {
				return this.parameters.get(key);
			}
		}
	}

	/**
	 * Add one othe parameter with the same name level test
	 * 
	 * @param key
	 * @param value
	 */
	public void addParameters(String key, String value) {
		this.parameters.put(key, value);
	}

	/**
	 * Add one othe parameter with the highest specific level
	 * 
	 * @param prefix
	 * @param key
	 * @param value
	 */
	public void addParameters(String prefix, String key, String value) {
		// The prefix is always joined with "_", even when null. getParameter joins only non-empty
		// prefixes.
		this.parameters.put(prefix + "_" + key, value);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// The pan is not included in this text.
		return "CardEntry [cardId=" + id + ", shortName=" + shortName + ", longName=" + longName + ", cardBrand="
				+ cardBrand + ", othersParameters=" + parameters + "]";
	}

}
