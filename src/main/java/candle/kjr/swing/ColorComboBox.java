package candle.kjr.swing;

import candle.kjr.trace.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A combo box of the java.awt.Color constants, each drawn as a swatch of its colour.
 */
public class ColorComboBox extends JComboBox
{
	static Unit unit = null;

	public ColorComboBox()
	{
		super(new Color[] { Color.black, Color.blue, Color.cyan, Color.darkGray, Color.gray,
			Color.green, Color.lightGray, Color.magenta, Color.orange, Color.pink, Color.red,
			Color.white, Color.yellow });
		setRenderer(new DefaultListCellRenderer()
		{
			Color color;

			public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus)
			{
				super.getListCellRendererComponent(list, " ", index, isSelected, cellHasFocus);
				color = (Color)value;
				setBackground(color);
				return this;
			}

			/** The closed box sets its own background, so the swatch is painted over it. */
			protected void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				g.setColor(color);
				g.fillRect(2, 2, getWidth() - 4, getHeight() - 4);
			}
		});
	}
}
