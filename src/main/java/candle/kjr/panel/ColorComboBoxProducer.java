/*
 * Maps the type key "ColorComboBox" to a new ColorComboBox; no node attribute is read and child
 * windows are never built, so "items" has no effect here.
 */
package candle.kjr.panel;

import candle.kjr.trace.Unit;
import candle.kjr.swing.ColorComboBox;

import javax.swing.JComponent;

/**
 * Builds a ColorComboBox.
 */
public class ColorComboBoxProducer extends CPanelComponentProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public ColorComboBoxProducer()
	{
		name = "ColorComboBox";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel)
	{
		return new ColorComboBox();
	}
}
