/*
 * Maps "JList" to a list over the segments of "items" in their order; with no "items" attribute
 * the list is empty, and nothing starts selected.
 */
package candle.kjr.panel;

import candle.kjr.trace.Unit;

import javax.swing.JComponent;
import javax.swing.JList;

/**
 * Builds a JList of the "items" attribute's entries.
 */
public class JListProducer extends CPanelComponentProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public JListProducer()
	{
		name = "JList";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel)
	{
		return new JList(items(node));
	}
}
