package candle.kjr.swing;

import candle.kjr.trace.Unit;

import java.util.EventObject;

/**
 * A change of a CTnOFmComponent's index.
 */
public class CTnOFmComponentEvent extends EventObject
{
	private int index;

	static final long serialVersionUID = 0x40000;
	static Unit unit = null;

	public CTnOFmComponentEvent(Object source, int index)
	{
		super(source);
		this.index = index;
	}

	/**
	 * @return the new index
	 */
	public int getIndex()
	{
		return this.index;
	}
}
