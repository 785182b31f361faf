/*
 * Maps "JCheckBox" to a check box labelled by "text"; no node attribute sets its selected state,
 * so it starts unchecked.
 */
package candle.kjr.panel;

import candle.kjr.trace.Unit;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Builds a JCheckBox showing the "text" attribute.
 */
public class JCheckBoxProducer extends CPanelComponentProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public JCheckBoxProducer()
	{
		name = "JCheckBox";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel)
	{
		return new JCheckBox(node.getAttribute("text"));
	}
}
