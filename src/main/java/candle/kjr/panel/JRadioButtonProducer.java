/*
 * Maps "JRadioButton" to an unselected radio button labelled by "text"; it is put in no
 * ButtonGroup here, so by itself it does not turn off other radio buttons.
 */
package candle.kjr.panel;

import candle.kjr.trace.Unit;

import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * Builds a JRadioButton showing the "text" attribute.
 */
public class JRadioButtonProducer extends CPanelComponentProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public JRadioButtonProducer()
	{
		name = "JRadioButton";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel)
	{
		return new JRadioButton(node.getAttribute("text"));
	}
}
