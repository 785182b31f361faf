package candle.kjr.swing;

import candle.kjr.trace.Unit;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A spinner that counts a duration in whole units, such as seconds or minutes; the duration is
 * read and set in seconds.
 */
public class DurationSpinner extends JSpinner
{
	private int unitSeconds;

	static Unit unit = null;

	/**
	 * @param unitSeconds the seconds in one unit the spinner counts
	 */
	public DurationSpinner(int unitSeconds)
	{
		super(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
		this.unitSeconds = unitSeconds;
	}

	/**
	 * @return the duration in seconds
	 */
	public int getDuration()
	{
		return ((Number)getValue()).intValue() * unitSeconds;
	}

	/**
	 * Shows the duration in whole units; a part of a unit is dropped.
	 * @param seconds the duration in seconds
	 */
	public void setDuration(int seconds)
	{
		setValue(new Integer(seconds / unitSeconds));
	}
}
