/*
 * Maps "JPanel" to a container whose layout the node's "layout" number picks, then fills it
 * through buildChildren, so each child is built, registered by name and field number, and placed
 * by its constraint.
 */
package candle.kjr.panel;

import candle.kjr.trace.Unit;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Builds a JPanel with the layout the "layout" attribute numbers (the CPanelDialog layout
 * numbers, flow by default) and its children in it.
 */
public class JPanelProducer extends CPanelComponentProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public JPanelProducer()
	{
		name = "JPanel";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel)
	{
		JPanel jp = new JPanel();
		// An absent attribute and a number matching no case both give flow; a non-numeric value
		// makes Integer.parseInt throw.
		switch (intAttribute(node, "layout", CPanelDialog.FLOW_LAYOUT))
		{
			case CPanelDialog.BORDER_LAYOUT:
				jp.setLayout(new BorderLayout());
				break;
			case CPanelDialog.CARD_LAYOUT:
				jp.setLayout(new CardLayout());
				break;
			case CPanelDialog.GRID_LAYOUT:
				// Rows 0 with columns 1 gives one column growing by rows: three children make a
				// three-row, one-column grid.
				jp.setLayout(new GridLayout(intAttribute(node, "rows", 0), intAttribute(node, "columns", 1)));
				break;
			case CPanelDialog.GRID_BAG_LAYOUT:
				jp.setLayout(new GridBagLayout());
				break;
			default:
				jp.setLayout(new FlowLayout());
		}
		// The layout must be set first, because place checks for GridBagLayout to honour
		// "remainder".
		return buildChildren(node, dialog, panel, jp);
	}
}
