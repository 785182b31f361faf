package candle.kjr.panel;

import candle.kjr.resource.Bundle;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.SList;

import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;

/**
 * The CPanelGroup class.
 *
 * A CPanelGroup is a collection of CPanels defined previously in the Bundle file.
 *<P>
 * The Bundle file defines the CPanelGroup with a global key name; which has as its value a string array.
 * This string array consists of the global names of the CPanels in the group.
 * The CPanelGroup object supports methods to transfer data between its CPanels and the application program data objects.
 *<P>
*/

public class CPanelGroup
{
	private Bundle bundle;
	private boolean cleanUpPerformed = false;
	private SList panels;

	/* UID that should change when this class is updated in such a way
	*  that it is no longer compatible with previously serialized versions
	*/
	static final long serialVersionUID = 0x40000;
	static Unit unit = null;
	
	/**
	* Constructs a CPanelGroup for editing data items represented by the CPanels
	*
	* @param aBundle - the Bundle defining the CPanels
	* @param panelNames - the global names of the CPanels in the group
	* @param editable - true when the CPanelGroup can be edited, false otherwise
	*/
	
	public CPanelGroup(Bundle aBundle, Object[] panelNames, boolean editable)
	{
		super();
		this.panels = new SList();
		this.bundle = aBundle;
		for (int i=0; i < panelNames.length; i++)
		{
			this.add(aBundle.getPanel((String)panelNames[i], editable));
		}
	}
	
	private CPanelGroup()
	{
		//Should not be used
		super();
	}

	/**
	*   Add a CPanel to the CPanelGroup.
	*
	*   @param thisPanel - The CPanel to be added to the CPanelGroup
	*/
	public void add(CPanel thisPanel)
	{
		// Null is rejected so the loops below never have to check for it.
		if (thisPanel != null)
		{
			this.panels.add(thisPanel);
		} else
		{
			throw new NullPointerException("Required parameter 'panel' is null");
		}
	}

	/**
	* Clean up the CPanelGroup.  All the CPanel in the group are cleaned up.
	* 
	*/
	
	public void cleanup()
	{
		// Runs at most once, whether reached from an explicit call or from finalize().
		if (this.cleanUpPerformed) return;
		this.cleanUpPerformed = true;
		
		if (this.panels != null)
		{
		// Clean up the CPanels
			Enumeration e = this.panels.elements();
			while (e.hasMoreElements())
			{
				((CPanel)e.nextElement()).cleanup();
			}
			this.panels.clear();
			this.panels = null;
		}
		
		this.bundle = null;
	}

	/**
	    * Assign default data to each of the CPanels in the CPanelGroup.
	    * For more information see CPanel method defaultData().
	    * 
	*/

	public void defaultData()
	{
		// Call the defaultData() method of each member of the group
		Enumeration e = this.panels.elements();
		while (e.hasMoreElements())
		{
			((CPanel)e.nextElement()).defaultData();
		}

	}
	
	/**
	 * Return an enumeration of the CPanels in the CPanelGroup.
	 * */
	
	public Enumeration elements()
	{
		return this.panels.elements();
	}

	/**
	* On garbage collection, make sure that the memory held by
	* the CPanels is cleaned
	*/

	public void finalize ()
	{
		if(!this.cleanUpPerformed)
			this.cleanup();
	}

	/**
	    * Transfer data from the CPanel data fields to a data object for each of the CPanels in the
	CPanelGroup.
	    * For more information see CPanel method getData();
	    * 
	*/

	public void getData()
	{
		// Call the getData() method of each member of the group
		Enumeration e = this.panels.elements();
		while (e.hasMoreElements())
		{
			((CPanel)e.nextElement()).getData();
		}
		
	}
	
	/**
	* Return a tabbed pane of the CPanels in the CPanelGroup.  The title, icon, and tool tip
	* for each tab are built from the appropriate values of the CPanel.
	*/
	
	public JTabbedPane getTabbedPane()
	{
		JTabbedPane tb = new JTabbedPane();
		// Add a tab for each member of the group
		Enumeration e = this.panels.elements();
		while (e.hasMoreElements())
		{
			CPanel cp = (CPanel)e.nextElement();
			String iconName = cp.getIconId();
			String toolTip = cp.getLongName();
			// An empty tooltip is passed as null, so the tab shows no tooltip.
			if (toolTip != null && toolTip.length() < 1)
			{
				toolTip = null;
			}
			ImageIcon icon = null;
			if (iconName != null && iconName.length() > 0)
			{
				// Bundle.getImage never returns null here, so an unresolved name gives a blank
				// icon rather than an exception.
				icon = new ImageIcon(bundle.getImage(iconName));
			}
			tb.addTab(cp.getName(), icon, cp, toolTip);
		}
		
		return tb;
	}

	/**
	    * Verify that data in each of the CPanels in the CPanelGroup is valid.
	    * For more information see CPanel method isDataValid();
	    * 
	    * True is returned if data in all CPanels is valid, otherwise false is returned;
	    * 
	*/

	public boolean isValid()
	{
		// Call the isDataValid() method of each member of the group
		boolean result = true;
		Enumeration e = this.panels.elements();
		// Stops at the first invalid panel. Later panels are not checked.
		while (result && e.hasMoreElements())
		{
			//	If any one goes false, the whole group is false
			result = ((CPanel)e.nextElement()).isDataValid();
		}

		return result;
	}

	
	/**
	    * Set data in each of the CPanels in the CPanelGroup to its reset values.
	    * For more information see CPanel method resetData();
	    * 
	*/

	public void resetData()
	{
		// Call the resetData() method of each member of the group
		Enumeration e = this.panels.elements();
		while (e.hasMoreElements())
		{
			((CPanel)e.nextElement()).resetData();
		}
		
	}

	/**
	* Set data for the each of the CPanels in the CPanelGroup from a data object.
	* Please refer to the methods defined in the data object for what classes
	* are supported as parameters.  For more information see CPanel method setData();
	* 
	* @param anObject - The object whose data is transferred to the CPanel data fields
	*/
	
	public void setData(Object anObject)
	{
		// Call the setData() method of each member of the group
		Enumeration e = this.panels.elements();
		while (e.hasMoreElements())
		{
			((CPanel)e.nextElement()).setData(anObject);
		}
	}

	
}
