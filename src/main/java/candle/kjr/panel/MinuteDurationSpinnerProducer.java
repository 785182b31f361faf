/*
 * Maps "MinuteDurationSpinner" to a DurationSpinner built with 60 rather than
 * DurationSpinnerProducer's 1; no node attribute or child window is read.
 */
package candle.kjr.panel;

import candle.kjr.trace.Unit;
import candle.kjr.swing.DurationSpinner;

import javax.swing.JComponent;

/**
 * Builds a DurationSpinner that counts minutes.
 */
public class MinuteDurationSpinnerProducer extends CPanelComponentProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public MinuteDurationSpinnerProducer()
	{
		name = "MinuteDurationSpinner";
	}

	public JComponent build(CPanelTreeNode node, CPanelDialog dialog, boolean first, CPanel panel)
	{
		return new DurationSpinner(60);
	}
}
