package candle.kjr.panel;

import candle.kjr.trace.Unit;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The catch-all producer: builds the window type as a JComponent class name, with its
 * children in it, or else a JLabel naming the unknown type.
 */
public class JUnknownProducer extends CPanelComponentProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public JUnknownProducer()
	{
		name = "JUnknown";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel)
	{
		try
		{
			return buildChildren(node, dialog, panel,
				(JComponent)new CPanelClassLoader().loadClass(node.getWindowType(), true).newInstance());
		}
		catch (Exception e)
		{
			return new JLabel(node.getWindowType());
		}
	}
}
