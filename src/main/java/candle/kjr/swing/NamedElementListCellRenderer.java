/*
 * Lets a JList show a ParameterizedMessage by its name: the message is swapped for getName() and
 * then drawn as plain text.
 */
package candle.kjr.swing;

import candle.kjr.model.ParameterizedMessage;
import candle.kjr.trace.Unit;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Draws a ParameterizedMessage in a list by its name.
 */
public class NamedElementListCellRenderer extends DefaultListCellRenderer
{
	static Unit unit = null;

public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	// Any other value, null included, goes to the default renderer unchanged.
	if (value instanceof ParameterizedMessage) {
		value = ((ParameterizedMessage)value).getName();
	}
	return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
}
}
