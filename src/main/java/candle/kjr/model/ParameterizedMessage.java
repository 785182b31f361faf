package candle.kjr.model;

import com.objectspace.jgl.Array;

/**
 * A message whose pattern takes parameters. The calling program implements it.
 */
public interface ParameterizedMessage
{
	/**
	 * @return the name shown in the message list
	 */
	public String getName();

	/**
	 * @return a MessageFormat pattern
	 */
	public String getPattern();

	/**
	 * @return Pairs (String name, Object value)
	 */
	public Array getParameters();
}
