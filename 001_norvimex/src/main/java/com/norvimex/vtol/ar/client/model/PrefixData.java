package com.norvimex.vtol.ar.client.model;

/**
 * One card prefix range of the VTOL configuration (a PF record), as the client library reports
 * it in JSON: the upper and lower prefix bounds, how many leading digits they cover, the PAN
 * length and the provider code.
 */
public class PrefixData {

	private String high;
	private String low;
	private int digitCount;
	private int panLength;
	private String providerCode;

	public String toString() {
		return "PrefixData [high=" + high + ", low=" + low + ", digitCount=" + digitCount + ", panLength="
				+ panLength + ", providerCode=" + providerCode + "]";
	}
}
