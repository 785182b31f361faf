package candle.kjr.panel;

import candle.kjr.trace.Unit;

import javax.swing.JComponent;
import javax.swing.JTree;

/**
 * Builds a JTree whose leaves are the "items" attribute's entries.
 */
public class JTreeProducer extends CPanelComponentProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public JTreeProducer()
	{
		name = "JTree";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel)
	{
		return new JTree(items(node));
	}
}
