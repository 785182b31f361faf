package candle.kjr.swing;

import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the names and values of Pairs in a two-column table, the values editable when asked.
 * OK writes the values back into the Pairs; Cancel leaves them as they were.
 */
public class NamedValueEditorDialog extends BaseDialog
{
	private Array namedValues;
	private JTable table;
	static Unit unit = null;

/**
 * @param namedValues	Pairs (String name, Object value); OK sets their second.
 * @param editable		whether the values can be edited.
 */
public NamedValueEditorDialog(Frame owner, boolean modal, String title, String nameHeader, String valueHeader, Array namedValues, final boolean editable) {
	super(owner, modal);
	this.namedValues = namedValues;
	setTitle(title);
	Bundle bundle = KjrBundle.getBundle();

	DefaultTableModel model = new DefaultTableModel(new Object[] { nameHeader, valueHeader }, 0) {
		public boolean isCellEditable(int row, int column) {
			return editable && column == 1;
		}
	};
	for (int i = 0; i < namedValues.size(); i++) {
		Pair nv = (Pair)namedValues.at(i);
		model.addRow(new Object[] { nv.first, nv.second });
	}
	table = new JTable(model);

	JButton ok = new JButton(bundle.getString("KJR030"));
	ok.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			NamedValueEditorDialog.this.ok_actionPerformed(e);
		}
	});
	JButton cancel = new JButton(bundle.getString("KJR020"));
	cancel.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			close(CANCEL);
		}
	});
	addControl(ok);
	addControl(cancel);
	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	buttonPanel.add(ok);
	buttonPanel.add(cancel);

	getContentPane().setLayout(new BorderLayout());
	getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
	getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	pack();
	setLocationRelativeTo(owner);
}
private void ok_actionPerformed(ActionEvent e) {
	// A value still being typed is kept.
	if (table.isEditing()) {
		table.getCellEditor().stopCellEditing();
	}
	for (int i = 0; i < namedValues.size(); i++) {
		((Pair)namedValues.at(i)).second = table.getValueAt(i, 1);
	}
	close(OK);
}
}
