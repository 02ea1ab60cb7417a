/*
 * Replacement of the VTOL thin client's TransactionField: one numbered field of a Message. Exactly
 * one of the single, list and map values is non-null.
 */
package ar.com.synthesis.vtol.client;

import java.util.List;
import java.util.Map;

public class TransactionField {

	private final int id;
	private String value;
	private final List<String> listValue;
	private final Map<String, String> mapValue;

	TransactionField(int id, String value, List<String> listValue, Map<String, String> mapValue) {
		this.id = id;
		this.value = value;
		this.listValue = listValue;
		this.mapValue = mapValue;
	}

	public int getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<String> getListValue() {
		return listValue;
	}

	public Map<String, String> getMapValue() {
		return mapValue;
	}
}
