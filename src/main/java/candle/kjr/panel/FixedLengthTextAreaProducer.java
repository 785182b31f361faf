/*
 * Maps "FixedLengthTextArea" to a JTextArea backed by fixedLengthDocument, so the "length"
 * attribute caps typed and pasted text; with no "length" the cap is Integer.MAX_VALUE.
 */
package candle.kjr.panel;

import candle.kjr.trace.Unit;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 * Builds a JTextArea that accepts no more than "length" characters.
 */
public class FixedLengthTextAreaProducer extends CPanelComponentProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public FixedLengthTextAreaProducer()
	{
		name = "FixedLengthTextArea";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel)
	{
		// The initial "text" also goes through the capped document, so text longer than "length"
		// is cut.
		return new JTextArea(fixedLengthDocument(node), node.getAttribute("text"), intAttribute(node, "rows", 0), intAttribute(node, "columns", 0));
	}
}
