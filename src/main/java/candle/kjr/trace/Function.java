package candle.kjr.trace;

/**
 * Trace output of a function.
 */
public class Function
{
	static Unit unit = null;

	/**
	 * Writes the line to System.err. Static, so a caller may call it through a null reference.
	 */
	public static void print(String line)
	{
		System.err.println(line);
	}
}
