/*
 * Swing form like MessageDataScreen, but instead of waking a waiting thread it hands the non-blank
 * values, keyed by integer field id, to a RequestVTOLFieldListener when OK is pressed or the
 * window is closed. run() builds the rows from the descriptors and shows the frame; it is called
 * directly, since the class is not a Runnable. Listener failures are printed, not rethrown.
 */
package com.norvimex.vtol.ar.client.test.devices.util;

import ar.com.synthesis.vtol.client.VtolClientException;

import com.norvimex.vtolClientLib.test.posemul.FieldDescriptor;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RequestVTOLFieldsScreen extends JFrame implements ActionListener, WindowListener {

	private static final long serialVersionUID = 1L;

	protected List fieldDescriptors = new ArrayList();
	protected String title = "";
	protected HashMap<String, JTextField> fieldsValues = new HashMap<String, JTextField>();
	protected RequestVTOLFieldListener requestVTOLFieldListener;
	
	public RequestVTOLFieldsScreen(String name, String title, RequestVTOLFieldListener requestVTOLFieldListener, List fieldDescriptors) {
		this.setName(name);
		this.fieldDescriptors = fieldDescriptors;		
		this.title = title;
		this.requestVTOLFieldListener = requestVTOLFieldListener;
		this.setLocationRelativeTo(null);
		// Closing the window exits the JVM, but JFrame first delivers windowClosing to its
		// listeners, so the fields are still submitted.
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	public void run() {
		getContentPane().setLayout(new GridLayout(fieldDescriptors.size() + 1, 1));
		setBounds(300, 300, 400, (fieldDescriptors.size() + 1) * 30);	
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
	
	/**
	 * Builds the request map from every field whose text is not blank after trimming, and keeps
	 * the untrimmed text. Ids must parse as integers, or new Integer throws NumberFormatException.
	 * Example: id "4" with "123" and id "7" with "  " give {4="123"}.
	 */
	protected Map<Integer, String> getRequestFieldMap() {
		Map<Integer, String> requestFieldMap = new HashMap<Integer, String>();
		Iterator iterator = fieldsValues.keySet().iterator();
		while(iterator.hasNext()) {
			String key = (String)iterator.next();
			String text = fieldsValues.get(key).getText();
			if (text != null && text.trim().length() > 0) {
				requestFieldMap.put(new Integer(key), text); 
			}
		}
		return requestFieldMap;
	}

	public void actionPerformed(ActionEvent e) {
		if ("OK".equals(e.getActionCommand())){
			// The frame is disposed first; its text fields still hold their text, so the map is
			// read afterwards.
			dispose();
			// Holds the listener's monitor during the call, as windowClosing does, so both
			// submissions are serialised with any other code that locks the listener.
			synchronized (requestVTOLFieldListener) {
				Map requestFieldMap = getRequestFieldMap();
				try {
					requestVTOLFieldListener.callProcessCardOperation(requestFieldMap);
				} catch (VtolClientException e1) {
					e1.printStackTrace();
				}
			}
			
		}
	}
	
	public String getValue(String id) {
		return fieldsValues.get(id).getText();
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		synchronized (requestVTOLFieldListener) {
			Map requestFieldMap = getRequestFieldMap();
			try {
				requestVTOLFieldListener.callProcessCardOperation(requestFieldMap);
			} catch (VtolClientException e1) {
				e1.printStackTrace();
			}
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
