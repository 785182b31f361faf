package candle.kjr.panel;

import candle.kjr.trace.Unit;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Builds a state label, a JLabel showing the "text" attribute.
 */
public class StateLabelProducer extends CPanelComponentProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public StateLabelProducer()
	{
		name = "StateLabel";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel)
	{
		return new JLabel(node.getAttribute("text"));
	}
}
