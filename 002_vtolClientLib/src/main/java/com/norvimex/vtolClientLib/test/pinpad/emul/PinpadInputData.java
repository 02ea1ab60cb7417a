package com.norvimex.vtolClientLib.test.pinpad.emul;

import java.util.HashMap;

/**
 * Pinpad Input Dialogue Data
 * Contains input data for a group of requests
 *
 */

public class PinpadInputData {
	/** ID */
	private static int idNumber = 1;
	/** Input Fields by Dialogue Opt */
	// DialogueID<Field,Value>
	private static HashMap<String, Object> inputFields;
	
	/**
	 * The map is static, so this resets inputs for every instance. It must run before setInput or
	 * getInput.
	 */
	public void initialize(){
		inputFields = new HashMap<String, Object>();
	}

	public void setInput(String command, HashMap<String, Object> fields){
		inputFields.put(command, fields);
	}
	
		
	public HashMap<String, Object> getInput(String command){
		return (HashMap<String, Object>)inputFields.get(command);
	}
	

	public String getField(String command, String field) {
		// The command must already hold a field map, since the result of get is used without a
		// check.
		return (String)((HashMap<?, ?>)inputFields.get(command)).get(field);
	}
	
}
