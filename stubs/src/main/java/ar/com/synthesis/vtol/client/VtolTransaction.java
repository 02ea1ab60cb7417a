/* Replacement of the VTOL thin client's transaction: a request and, once sent, its response. */
package ar.com.synthesis.vtol.client;

public class VtolTransaction {

	private Message requestMessage = new Message();
	private Message responseMessage;

	public Message getRequestMessage() {
		return requestMessage;
	}

	public void setRequestMessage(Message requestMessage) {
		this.requestMessage = requestMessage;
	}

	public Message getResponseMessage() {
		return responseMessage;
	}

	void setResponseMessage(Message responseMessage) {
		this.responseMessage = responseMessage;
	}
}
