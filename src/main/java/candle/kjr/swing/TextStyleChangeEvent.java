package candle.kjr.swing;

import candle.kjr.trace.Unit;

import java.util.EventObject;

/**
 * A change of a TextStylePane's text style; the source is the pane.
 */
public class TextStyleChangeEvent extends EventObject
{
	static final long serialVersionUID = 0x40000;
	static Unit unit = null;

	public TextStyleChangeEvent(Object source)
	{
		super(source);
	}
}
