/*
 * Gathers field descriptors, then startMessageDataGetter shows them in a MessageDataScreen run on
 * a new thread. It blocks in wait() on this object until the screen notifies it on OK or on window
 * close, and getValue then reads the typed text.
 */
package com.norvimex.vtol.ar.client.test.devices.util;

import com.norvimex.vtolClientLib.test.posemul.FieldDescriptor;

import java.util.ArrayList;
import java.util.List;

public class MessageDataGetter {

	protected List fieldDescriptors = new ArrayList();
	
	protected MessageDataScreen screen = null;
	
	public void addFieldDescriptor(String id, String description, String defaultvalue) {
		fieldDescriptors.add(new FieldDescriptor(id, description, defaultvalue));
	}
	
	public void startMessageDataGetter(String title) {
		screen = new MessageDataScreen("Getter", title, this, fieldDescriptors);
		Thread t = new Thread(screen, "Screen Thread.");
		t.start();
		synchronized(this) {
			try {
				wait();
			}catch(InterruptedException e) {
			}
		}
		
	}
	
	public String getValue(String id) {
		return screen.getValue(id);
	}
}
