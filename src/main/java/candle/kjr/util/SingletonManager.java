package candle.kjr.util;

import candle.kjr.trace.Unit;

import java.util.Vector;

/**
 * Keeps a reference to each singleton it is given, so the singletons live as long as the program.
 */
public class SingletonManager
{
	private static Vector singletons = new Vector();

	static Unit unit = null;

	public static void add(Object singleton)
	{
		singletons.addElement(singleton);
	}
}
