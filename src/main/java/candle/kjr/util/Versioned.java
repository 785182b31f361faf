package candle.kjr.util;

/**
 * An object that carries a version and compares it with another.
 */
public interface Versioned
{
	/**
	 * @return how the version compares with the given one
	 */
	public int compareVersion(Object aVersion);

	public Object getVersion();
}
