package candle.kjr.resource;

import candle.kjr.trace.Unit;
import candle.kjr.util.SingletonManager;

import com.objectspace.jgl.Pair;

import java.awt.Image;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Manage the set of user-visible services.
 *
 * The constructor for this class should never be called; all methods are static.
*/

public class BundleManager
{
	private static Hashtable bundles;
	private static BundleManager self;
	private static Locale currentLocale;
	
	/**
	 * Creating the single instance here registers it with SingletonManager as soon as the class
	 * loads.
	 */
	static
	{
		// Initialize cache of Bundles
		bundles = new Hashtable();
		// This forces the class to be loaded when referenced and sets up the clean up structure
		self = new BundleManager();
	}

	/* UID that should change when this class is updated in such a way
	 *  that it is no longer compatible with previously serialized versions
	 */
	static final long serialVersionUID = 0x40000;
	static Unit unit = null;

	
	/**
	 * Constructor that is private so no instances of this class can be created.
	 * By making this private, this class can never be extended either. 
	 */
	private BundleManager()
	{
		// Add self to singleton list for clean up
		SingletonManager.add(this);
	}

	/**
	 * Add a Bundle to the collection of registered Bundles
	 * Once a Bundle has been registered, it can be retrieved by getBundle using the
	 * assigned id. 
	 * 
	 *  @param bundle the Bundle to be registered 
	*/
	public static void addBundle(Bundle bundle)
	{
		// Add entry to registered Bundles
		String id = null;
		// The first bundle registered under an id wins, and later ones with the same id are
		// silently ignored. A null id makes the Hashtable lookup throw.
		if (bundle != null)
		{
			// Get id of bundle
			id = bundle.getId();
			// Only add if it does not already exist
			if (bundles.get(id) == null)
			{
				bundles.put(id, bundle);
			}
		} else
		{
			throw new NullPointerException("Required parameter 'bundle' is null");
		}
	}
	
	/**
	 * Return the Bundle registered with the given id
	 * @param id the id used for registration
	 */
	public static Bundle getBundle(String id)
	{
		// Return the bundle with the given id
		return (Bundle)bundles.get(id);
	}
	
	public static Locale getCurrentLocale()
	{
		if (currentLocale == null)
		{
			// Default to Locale for OS
			currentLocale = Locale.getDefault();
		}
		return currentLocale;
	}
	
	public static Image getImage(String key)
	{
		// Search registered Bundles for key
		Image retVal = null;
		Pair pair = splitId(key);
		if (pair != null)
		{
			retVal = ((Bundle)pair.first).getImage((String)pair.second);
		}

		return retVal;
	}

	/**
	 * Unlike Bundle.getString, these return null rather than "" when the prefix names no
	 * registered bundle.
	 */
	public static String getString(String key, Object[] args)
	{
		// Search registered Bundles for key
		String retVal = null;
		Pair pair = splitId(key);
		if (pair != null)
		{
			retVal = ((Bundle)pair.first).getString((String)pair.second, args);
		}

		return retVal;
	}

	public static String getString(String key, Object arg0, Object arg1, Object arg2, Object arg3)
	{
		// Search registered Bundles for key
		String retVal = null;
		Pair pair = splitId(key);
		if (pair != null)
		{
			retVal = ((Bundle)pair.first).getString((String)pair.second, arg0, arg1, arg2, arg3);
		}

		return retVal;
	}

	public static String getString(String key, Object arg0, Object arg1, Object arg2)
	{
		// Search registered Bundles for key
		String retVal = null;
		Pair pair = splitId(key);
		if (pair != null)
		{
			retVal = ((Bundle)pair.first).getString((String)pair.second, arg0, arg1, arg2);
		}

		return retVal;
	}

	public static String getString(String key, Object arg0, Object arg1)
	{
		// Search registered Bundles for key
		String retVal = null;
		Pair pair = splitId(key);
		if (pair != null)
		{
			retVal = ((Bundle)pair.first).getString((String)pair.second, arg0, arg1);
		}

		return retVal;
	}
	
	public static String getString(String key, Object arg0)
	{
		// Search registered Bundles for key
		String retVal = null;
		Pair pair = splitId(key);
		if (pair != null)
		{
			retVal = ((Bundle)pair.first).getString((String)pair.second, arg0);
		}

		return retVal;
	}
	
	public static String getString(String key)
	{
		// Search registered Bundles for key
		String retVal = null;
		Pair pair = splitId(key);
		if (pair != null)
		{
			retVal = ((Bundle)pair.first).getString((String)pair.second);
		}

		return retVal;
	}

	public static void setCurrentLocale(Locale loc)
	{
		currentLocale = loc;
	}

	/**
	 * Splits at the first colon. For example "fw:KEY" gives id "kfw" and key "KEY", "ABC:x" gives
	 * "abc" and "x", and "KEY" with no colon gives "kfw" and "KEY". Only a two-character prefix
	 * gets the leading "k". Returns null when no bundle has that id. A null key throws.
	 */
	public static Pair splitId(String key)
	{
		// Get prefix which will indicate the desired bundle
		String id = null;
		String localKey = null;
		Pair retVal = null;
		Bundle bundle = null;
		int ix = key.indexOf(':');
		if (ix != -1)
		{
			id = key.substring(0, ix).toLowerCase();
			// Only a prefix of exactly two characters is widened. One- and three-character
			// prefixes are used as typed, in lower case.
			if (ix ==2)
			{
				// Two-character prefixes get a leading "k"
				id = "k"+id;
			}
			localKey = key.substring(ix+1);
		} else
		{
			// Default to product
			id = "kfw";
			localKey = key;
		}

		bundle = BundleManager.getBundle(id);
		if (bundle != null)
		{
			retVal = new Pair(bundle, localKey);
		}

		return retVal;
	}
}
