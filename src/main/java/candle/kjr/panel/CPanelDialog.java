package candle.kjr.panel;

import candle.kjr.help.HelpManager;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.trace.Unit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The CPanel definition class.
 *
 */

public class CPanelDialog implements KjrIds, Serializable
{
	// Layout number values
	public static final int BORDER_LAYOUT         =  1;
	public static final int CARD_LAYOUT           =  2;
	public static final int FLOW_LAYOUT           =  3;
	public static final int GRID_LAYOUT           =  4;
	public static final int GRID_BAG_LAYOUT       =  5;

	/**
	 * Not serialized. After deserialization this is null, because field initializers do not run
	 * for Serializable objects.
	 */
	transient private Bundle bundle            = KjrBundle.getBundle();	
	private Hashtable context;                    // context hashtable
	private CPanelHandler handlerClass;           // handler class for panel
	private String handlerClassName;              // handler class name
	private String panelIconID;                      // icon id
	private String panelName;
	private String panelToolTipText;                    // long name of panel
	private CPanelTreeNode mainWindow;
	private CPanel topPanel;
	private Hashtable producers;                  // Hash table of component producers
	private JUnknownProducer theUnknownProducer;  // "unknown component" producer

	/* UID that should change when this class is updated in such a way
	*  that it is no longer compatible with previously serialized versions
	*/
	static final long serialVersionUID = 0x40000L;
	static private Unit unit = null;

	/**
	* The constructor
	*/
	public CPanelDialog ()
	{
		super();

		// Initialize data members
		this.handlerClass   = null;
		this.handlerClassName   = null;
		this.panelName    = null;  // panel name
		this.panelToolTipText = null;  // long name of panel
		this.panelIconID   = null;  // icon id
		this.mainWindow   = null;  // top level of panel tree
		this.topPanel     = null;  // windows top level panel
		this.producers    = new Hashtable();
		this.theUnknownProducer = null;

		// Add items to the 'producers' mapping hashtable.  If an already cataloged
		//   type is added, the producer objects are chained together.  Note that
		//   chaining only works if the same anchor is used.  If two different
		//   anchors map to the same object, then there's no chaining and the
		//   second entry will only map to one of the user defined items.

		// Add many predefined items
		this.add( new BackArrowButtonProducer(), "BackArrowButton" );
		this.add( new ForwardArrowButtonProducer(), "ForwardArrowButton" );
		this.add( new UpArrowButtonProducer(), "UpArrowButton" );
		this.add( new DownArrowButtonProducer(), "DownArrowButton" );

		this.add( new ColorComboBoxProducer(), "ColorComboBox" );
		this.add( new DurationSpinnerProducer(), "DurationSpinner" );
		this.add( new FixedLengthTextAreaProducer(), "FixedLengthTextArea" );
		this.add( new FixedLengthTextFieldProducer(), "FixedLengthTextField" );
		this.add( new JButtonProducer(), "JButton" );
		this.add( new JCheckBoxProducer(), "JCheckBox" );
		this.add( new JComboBoxProducer(), "JComboBox" );
		this.add( new JSliderProducer(), "JSlider" );

		this.add( new JLabelProducer(), "JLabel" );
		this.add( new JListProducer(), "JList" );
		this.add( new JPanelProducer(), "JPanel" );
		this.add( new JRadioButtonProducer(), "JRadioButton" );
		this.add( new JScrollPaneProducer(), "JScrollPane" );
		this.add( new JTextAreaProducer(), "JTextArea" );
		this.add( new JTextFieldProducer(), "JTextField" );
		this.add( new JTreeProducer(), "JTree" );
		this.add( new MinuteDurationSpinnerProducer(), "MinuteDurationSpinner" );
		this.add( new StateLabelProducer(), "StateLabel" );

		this.add( new JTableProducer(), "JTable" );
		this.add( new JTabbedPaneProducer(), "JTabbedPane" );
		this.add( new JSplitPaneProducer(), "JSplitPane" );

		// The catch all "unknown type" producer
		this.theUnknownProducer = new JUnknownProducer();
	}

	/**
	 * Registers a producer for a type key. A key already present is not replaced: the new producer
	 * becomes the head and keeps the old head in its previous field, so remove() can restore it.
	 */
	public void add(CPanelComponentProducer ccp, String key)
	{
		// Insert element into hash table
		if(this.producers.containsKey( key ))
		{
			// Add them to a chain
			CPanelComponentProducer ap =
				(CPanelComponentProducer)this.producers.get( key );
			ccp.previous = ap;
		}

		this.producers.put( key, ccp ); // add new props to chain
	}

	public boolean alreadyExists (String typeKey)
	{
		return this.producers.containsKey( typeKey );
	}

	/**
	 * Clean up memory: releases the top panel, the context, the handler
	 * and the producer table.
	 */
	public void cleanup ()
	{
		// The context is the same Hashtable passed to create(), so clearing it also empties the
		// caller's map. The producer table is null afterwards, so add(), processWindow() and
		// getAllKeys() then fail.
		if(this.topPanel != null)
		{
			this.topPanel.removeAll();
			this.topPanel.cleanup();
			this.topPanel = null;
		}

		if (this.context != null)
		{
			this.context.clear();
			this.context = null;
		}

		if(this.handlerClass != null)
		{
			this.handlerClass.cleanup();
			this.handlerClass = null;
		}

		if (this.producers != null)
		{
			this.producers.clear();
			this.producers = null;
		}

		this.mainWindow = null;
	}

	/**
	* Constructs the corresponding panel window.
	* @param context  the operational context
	* @param withButtons  whether or not to add the panel special buttons
	*/

	public void create (Hashtable context, boolean withButtons)
	{
		this.context = context;
		this.createPanel(withButtons);
	}

	/**
	 * Keeps whatever context an earlier create(Hashtable, boolean) set, or null.
	 */
	public void create ()
	{
		this.createPanel(false);
	}

	/**
	 * Loads the handler before any component is built, so beforePanelBuilt sees the dialog
	 * unbuilt. A handler that cannot be loaded, instantiated or cast leaves handlerClass null, and
	 * the panel is built without one. Without a main window, topPanel is left untouched. Any
	 * exception is only printed, never thrown.
	 */
	public void createPanel (boolean withButtons)
	{
		try {
			if(this.handlerClassName != null)
			{
				// Bind handler class name to class object
				CPanelClassLoader ccl = new CPanelClassLoader();
				try {
					Class theClass = ccl.loadClass
						(this.handlerClassName, true);

					// Instantiate the handler object
					if(theClass != null)
					{
						Object theObj = theClass.newInstance();
						if (theObj != null)
						{
							this.handlerClass = (CPanelHandler) theObj;
							// Context is set first so the handler can use it in beforePanelBuilt.
							this.handlerClass.setContext( this.context );
							this.handlerClass.beforePanelBuilt(this);
						}
					}
					else  // No such handler type
					{
						this.handlerClass = null;
					}
				} catch (Exception ex) {
					// Continue without a custom handler
					this.handlerClass = null;
				}
			}
			else  // No handler configured
			{
				this.handlerClass = null;
			}

			if(this.mainWindow != null)
			{
				this.topPanel = new CPanel();
				this.topPanel.setClassHandler(this.handlerClass);
				this.topPanel.setName(this.panelName);
				this.topPanel.setLongName(this.panelToolTipText);
				this.topPanel.setIconName(this.panelIconID);
				this.topPanel.setLayout( new BorderLayout() ); // default

				JComponent theWinComp =
					processWindow(mainWindow, false, this.topPanel);

				this.topPanel.addComponent( mainWindow.getName(), theWinComp );
				// if Field Number place it into the numbered components list
				if (mainWindow.getFieldNumber() != null)
				{
					this.topPanel.addFieldNumberReference(mainWindow.getFieldNumber(),mainWindow.getName());
				}
				if (withButtons) {
					// add or generate standard components (reset, default, and help buttons)
					JButton reset = new JButton(bundle.getString("KJRa046")); //reset
					JButton defaults = new JButton(bundle.getString("KJRa047")); //defaults
					JButton help = new JButton(bundle.getString("KJRa048")); // help
					final CPanel thePanel = this.topPanel;
					reset.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							thePanel.resetData();
						}
					});
					defaults.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							thePanel.defaultData();
						}
					});
					help.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							HelpManager.loadTopic(thePanel.getName());
						}
					});
					// The standard buttons are registered under fixed names before being laid out.
					this.topPanel.addComponent("DEFAULT_RESET_BUTTON", reset);
					this.topPanel.addComponent("DEFAULT_DEFAULT_BUTTON", defaults);
					this.topPanel.addComponent("DEFAULT_HELP_BUTTON", help);
					JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
					buttonPanel.add(reset);
					buttonPanel.add(defaults);
					buttonPanel.add(help);
					// BorderLayout gives CENTER the remaining space, so here the button row takes
					// the extra room and the window sits at its preferred height.
					this.topPanel.add(theWinComp, BorderLayout.NORTH);
					this.topPanel.add(buttonPanel, BorderLayout.CENTER);
				} else {
					this.topPanel.add(theWinComp, BorderLayout.CENTER);
				}

				// After the panel is created, we make a call to a post
				// creation handler, if one was defined.

				if(this.handlerClass != null)
				{
					// The panel reference is handed over before afterPanelBuilt so the handler can
					// reach the finished panel there.
					this.handlerClass.savePanelReference(this.topPanel);
					this.handlerClass.afterPanelBuilt();
				}
			} // mainWindow != null
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	// same as createPanel
	public void createWithButtons (boolean withButtons)
	{
		this.createPanel(withButtons);
	}

	public void dump()
	{
		// Dump anything known about this class
		if(this.handlerClassName != null)
			System.out.println("Handler:  " + this.handlerClassName);
		else
			System.out.println("Unknown handler");

		if(this.mainWindow != null)
		    this.mainWindow.dump(0);
	}

	public Enumeration getAllKeys()
	{
		return this.producers.keys();
	}

	/**
	* @return handler class name of panel
	*/
	public String getHandlerClassName ()
	{
		return this.handlerClassName;
	}

	/**
	* @return icon id of the panel
	*/
	public String getIconId()
	{
		return this.panelIconID;    // icon id
	}

	/**
	* @return long name of the panel
	*/
	public String getLongName()
	{
		return this.panelToolTipText;    // long name of panel
	}

	/**
	* @return main menu window item
	*/
	public CPanelTreeNode getMainWindow ()
	{
		return this.mainWindow;
	}

	/**
	* @return name of panel
	*/
	public String getName ()
	{
		return this.panelName;
	}

	public CPanel getTopPanel()
	{
		return this.topPanel;
	}

	/**
	 * Only the head of a key's chain builds the component. A type with no entry falls back to the
	 * catch-all producer. The producer table is null after cleanup(), so this must not be called
	 * after it.
	 */
	public JComponent processWindow(CPanelTreeNode aMenuItem,boolean first,CPanel top_panel)
	{
		if(this.producers.containsKey(aMenuItem.getWindowType()))
		{
			// Select indicated producer
			CPanelComponentProducer ccp =
				(CPanelComponentProducer)this.producers.get( aMenuItem.getWindowType() );

			// Use producer to construct the component.
			return ccp.build( aMenuItem, this, first, top_panel );
		}
		// else give 'unknown' producer a try
		return this.theUnknownProducer.build(aMenuItem, this, first, top_panel);
		
	}

	/**
	 * Pops only the head of the chain and puts its predecessor back, so adding and then removing a
	 * key restores the earlier producer. An absent key is ignored.
	 */
	public void remove (String typeKey)
	{
		if(this.producers.containsKey( typeKey ))
		{
			// Remove the last one in the chain
			CPanelComponentProducer ccp =
				(CPanelComponentProducer)this.producers.get( typeKey );

			// Take last out of hash table,
			//    then put in previous one (if any)
			this.producers.remove( typeKey );
			if(ccp.previous != null)
				this.producers.put( typeKey, ccp.previous );
		}
	}

	/**
	 * Drops the whole chain for the key, unlike remove().
	 */
	public void removeAll (String typeKey)
	{
		if(this.producers.containsKey( typeKey ))
			this.producers.remove( typeKey );
	}

	/**
	* set handler class name of panel
	* @param hcName  handler name
	*/

	public void setHandlerClassName (String hcName)
	{
		this.handlerClassName = hcName;
	}

	/**
	* set icon id of the panel
	* @param icID  icon id
	*/

	public void setIconID(String icID)
	{
		this.panelIconID = icID;    // icon id
	}

	/**
	* set long name of the panel
	* @param longName  long name
	*/

	public void setLongName(String longName)
	{
		this.panelToolTipText = longName;    // long name of panel
	}

	/**
	* set main menu window item
	* @param aLeaf  the menu item
	*/

	public void setMainWindow (CPanelTreeNode aLeaf)
	{
		this.mainWindow = aLeaf;
	}

	/**
	* set name of panel
	* @param aName  panel name
	*/

	public void setName (String aName)
	{
		this.panelName = aName;
	}
}
