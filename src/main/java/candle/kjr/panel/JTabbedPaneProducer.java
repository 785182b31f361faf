package candle.kjr.panel;

import candle.kjr.trace.Unit;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Builds a JTabbedPane with a tab for each child, titled by its "constraint".
 */
public class JTabbedPaneProducer extends CPanelComponentProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public JTabbedPaneProducer()
	{
		name = "JTabbedPane";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel)
	{
		return buildChildren(node, dialog, panel, new JTabbedPane());
	}
}
