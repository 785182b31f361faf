package candle.kjr.util;

import candle.kjr.trace.Unit;

/**
 * Thrown for an illegal affinity string specification.
 */
public class AffinityException extends Exception
{
	static final long serialVersionUID = 0x40000;
	static Unit unit = null;

	public AffinityException(String message)
	{
		super(message);
	}
}
