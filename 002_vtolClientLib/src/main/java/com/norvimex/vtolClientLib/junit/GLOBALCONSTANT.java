/*
 * Shared test constants: the two local ports, the 14-digit timestamp format for field 25, and the
 * store and node ids.
 */
package com.norvimex.vtolClientLib.junit;

import java.text.SimpleDateFormat;

public interface GLOBALCONSTANT {
	
	public static final int EMVKIT_LISTENING_PORT = 3500;
	public static final int VTOLSERVER_LISTENING_PORT = 3000;
	public static final SimpleDateFormat VTOL_MESSAGE_DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
	public static final String STORE = "1";
	public static final String NODE = "1";
}
