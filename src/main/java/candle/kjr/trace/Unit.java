package candle.kjr.trace;

/**
 * The trace unit each class holds as "static Unit unit = null".
 */
public class Unit
{
}
