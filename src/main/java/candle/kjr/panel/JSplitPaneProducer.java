package candle.kjr.panel;

import candle.kjr.trace.Unit;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * Builds a JSplitPane, vertical when the "orientation" attribute says so, with its
 * children on the sides their "constraint" names.
 */
public class JSplitPaneProducer extends CPanelComponentProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public JSplitPaneProducer()
	{
		name = "JSplitPane";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel)
	{
		return buildChildren(node, dialog, panel, new JSplitPane("vertical".equals(node.getAttribute("orientation"))
			? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT));
	}
}
