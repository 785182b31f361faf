/*
 * Maps the type key "ForwardArrowButton" to an east-pointing arrow button; build reads no node
 * attribute and never calls buildChildren, so a node's text or child windows have no effect.
 */
package candle.kjr.panel;

import candle.kjr.trace.Unit;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Builds a BasicArrowButton pointing forward (east).
 */
public class ForwardArrowButtonProducer extends CPanelComponentProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public ForwardArrowButtonProducer()
	{
		name = "ForwardArrowButton";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel)
	{
		return new BasicArrowButton(SwingConstants.EAST);
	}
}
