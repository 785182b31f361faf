/*
 * Maps the type key "DownArrowButton" to a south-pointing arrow button; build reads no node
 * attribute and never calls buildChildren, so a node's text or child windows have no effect.
 */
package candle.kjr.panel;

import candle.kjr.trace.Unit;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Builds a BasicArrowButton pointing down (south).
 */
public class DownArrowButtonProducer extends CPanelComponentProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public DownArrowButtonProducer()
	{
		name = "DownArrowButton";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel)
	{
		return new BasicArrowButton(SwingConstants.SOUTH);
	}
}
