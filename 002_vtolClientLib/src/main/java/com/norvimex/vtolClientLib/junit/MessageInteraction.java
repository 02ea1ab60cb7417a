/*
 * Holds one request/response pair with a position number set by the caller, and prints them as a
 * numbered block; toString prints "null" for a missing side.
 */
package com.norvimex.vtolClientLib.junit;

import ar.com.synthesis.vtol.client.Message;

/**
 * One request and its response, as stored by MessageRepository. Either may be null.
 */
public class MessageInteraction {

	/**
	 * Only toString reads it, so it labels the output and nothing else.
	 */
	private int order;
	private Message request;
	private Message response;

	public void setOrder(int order) {
		this.order = order;
	}

	public Message getRequest() {
		return request;
	}

	public void setRequest(Message request) {
		this.request = request;
	}

	public Message getResponse() {
		return response;
	}

	public void setResponse(Message response) {
		this.response = response;
	}

	public String toString() {
		return "Interaction " + order + "\nREQUEST:\n" + request + "\nRESPONSE:\n" + response + "\n";
	}
}
