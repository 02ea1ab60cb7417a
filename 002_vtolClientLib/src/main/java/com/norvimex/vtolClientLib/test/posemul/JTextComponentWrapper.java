/*
 * Pairs a Swing component with an optional conversion name. RequestVTOLFieldsScreen keeps one
 * wrapper per field id, and getRequestFieldMap later reads the component back, tests whether it is
 * a combo box, text field or text area, and checks the conversion name for Base64 handling.
 */
package com.norvimex.vtolClientLib.test.posemul;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * Wrapper for JComponent Java object
 *
 */
public class JTextComponentWrapper {

	private static final long serialVersionUID = -3783953515467150558L;

	/**
	 * Typed JComponent so combo boxes fit; getValue casts it to JTextComponent, which works only
	 * for text fields and areas.
	 */
	private JComponent jTextComponent;

	private String typeOfConversion;
	
	private JComponent jComboBox;

	public JTextComponentWrapper(JTextComponent jTextComponent) {
		super();
		this.jTextComponent = jTextComponent;
	}
	
	
	public JTextComponentWrapper(JTextComponent jTextField,String typeOfConversion) {
		super();
		this.jTextComponent = jTextField;
		this.typeOfConversion = typeOfConversion;
	}	
	
	public JTextComponentWrapper(JTextArea jTextArea,String typeOfConversion) {
		super();
		this.jTextComponent = jTextArea;
		this.typeOfConversion = typeOfConversion;
	}
	
	/**
	 * Overload resolution picks the more specific constructors for text fields and text areas, so
	 * combo boxes and other components land here.
	 */
	public JTextComponentWrapper(JComponent jComboBox,String typeOfConversion) {
		super();
		this.jTextComponent = jComboBox;
		this.typeOfConversion = typeOfConversion;
	}

	public JComponent getjTextComponent() {
		return jTextComponent;
	}

	public void setjTextComponent(JTextComponent jTextComponent) {
		this.jTextComponent = jTextComponent;
	}

	public String getTypeOfConversion() {
		return typeOfConversion;
	}

	public void setTypeOfConversion(String typeOfConversion) {
		this.typeOfConversion = typeOfConversion;
	} 
}
