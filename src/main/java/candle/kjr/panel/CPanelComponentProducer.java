package candle.kjr.panel;

import candle.kjr.trace.Unit;
import candle.kjr.util.SegmentedString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Builds the component of one window type of a panel definition.  CPanelDialog keeps the
 * producers by type key; a producer registered under a key already taken keeps the earlier
 * one in previous.
 */
public abstract class CPanelComponentProducer implements Serializable
{
	/**
	 * The type key of this producer.
	 */
	public String name;

	/**
	 * The producer this one replaced under the same key, or null.
	 */
	public CPanelComponentProducer previous;

	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	/**
	 * Builds the component for the node.
	 * @param node the definition of the window
	 * @param dialog the panel definition being built
	 * @param first passed on by CPanelDialog.processWindow
	 * @param panel the panel that registers the components
	 */
	public abstract JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel);

	/**
	 * Builds each child of the node through the dialog, registers it in the panel by name and
	 * field number and places it in the container by its constraint.
	 * @return the container
	 */
	protected JComponent buildChildren(CPanelTreeNode node, CPanelDialog dialog, CPanel panel, JComponent container)
	{
		for (Enumeration e = node.getChildren(); e.hasMoreElements();)
		{
			CPanelTreeNode child = (CPanelTreeNode)e.nextElement();
			JComponent component = dialog.processWindow(child, false, panel);
			if (component == null)
				continue;
			if (child.getName() != null)
			{
				panel.addComponent(child.getName(), component);
				if (child.getFieldNumber() != null)
					panel.addFieldNumberReference(child.getFieldNumber(), child.getName());
			}
			place(container, component, child.getAttribute("constraint"));
		}
		return container;
	}

	/**
	 * Places a child by its constraint: a BorderLayout position, a card name, a tab title or a
	 * JSplitPane side; in a GridBagLayout "remainder" ends the row.
	 */
	protected void place(JComponent container, JComponent child, String constraint)
	{
		if (container.getLayout() instanceof GridBagLayout)
		{
			GridBagConstraints c = new GridBagConstraints();
			if ("remainder".equals(constraint))
				c.gridwidth = GridBagConstraints.REMAINDER;
			container.add(child, c);
		}
		else
			container.add(child, constraint);
	}

	/**
	 * @return the attribute as a number, or the default when it is absent
	 */
	protected static int intAttribute(CPanelTreeNode node, String key, int def)
	{
		String value = node.getAttribute(key);
		return value == null ? def : Integer.parseInt(value);
	}

	/**
	 * @return the segments of the "items" attribute, a SegmentedString encoding such as
	 * "@,Red,Green,Blue"; none when it is absent
	 */
	protected static Vector items(CPanelTreeNode node)
	{
		Vector items = new Vector();
		if (node.getAttribute("items") != null)
		{
			for (Enumeration e = new SegmentedString(node.getAttribute("items")).elements(); e.hasMoreElements();)
				items.addElement(e.nextElement());
		}
		return items;
	}

	/**
	 * @return a document that accepts no more than the "length" attribute's number of characters;
	 * the part of an insert past it is dropped
	 */
	protected static Document fixedLengthDocument(CPanelTreeNode node)
	{
		final int length = intAttribute(node, "length", Integer.MAX_VALUE);
		return new PlainDocument()
		{
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
			{
				int room = length - getLength();
				if (room > 0)
					super.insertString(offs, str.length() > room ? str.substring(0, room) : str, a);
			}
		};
	}
}
