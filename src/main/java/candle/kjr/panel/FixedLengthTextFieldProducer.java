/*
 * Maps "FixedLengthTextField" to a JTextField on fixedLengthDocument, so with length="8" pasting
 * twelve characters into an empty field keeps only the first eight.
 */
package candle.kjr.panel;

import candle.kjr.trace.Unit;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Builds a JTextField that accepts no more than "length" characters.
 */
public class FixedLengthTextFieldProducer extends CPanelComponentProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public FixedLengthTextFieldProducer()
	{
		name = "FixedLengthTextField";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel)
	{
		// Columns default to 0, leaving the width to the text and the layout.
		return new JTextField(fixedLengthDocument(node), node.getAttribute("text"), intAttribute(node, "columns", 0));
	}
}
