package com.norvimex.vtolClientLib.pinpad;

import java.util.HashMap;

/**
 * A pinpad message: its fields by name. Most values are Strings; repeat blocks hold a
 * List<PinpadMessage> and counters may hold an Integer.
 */
public class PinpadMessage extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/** The field's value as text: null when absent, toString() of a value that is not a String. */
	public String get(String key) {
		Object value = super.get(key);
		return value == null ? null : value.toString();
	}

	public Object getObject(String key) {
		return super.get(key);
	}
}
