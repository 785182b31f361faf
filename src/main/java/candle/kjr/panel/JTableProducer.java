package candle.kjr.panel;

import candle.kjr.trace.Unit;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Builds a JTable whose column names are the "items" attribute's entries, with "rows" empty rows.
 */
public class JTableProducer extends CPanelComponentProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public JTableProducer()
	{
		name = "JTable";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel)
	{
		return new JTable(new DefaultTableModel(items(node), intAttribute(node, "rows", 0)));
	}
}
