package candle.kjr.panel;

import candle.kjr.trace.Unit;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One window of a panel definition: its window type (the producer key), its attributes,
 * among them "name" (the component key) and "field" (the field number), and its children.
 */
public class CPanelTreeNode implements Serializable
{
	private String windowType;
	private Hashtable attributes = new Hashtable();
	private Vector children = new Vector();

	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public CPanelTreeNode(String windowType)
	{
		this.windowType = windowType;
	}

	public String getWindowType()
	{
		return windowType;
	}

	/**
	 * @return the component key
	 */
	public String getName()
	{
		return getAttribute("name");
	}

	/**
	 * @return the field number, or null
	 */
	public String getFieldNumber()
	{
		return getAttribute("field");
	}

	/**
	 * @return the attribute's value, or null
	 */
	public String getAttribute(String key)
	{
		return (String)attributes.get(key);
	}

	public void setAttribute(String key, String value)
	{
		attributes.put(key, value);
	}

	public void addChild(CPanelTreeNode child)
	{
		children.addElement(child);
	}

	public Enumeration getChildren()
	{
		return children.elements();
	}

	/**
	 * Prints the node and its children, each level indented by two more spaces.
	 */
	public void dump(int indent)
	{
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < indent; i++)
			line.append(' ');
		line.append(windowType);
		if (getName() != null)
			line.append(" ").append(getName());
		if (getFieldNumber() != null)
			line.append(" field=").append(getFieldNumber());
		System.out.println(line.toString());
		for (Enumeration e = children.elements(); e.hasMoreElements();)
			((CPanelTreeNode)e.nextElement()).dump(indent + 2);
	}
}
