/*
 * Shows a Swing window with one radio button per provider string and an Aceptar button, then
 * passes the chosen provider and the given CardsTableItem to a ProviderSelectorListener.
 * showProviders stores the providers, the item and the listener in fields before building the
 * panels. It does so because the option panel reads the providers and the click handler reads all
 * three. The first provider starts selected, and each radio click updates selectedProvider. The
 * Aceptar click reports the selection and hides the window. This one instance listens to every
 * button and tells them apart by action command.
 */
package com.norvimex.vtol.ar.client.test;

import com.norvimex.vtolClientLib.test.posemul.CardsTableItem;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProviderSelector implements ActionListener
{
	/** Log. */
	private static Logger logger = LoggerFactory
		.getLogger(ProviderSelector.class);

	private JFrame myFrame = null;
	int optionType = JOptionPane.YES_NO_OPTION;
	int messageType = JOptionPane.INFORMATION_MESSAGE;

	private ProviderSelectorListener providerSelectorListener;
	
	private List<String> providers; 
	
	/**
	 * Set to the first provider while the options are built, then to each clicked one; it stays
	 * null for a null or empty list, and the listener then receives null.
	 */
	private String selectedProvider = null;
	
	private CardsTableItem cardsTableItem;
	
	/**
	 * Shows the providers given as arguments (VI and MC by default) and prints the one accepted.
	 */
	public static void main(String args[])
	{
		// Uses VI and MC when no arguments are given.
		List<String> providers = Arrays.asList(args.length > 0 ? args : new String[] {"VI", "MC"});
		new ProviderSelector().showProviders(providers, new CardsTableItem(), new ProviderSelectorListener() {
			public void providerSelected(String provider, CardsTableItem cardsTableItem) {
				System.out.println("Proveedor seleccionado: " + provider);
				// Ends the JVM once the choice is printed.
				System.exit(0);
			}
		});
	}
	
	public void showProviders(List<String> providers, CardsTableItem cardsTableItem, ProviderSelectorListener providerSelectorListener)
	{
		this.providerSelectorListener = providerSelectorListener;
		this.providers = providers; 
		this.cardsTableItem = cardsTableItem;
		
		myFrame = new JFrame("Seleccion de tarjeta");
		// Closing the window ends the JVM without calling the listener.
		myFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		Container myPane = myFrame.getContentPane();
		myPane.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		setMyConstraints(c, 0, 0, GridBagConstraints.CENTER);
		myPane.add(getFieldPanel(), c);

		setMyConstraints(c, 0, 1, GridBagConstraints.CENTER);
		myPane.add(getButtonPanel(), c);

		myFrame.pack();
		
		// Centres the window on screen; pack comes first so its size is known.
		myFrame.setLocationRelativeTo(null);
		myFrame.setVisible(true);
	}

	private JPanel getFieldPanel()
	{
		JPanel p = new JPanel(new GridBagLayout());

		p.setBorder(BorderFactory.createTitledBorder("Tarjetas"));

		GridBagConstraints c = new GridBagConstraints();

		setMyConstraints(c, 1, 0, GridBagConstraints.WEST);
		p.add(getOptionPanel(), c);
		
		return p;
	}

	private JPanel getOptionPanel()
	{
		JPanel myPanel = new JPanel(new GridBagLayout());
		final ButtonGroup myGroup = new ButtonGroup();
		
		// A null list yields an empty panel and leaves selectedProvider null.
		if (providers != null)
		{
			for (int i=0; i<providers.size(); i++)
			{
				
				String p = providers.get(i);
				boolean selected = (i == 0);
				JRadioButton myButton = new JRadioButton(p,selected);
				// Keeps the field in step with the pre-selected first button, so accepting without
				// clicking still reports a provider.
				if (selected) selectedProvider = p; 

				myButton.addActionListener(this);
				// The command is the provider text itself, which actionPerformed compares against
				// the list.
				myButton.setActionCommand(p);
				myGroup.add(myButton);
				myPanel.add(myButton);
			}
		}

		return myPanel;
	}

	private JPanel getButtonPanel()
	{

		JPanel p = new JPanel(new GridBagLayout());
		JButton myButton = new JButton("Aceptar");
		myButton.addActionListener(this);
		// actionPerformed checks for "OK" first to tell acceptance apart from a radio click.
		myButton.setActionCommand("OK");
		p.add(myButton);

		return p;
	}

	public void actionPerformed(ActionEvent e)
	{
		// You can check the actionCommand to determine which button was
		// pushed.
		String actionCommand = e.getActionCommand();
		
		logger.info("ActionPerformed: " + actionCommand);
		
		if ("OK".equals(actionCommand))
		{
			providerSelectorListener.providerSelected(selectedProvider, cardsTableItem);
			myFrame.setVisible(false);
		}
		else
		{
			// Any other command is compared with every provider, and a match becomes the current
			// selection.
			for (int i=0; i<providers.size(); i++)
			{
				String p = providers.get(i);
				if (p.equals(actionCommand))
				{
					logger.info("ProviderSelected: " + p.toString());
					selectedProvider = p;
				}
			}
		}
	}

	/**
	 * Sets only position and anchor, so showProviders can reuse one constraints object for both
	 * rows.
	 */
	private void setMyConstraints(GridBagConstraints c, int gridx, int gridy,
		int anchor)
	{

		c.gridx = gridx;
		c.gridy = gridy;
		c.anchor = anchor;
	}

}
