/*
 * Swing form that shows one labelled text field per FieldDescriptor, prefilled with its default,
 * plus an OK button. It releases the MessageDataGetter blocked in wait() when OK is pressed or the
 * window is closed. run() builds and shows the frame, so the caller starts it on its own thread,
 * and values are then read back by id through getValue.
 */
package com.norvimex.vtol.ar.client.test.devices.util;

import com.norvimex.vtolClientLib.test.posemul.FieldDescriptor;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MessageDataScreen extends JFrame implements ActionListener, Runnable, WindowListener {

	private static final long serialVersionUID = 1L;

	protected MessageDataGetter messageDataGetter = null;
	protected List fieldDescriptors = new ArrayList();
	protected String title = "";
	/**
	 * Maps each descriptor id to its JTextField; a later duplicate id replaces the earlier entry.
	 */
	protected HashMap fieldsValues = new HashMap();
	
	public MessageDataScreen(String name, String title, MessageDataGetter messageDataGetter, List fieldDescriptors) {
		this.setName(name);
		this.messageDataGetter = messageDataGetter;
		this.fieldDescriptors = fieldDescriptors;		
		this.title = title;
	}

	public void run() {
		// One grid row per field plus one for OK, 30 pixels each: three descriptors give four rows
		// and a frame 120 pixels high.
		getContentPane().setLayout(new GridLayout(fieldDescriptors.size() + 1, 1));
		setBounds(200, 200, 400, (fieldDescriptors.size() + 1) * 30);	
		this.setTitle(title);
		setResizable(false);
		for (int i = 0; i < fieldDescriptors.size();i++) {
			FieldDescriptor f = (FieldDescriptor) fieldDescriptors.get(i);
			JPanel panel = new JPanel();
			panel.setLayout(new GridLayout(1, 2));
			JLabel label = new JLabel(f.getId() + ":" + f.getDescription());
			panel.add(label);
			JTextField text = new JTextField(f.getDefaultvalue());
			panel.add(text);
			fieldsValues.put(f.getId(), text);
			getContentPane().add(panel);
		}
		JButton requestButton = new 	JButton("OK");
		requestButton.setActionCommand("OK");
		requestButton.addActionListener(this);
		this.addWindowListener(this);
		getContentPane().add(requestButton);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		if ("OK".equals(e.getActionCommand())){
			// notify() needs the getter's monitor, the same one the waiting thread locked; without
			// it the call throws IllegalMonitorStateException.
			synchronized (messageDataGetter) {
				messageDataGetter.notify();
			}
			dispose();
		}
	}
	
	public String getValue(String id) {
		// An id with no field gives a null lookup and a NullPointerException on getText.
		return ((JTextField)fieldsValues.get(id)).getText();
	}

	public void windowOpened(WindowEvent e) {
	}

	/**
	 * Wakes the getter without disposing; the JFrame default close operation then hides the
	 * window.
	 */
	public void windowClosing(WindowEvent e) {
		synchronized (messageDataGetter) {
			messageDataGetter.notify();
		}
	}

	public void windowClosed(WindowEvent e) {		
	}

	public void windowIconified(WindowEvent e) {		
	}

	public void windowDeiconified(WindowEvent e) {		
	}

	public void windowActivated(WindowEvent e) {		
	}

	public void windowDeactivated(WindowEvent e) {		
	}	
}
