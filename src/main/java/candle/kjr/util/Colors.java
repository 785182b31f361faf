package candle.kjr.util;

import candle.kjr.trace.Unit;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Colours taken from the look and feel.
 */
public class Colors
{
	static Unit unit = null;

	/**
	 * @return the look and feel's titled-border text colour
	 */
	public static Color borderTextForeground()
	{
		return UIManager.getColor("TitledBorder.titleColor");
	}
}
