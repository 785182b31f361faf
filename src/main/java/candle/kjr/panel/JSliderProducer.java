/*
 * Maps "JSlider" to a slider built from "min", "max" and "value", which default to 0, 100 and 50.
 */
package candle.kjr.panel;

import candle.kjr.trace.Unit;

import javax.swing.JComponent;
import javax.swing.JSlider;

/**
 * Builds a JSlider from the "min", "max" and "value" attributes.
 */
public class JSliderProducer extends CPanelComponentProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public JSliderProducer()
	{
		name = "JSlider";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel)
	{
		// JSlider throws IllegalArgumentException unless min <= value <= max, so for example
		// min="10" with no "value" fails only if max is below 50.
		return new JSlider(intAttribute(node, "min", 0), intAttribute(node, "max", 100), intAttribute(node, "value", 50));
	}
}
