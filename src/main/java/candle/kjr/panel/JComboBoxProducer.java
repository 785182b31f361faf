/*
 * Maps "JComboBox" to a combo box over the segments of "items"; the first segment starts selected,
 * and with no "items" attribute the box starts empty.
 */
package candle.kjr.panel;

import candle.kjr.trace.Unit;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Builds a JComboBox of the "items" attribute's entries.
 */
public class JComboBoxProducer extends CPanelComponentProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public JComboBoxProducer()
	{
		name = "JComboBox";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel)
	{
		return new JComboBox(items(node));
	}
}
