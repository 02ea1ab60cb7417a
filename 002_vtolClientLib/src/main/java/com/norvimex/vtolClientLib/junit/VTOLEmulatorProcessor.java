/*
 * Base for the server emulator's request handling: subclasses turn each request into a response,
 * with helpers to echo request fields and make random numbers. options holds a free-form string
 * given at construction.
 */
package com.norvimex.vtolClientLib.junit;

import ar.com.synthesis.vtol.client.Message;

import java.util.Date;
import java.util.Random;

public abstract class VTOLEmulatorProcessor {
	
	private String options = null;
	
	public abstract Message processRequest(Message request);
	
	public VTOLEmulatorProcessor(String options){
		this.options=options;
	}
	
	/**
	 * Copies a field only if the request has it, choosing the list value first, then the map
	 * value, then the scalar value.
	 */
	protected void copyFromRequest(int field,Message request, Message response){
		if(request.getField(field)!=null){
			if(request.getField(field).getListValue()!=null){
				response.addField(field, request.getField(field).getListValue());
			}else if(request.getField(field).getMapValue()!=null){
				response.addField(field, request.getField(field).getMapValue());
			}else{
				response.addField(field, request.getField(field).getValue());	
			}
		}
	}
	
	/**
	 * Seeds a new Random from the current time in milliseconds and returns a value from 0 to 99998
	 * as text.
	 */
	protected String getRandomInt(){
		Random r = new Random(new Date().getTime());
		return Integer.toString(r.nextInt(99999));
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}
}
