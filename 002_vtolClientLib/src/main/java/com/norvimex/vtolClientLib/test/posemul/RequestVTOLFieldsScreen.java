package com.norvimex.vtolClientLib.test.posemul;

import com.norvimex.fwk.util.encode.Base64;
import com.norvimex.fwk.util.file4690.util.StringUtilities;
import com.norvimex.vtolClientLib.constant.VtolClientLibConstant;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

/**
 * Dialog on a null layout that shows one labelled input per FieldDescriptor and hands the entered
 * values back to the thread that called collectFields.
 */
public class RequestVTOLFieldsScreen extends JDialog implements ActionListener, WindowListener {

	private static final long serialVersionUID = 1L;
	
	protected List<FieldDescriptor> fieldDescriptors = new ArrayList<FieldDescriptor>();
	protected String title = "";
    /**
     * Monitor that parks the caller of collectFields until OK or window closing calls notify.
     */
    private Object lockObject = new Object();
    /**
     * Keyed by field id, holding JTextComponentWrapper values. With duplicate ids only the
     * component put last is read.
     */
    protected HashMap<String,Object> fieldsValues = new HashMap<String,Object>();
    private JLabel headerLabel;
	
	public RequestVTOLFieldsScreen(String name, String title) {
		
		setName(name);
		this.title = title;
		setLocationRelativeTo( null );
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
 	}
	
	/**
	 * Method to collect the fields. Shows the form and blocks until it is confirmed or closed.
	 * 
	 * @param fieldDescriptors the fields to display
	 * @return the entered values by field number, or null if interrupted
	 */
	public Map<Integer, String> collectFields(List<FieldDescriptor> fieldDescriptors){
		
		this.fieldDescriptors = fieldDescriptors;
		// The dialog is built and shown first. A JDialog created without modality returns from
		// setVisible at once, so the wait below follows.
		this.run();
		
        synchronized (lockObject) {
            try {
                // Blocks until OK or window closing notifies. Calling this on the event dispatch
                // thread would stop those events from being delivered, so the caller would hang.
                lockObject.wait();
                
                // Also reached after the window is closed, so closing returns the current values
                // rather than null.
                return getRequestFieldMap();
                
            } catch (InterruptedException e) {
            	return null;
            }
        }
	}
	/**
	 * Method to display the screen and get the fields
	 */
	private void run () {
		
		/** Calculate the width of the form */
		int widthForm = 480;
		
		/** Calculate the heigth of the form */
		int heightForm = 0;
		
		// Position Y pointer 
		int y = 30;
		
		// Position Y pointer  to JTExtArea component
		int yJTextArea = y;
		
		// Height JTEXtAreaGraphicComponet
		int heightJTextArea = 0;
		
		// Null layout: every component below is placed by setBounds in absolute pixels.
		getContentPane().setLayout(null);
		setTitle(title);
		
		headerLabel = new JLabel(title, SwingConstants.CENTER);
		headerLabel.setBounds(230, 20, 200, 30);
		Font fontTitle = new Font("Arial", Font.BOLD, 22);
		headerLabel.setFont(fontTitle);
		headerLabel.setVisible(true);
		getContentPane().add(headerLabel);
		
		setResizable(false);
		JTextArea area = null;
		JComboBox combo = null;
		
		JButton requestButton = new JButton("OK");
		requestButton.setActionCommand("OK");
		requestButton.addActionListener(this);
		
		// Insets to position the OK button
		Insets insets = getContentPane().getInsets();
		Dimension size = requestButton.getPreferredSize();
		int xButtonOK = 10;
		requestButton.setBounds(xButtonOK, 20 + insets.top, 100, size.height);
		getContentPane().add( requestButton );
		
		// Loop to add the JComboBox graphic component for every field
		for (int i=0; i<fieldDescriptors.size(); i++) {
			FieldDescriptor f = fieldDescriptors.get(i);
			
			if(f.getComponetType().equalsIgnoreCase("JComboBox")){
				widthForm = 850;
				// Each row moves down 30 pixels. Since y starts at 30, the first row sits at y=60.
				y += 30;
				// Panel for the Id and field description (not added to the form)
				JPanel panelJTextAreaLabel = new JPanel();
				panelJTextAreaLabel.setBounds(10, y, 950, 40);
				panelJTextAreaLabel.setLayout(new GridLayout(1,1));
	
				// Panel to contain the label and the combo box
				JPanel panelJTextField = new JPanel();
				panelJTextField.setBounds(10, y, 450, 25);
				panelJTextField.setLayout(new GridLayout(1,2));
				
				// Label of the comboBox item
				JLabel label = new JLabel(StringUtilities.fillLeft(f.getId(), '0', 4)+" : "+f.getDescription());
				if(f.getFormatConstant() == FieldDescriptor.FORMAT_CONSTANT_BOLD){
					Font font = new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize());
					label.setFont(font);
					label.setBackground(Color.YELLOW);
					label.setOpaque(true);
				}
				panelJTextField.add(label);
				// JCombo component
				combo = new JComboBox(f.getValues());
				combo.setVisible(true);
				panelJTextField.add(combo);
				fieldsValues.put(f.getId(), new JTextComponentWrapper(combo, f.getTypeOfConversion()));
				getContentPane().add(panelJTextField);
			}
		}
		
		// Loop to add the JTextField graphic component for every field
		for (int i=0; i<fieldDescriptors.size(); i++) {
			FieldDescriptor f = fieldDescriptors.get(i);
			
			// Anything that is neither a JTextArea nor a JComboBox, "" included, becomes a
			// JTextField.
			if(!f.getComponetType().equalsIgnoreCase("JTextArea") && 
					!f.getComponetType().equalsIgnoreCase("JComboBox")){
				
				// Each pass resets the width. The final width comes from the last pass that had a
				// field: 850 with any text area, otherwise 480 with any text field, otherwise 850
				// for combo boxes only.
				widthForm = 480;
				y += 30;
	
				// Panel to contain the label and the text field
				JPanel panelJTextField = new JPanel();
				panelJTextField.setBounds(10, y, 450, 25);
				panelJTextField.setLayout(new GridLayout(1,2));
				
				// Label of the text component item
				JLabel label = new JLabel(StringUtilities.fillLeft(f.getId(), '0', 4)+" : "+f.getDescription());
				
				// Determine if the label should be bold
				if(f.getFormatConstant() == FieldDescriptor.FORMAT_CONSTANT_BOLD){
					Font font = new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize());
					label.setFont(font);
					label.setBackground(Color.YELLOW);
					label.setOpaque(true);
				}
				panelJTextField.add(label);
				//JTextField component
				JTextField text = new JTextField(f.getDefaultvalue());
				panelJTextField.add(text);
				
				fieldsValues.put(f.getId(), new JTextComponentWrapper(text, f.getTypeOfConversion()));
				getContentPane().add(panelJTextField);
			}
		}
		
		// Loop to add the JTextArea graphic component for every field
		for (int i=0; i<fieldDescriptors.size(); i++) {
			FieldDescriptor f = fieldDescriptors.get(i);
									
			if(f.getComponetType().equalsIgnoreCase("JTextArea")){
				widthForm = 850;
				y += 30;
				
				// Panel for the Id and field description (not added to the form)
				JPanel panelJTextAreaLabel = new JPanel();
				panelJTextAreaLabel.setBounds(10, y, 950, 40);
				panelJTextAreaLabel.setLayout(new GridLayout(1,1));
				
				// Label of the text component item
				JLabel label = new JLabel(StringUtilities.fillLeft(f.getId(), '0', 4)+" : "+f.getDescription());
				label.setBounds(10, 0, 450, 25);
				
				// Determine if the label should be bold
				if(f.getFormatConstant() == FieldDescriptor.FORMAT_CONSTANT_BOLD){
					Font font = new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize());
					label.setFont(font);
					label.setBackground(Color.YELLOW);
					label.setOpaque(true);
				}
				// Panel that will contain the JTextArea Graphic component and its label
				JPanel panelJTextArea = new JPanel();
				panelJTextAreaLabel.add(label);
				
				// Instance the JTExtArea Graphic Component 
				label.getText();
				area = new JTextArea(f.getDefaultvalue());
				area.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				area.setWrapStyleWord(true);
				int h = 150;
				
				if(Integer.valueOf(f.getHeightJTextComponent()) != null){						
					h = f.getHeightJTextComponent();
				}
				// widthForm is already 850 in this pass, so the area is 820 wide.
				area.setBounds(10, 30, widthForm-30, h);
				area.setLineWrap(true);
				area.setAutoscrolls(true);
				panelJTextArea.setLayout(null);
				panelJTextArea.setBounds(0, y, 900, h+30);
				panelJTextArea.add(label);
				JScrollPane scroll = new JScrollPane(area);
				scroll.setBounds(10, 30, 820, h);
				panelJTextArea.add(scroll);
				
				fieldsValues.put(f.getId(), new JTextComponentWrapper(area, f.getTypeOfConversion()));
				
				// Graphic properties
				setResizable(false);
				getContentPane().add( panelJTextArea );
				// Every text area's height counts toward the form height, and the next field goes
				// below this area. getHeight returns the h set by setBounds above.
				heightJTextArea += area.getHeight();
				y += h;
			}
			
		}
		
		// Set the form height maintained the propotion 30/in each field
		heightForm = ((fieldDescriptors.size()+1)*30)+heightJTextArea+70;
		
		//Set the bounds of the form
		setBounds(300, 300, widthForm, heightForm+30);
		
		addWindowListener(this);
		// Re-centres the window after setBounds, so the 300,300 origin has no effect.
		setLocationRelativeTo( null );
		setVisible(true);
	}
	
	/**
	 * Combo boxes always contribute their selected item. Text fields and areas contribute only
	 * when not blank after trim, and keep the untrimmed text. Keys go through new Integer, so a
	 * non-numeric id throws NumberFormatException.
	 */
	protected Map<Integer, String> getRequestFieldMap() {
		
		Map<Integer, String> requestFieldMap = new HashMap<Integer, String>();
		
		Iterator<String> iterator = fieldsValues.keySet().iterator();
		
		while (iterator.hasNext()) {
			
			String key = iterator.next();
			
			JComponent jcomponent = ((JTextComponentWrapper)fieldsValues.get(key)).getjTextComponent();
			
			if(jcomponent instanceof JComboBox){
				 
				requestFieldMap.put(new Integer(key), (String) ((JComboBox) jcomponent).getSelectedItem());
			}
			else if(jcomponent instanceof JTextField){
				
				String text = ((JTextField) jcomponent).getText();
				
				if(text != null && text.trim().length()>0){
					
					requestFieldMap.put(new Integer(key), text);
				}
			}
			else if(jcomponent instanceof JTextArea){

				String text = ((JTextArea)jcomponent).getText();
				if(((JTextComponentWrapper)fieldsValues.get(key)).getTypeOfConversion()!= null
						&& ((JTextComponentWrapper)fieldsValues.get(key)).getTypeOfConversion().equalsIgnoreCase("Base64")){
					if(text != null && text.trim().length()>0){
						
						// Encodes the text's bytes in the platform default charset.
						requestFieldMap.put(new Integer(key), Base64.encodeBytes(text.getBytes()));
					}
				}
				else{
					if(text != null && text.trim().length()>0){
						
						requestFieldMap.put(new Integer(key), text);
					}
				}
			}
		}
		
		return requestFieldMap;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
        if ("OK".equals(e.getActionCommand())) {
            // Disposes the dialog before waking the caller, so it is gone when collectFields
            // returns.
            dispose();
            synchronized (lockObject) {
                lockObject.notify();
            }
        }
	}
	
	/**
	 * Throws ClassCastException for a combo box field and NullPointerException for an unknown id.
	 */
	public String getValue(String id){
		return ((JTextComponent) ((JTextComponentWrapper)fieldsValues.get(id)).getjTextComponent()).getText();
	}

	@Override
	public void windowOpened(WindowEvent e) {
		
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Wakes collectFields the same way OK does, so it returns whatever the fields hold at that
		// point.
		synchronized (lockObject) {
            lockObject.notify();
        }	
	}

	@Override
	public void windowClosed(WindowEvent e) {
		
	}

	@Override
	public void windowIconified(WindowEvent e) {
		
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
		
	}

	@Override
	public void windowActivated(WindowEvent e) {
		
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		
	}
	
	/**
	 * Manual demo with one combo box for the transaction type and one empty text field. It blocks
	 * main until the dialog is confirmed or closed, then prints the values handed back.
	 */
	public static void main(String[] args) {
		List<FieldDescriptor> list = new ArrayList<FieldDescriptor>();
		String []trxType = {"Sale","Refund","VoidSale","SaleCashBack","CashBack","VoidCashBack","ServicePayment","VoidServicePayment","SalePEI","RefundPEI","QueryPEI"};
		list.add(new FieldDescriptor(VtolClientLibConstant.VTOLServerRequestField.TRX_TYPE.fieldNumber(), VtolClientLibConstant.VTOLServerRequestField.TRX_TYPE.fieldName(), trxType, "JComboBox"));
		list.add(new FieldDescriptor(1, "prueba", ""));
		RequestVTOLFieldsScreen requestVTOLFieldsScreen = new RequestVTOLFieldsScreen("VTOLRequestFields", "VTOL Request Fields");
		System.out.println("Campos: " + requestVTOLFieldsScreen.collectFields(list));
	}

}
