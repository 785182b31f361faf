/*
 * Maps "JTextField" to a text field with no length cap, unlike FixedLengthTextFieldProducer; a
 * missing "columns" gives 0, leaving the width to text and layout.
 */
package candle.kjr.panel;

import candle.kjr.trace.Unit;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Builds a JTextField from the "text" and "columns" attributes.
 */
public class JTextFieldProducer extends CPanelComponentProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public JTextFieldProducer()
	{
		name = "JTextField";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel)
	{
		return new JTextField(node.getAttribute("text"), intAttribute(node, "columns", 0));
	}
}
