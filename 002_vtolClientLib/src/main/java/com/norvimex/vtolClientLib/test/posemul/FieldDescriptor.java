/*
 * Describes one input field for RequestVTOLFieldsScreen, whose run method reads componetType to
 * build a combo box, text area or text field, labels it with the id and description, seeds it from
 * defaultvalue or values, and copies typeOfConversion into the JTextComponentWrapper kept per id.
 * The many constructors differ only in which of these fields they set; anything not passed keeps
 * its initial value.
 */
package com.norvimex.vtolClientLib.test.posemul;

/**
 * 
 * This class represents the Emulator Field elements
 * 
 *
 */
public class FieldDescriptor {

	/**
	 * run compares formatConstant with this value and, on a match, draws the field label bold on
	 * an opaque yellow background; the default formatConstant of 0 gives a plain label.
	 */
	public static int FORMAT_CONSTANT_BOLD = 1;
	/**
	 * Held as text, but getRequestFieldMap turns each id back with new Integer(key), so ids shown
	 * on the screen must be decimal integers.
	 */
	private String id;
	private String description;
	/**
	 * Starts empty, so the constructors taking a values array leave an empty default; text fields
	 * and text areas are filled from this value.
	 */
	private String defaultvalue = "";
	private String value;
	private int formatConstant;
	/**
	 * Starts empty; run matches "JComboBox" and "JTextArea" ignoring case and builds a plain text
	 * field for anything else, including this empty default.
	 */
	private String componetType = "";
	private int heightJTextComponent;
	/**
	 * For a text area, "Base64" in any case makes getRequestFieldMap Base64-encode the text's
	 * bytes; null or any other text passes the text through unchanged.
	 */
	private String typeOfConversion;
	/**
	 * Becomes the item list of the combo box; run reads it only for "JComboBox" fields.
	 */
	private String[] values;
	
	public FieldDescriptor(String id, String description, String defaultValue) {
		super();
		this.id = id;
		this.description = description;
		this.defaultvalue = defaultValue;
	}
	
	/**
	 * Leaves both defaultvalue and componetType at their empty initial values.
	 */
	public FieldDescriptor(String id, String description, String[] values) {
		super();
		this.id = id;
		this.description = description;
		this.values = values;
	}
	
	public FieldDescriptor(String id, String description, String defaultValue,String componetType) {
		super();
		this.id = id;
		this.description = description;
		this.defaultvalue = defaultValue;
		this.componetType=componetType;
	}
	
	public FieldDescriptor(String id, String description, String defaultValue,String componetType,String typeOfConversion) {
		super();
		this.id = id;
		this.description = description;
		this.defaultvalue = defaultValue;
		this.componetType = componetType;
		this.typeOfConversion = typeOfConversion;
	}
	

	/**
	 * The int-id constructors mirror the string ones and store the id as its decimal string, so 1
	 * becomes "1".
	 */
	public FieldDescriptor(int id, String description, String defaultValue) {
		super();
		this.id = ""+id;
		this.description = description;
		this.defaultvalue = defaultValue;
	}
	
	public FieldDescriptor(int id, String description, String[] values,String componenType) {
		super();
		this.id = ""+id;
		this.description = description;
		this.values = values;
		this.componetType = componenType;
	}
	
	public FieldDescriptor(int id, String description, String defaultValue,String componetType) {
		super();
		this.id = ""+id;
		this.description = description;
		this.defaultvalue = defaultValue;
		this.componetType=componetType;
	}
	
	public FieldDescriptor(int id, String description, String defaultValue,String componetType,String typeOfConversion) {
		super();
		this.id = ""+id;
		this.description = description;
		this.defaultvalue = defaultValue;
		this.componetType=componetType;
		this.typeOfConversion=typeOfConversion;
	}
	
	/**
	 * The only constructor that sets heightJTextComponent, which run uses as the text-area height
	 * in pixels; otherwise it stays 0 unless setHeightJTextComponent is called.
	 */
	public FieldDescriptor(int id, String description, String defaultValue,String componetType,String typeOfConversion,int heightJTextComponent) {
		super();
		this.id = ""+id;
		this.description = description;
		this.defaultvalue = defaultValue;
		this.componetType=componetType;
		this.typeOfConversion=typeOfConversion;
		this.heightJTextComponent=heightJTextComponent;
	}

	public FieldDescriptor(int id, String description, String defaultValue,int formatConstant) {
		super();
		this.id = ""+id;
		this.description = description;
		this.defaultvalue = defaultValue;
		this.formatConstant = formatConstant;
	}

	public FieldDescriptor(int id, String description, String defaultValue,int formatConstant,String componetType) {
		super();
		this.id = ""+id;
		this.description = description;
		this.defaultvalue = defaultValue;
		this.formatConstant = formatConstant;
		this.componetType = componetType;
	}
	
	public FieldDescriptor(int id, String description, String defaultValue,int formatConstant,String componetType,String typeOfConversion) {
		super();
		this.id = ""+id;
		this.description = description;
		this.defaultvalue = defaultValue;
		this.formatConstant = formatConstant;
		this.componetType = componetType;
		this.typeOfConversion = typeOfConversion;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDefaultvalue() {
		return defaultvalue;
	}

	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}

	/**
	 * There is no setter, so formatConstant is fixed by the constructor used.
	 */
	public int getFormatConstant() {
		return formatConstant;
	}

	public String getComponetType() {
		return componetType;
	}

	public void setComponetType(String componetType) {
		this.componetType = componetType;
	}

	public String getTypeOfConversion() {
		return typeOfConversion;
	}

	public void setTypeOfConversion(String typeOfConversion) {
		this.typeOfConversion = typeOfConversion;
	}

	public int getHeightJTextComponent() {
		return heightJTextComponent;
	}

	public void setHeightJTextComponent(int heightJTextComponent) {
		this.heightJTextComponent = heightJTextComponent;
	}

	public String[] getValues() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
	}
}
