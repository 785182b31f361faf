/*
 * Maps "JButton" to a button labelled by "text"; with no "text" attribute it gets null and shows
 * no label, and no action is attached here.
 */
package candle.kjr.panel;

import candle.kjr.trace.Unit;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Builds a JButton showing the "text" attribute.
 */
public class JButtonProducer extends CPanelComponentProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public JButtonProducer()
	{
		name = "JButton";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel)
	{
		return new JButton(node.getAttribute("text"));
	}
}
