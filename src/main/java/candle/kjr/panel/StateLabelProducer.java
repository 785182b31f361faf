package candle.kjr.panel;

import candle.kjr.trace.Unit;

/**
 * Builds a state label, a JLabel showing the "text" attribute.
 */
public class StateLabelProducer extends JLabelProducer
{
	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	public StateLabelProducer()
	{
		name = "StateLabel";
	}
}
