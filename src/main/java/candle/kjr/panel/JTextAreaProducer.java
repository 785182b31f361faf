/*
 * Maps "JTextArea" to a text area with no length cap, unlike FixedLengthTextAreaProducer, which
 * uses fixedLengthDocument.
 */
package candle.kjr.panel;

import candle.kjr.trace.Unit;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 * Builds a JTextArea from the "text", "rows" and "columns" attributes.
 */
public class JTextAreaProducer extends CPanelComponentProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public JTextAreaProducer()
	{
		name = "JTextArea";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel)
	{
		// Missing rows or columns give 0, leaving the size to the content and the layout.
		return new JTextArea(node.getAttribute("text"), intAttribute(node, "rows", 0), intAttribute(node, "columns", 0));
	}
}
