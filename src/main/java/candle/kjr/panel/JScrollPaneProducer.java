/*
 * Maps "JScrollPane" to a scroll pane and builds its children through buildChildren, overriding
 * place so a child becomes the viewport view instead of being added.
 */
package candle.kjr.panel;

import candle.kjr.trace.Unit;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Builds a JScrollPane whose view is its child.
 */
public class JScrollPaneProducer extends CPanelComponentProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public JScrollPaneProducer()
	{
		name = "JScrollPane";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel)
	{
		return buildChildren(node, dialog, panel, new JScrollPane());
	}

	/**
	 * The constraint is ignored; with several children each replaces the view before it, so only
	 * the last stays shown.
	 */
	protected void place(JComponent container, JComponent child, String constraint)
	{
		((JScrollPane)container).setViewportView(child);
	}
}
