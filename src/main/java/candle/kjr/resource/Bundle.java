package candle.kjr.resource;

import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelGroup;
import candle.kjr.trace.Unit;
import candle.kjr.util.MnemonicString;
import candle.kjr.util.Versioned;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.awt.Image;
import java.awt.Toolkit;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * A user-visible service bundle.
 *
 * Wraps a java.util.ResourceBundle for a package and locale and loads resources
 * through the registered resource loaders.
*/

public class Bundle implements Versioned
{
	private ResourceBundle bundle;
	private String id;
	private String resourceBase;
	private Vector loaders;

	/* UID that should change when this class is updated in such a way
	 *  that it is no longer compatible with previously serialized versions
	 */
	static final long serialVersionUID = 0x40000;
	static Unit unit = null;
	
	/**
	 * Construct a new Bundle
	 * 
	 *  @param id the id used to register this Bundle with the BundleManager
	 *  @param baseName the class name of the java.util.ResourceBundle that is acting as this Bundle's service
	 *  @param locale the locale of the java.util.ResourceBundle, or null for the default locale
	 *  @param resourceBase the package path to the resources this Bundle is associated with
	*/
	
	public Bundle(String id, String baseName, Locale locale, String resourceBase)
	{
		super();
		// With no explicit id, the bundle is registered under its base name.
		if (id == null) id = baseName;
		this.id = id;
		if (resourceBase == null && baseName != null)
		{
			// If resourceBase not set by caller, then infer it from baseName
			int lastPeriod = baseName.lastIndexOf('.');
			// For example "a.b.Res" gives "a/b", and a name with no period gives "".
			resourceBase = lastPeriod >= 0 ? baseName.substring(0,lastPeriod).replace('.','/') : "";
		}
		this.resourceBase = resourceBase;
		this.loaders = new Vector();
		try {
			if (locale != null)
			{
				this.bundle = ResourceBundle.getBundle(baseName, locale);
			} else
			{
				this.bundle = ResourceBundle.getBundle(baseName);
			}
		} catch (MissingResourceException mre) {};
	}
	
	/**
	 * Construct a new Bundle
	 * 
	 *  @param id the id used to register this Bundle with the BundleManager
	 *  @param baseName the class name of the java.util.ResourceBundle that is acting as this Bundle's service   
	 *  @param locale the locale of the java.util.ResourceBundle, or null for the default locale
	 *   
	*/
	
	public Bundle(String id, String baseName, Locale locale)
	{
		this(id, baseName, locale,null);
	}

	/**
	 * Construct a new Bundle
	 * 
	 *  @param baseName the class name of the java.util.ResourceBundle that is acting as this Bundle's service
	 *       
	*/
	
	public Bundle(String baseName, Locale locale)
	{
		this(null, baseName, locale, null);
	}


	/**
	 * Construct a new Bundle
	 * 
	 *  @param baseName the class name of the java.util.ResourceBundle that is acting as this Bundle's service   
	 *  @param resourceBase the package path to the resources this Bundle is associated with
	 *   
	*/
	
	public Bundle(String baseName, String resourceBase)
	{
		this(null, baseName, null, resourceBase);
	}

	/**
	 * Construct a new Bundle
	 * 
	 *  @param baseName the class name of the java.util.ResourceBundle that is acting as this Bundle's service       
	 *   
	*/
	
	public Bundle(String baseName)
	{
		this(null, baseName, null,null);
	}


	public void addResourceLoader(ResourceLoaderPeer loader)
	{
		// Add a loader to the resource loader collection
		if (loader != null) this.loaders.addElement(loader);
	}


	/**
	* Compares the specified version with the version of the underlying resource bundle.
	* If the underlying resource bundle is not Versioned, -1 is returned.
	*
	* @param aVersion specified version being compared
	* @return the comparison result of the underlying resource bundle, or -1
	*/

	public int compareVersion(Object aVersion)
	{
		if (this.bundle instanceof Versioned)
			return ((Versioned)this.bundle).compareVersion(aVersion);
		else
			return -1;
	}
	
	/**
	 * @return id
	 */
	public String getId()
	{
		return this.id;
	}
	
	public Image getImage(String imageName)
	{
		// Search the resource loaders for the desired image
		Image retVal = null;
		// Get the resource
		Object resource = this.getObject(imageName);
		try {
			// Loaders receive the resource value, not the key.
			retVal = (Image)this.loadResource(resource,Image.class);
		} catch (Exception e) {};

		// Never returns null. Failure falls back to the toolkit image for an empty name.
		return retVal != null ? retVal : Toolkit.getDefaultToolkit().getImage(""); // Harmless image - should not generate error
	}

	/**
	* Returns the mnemonic of the MnemonicString stored under the key.
	* @param key - The key for the MnemonicString
	* @return the mnemonic, or 0 if the resource is not a MnemonicString
	*/
	public int getMnemonic(String key)
	{
		// Get the resource
		int retVal = 0;
		Object resource = this.getObject(key);
		if (resource instanceof MnemonicString)
		{
			retVal = ((MnemonicString)resource).getMnemonic();
		}
		return retVal;
	}

	public MnemonicString getMnemonicString(String key)
	{
		// Get the resource
		MnemonicString retVal = null;
		Object resource = this.getObject(key);
		// Never returns null. A missing or non-mnemonic resource gives a single-space
		// MnemonicString.
		if (resource instanceof MnemonicString) retVal = (MnemonicString)resource;
		else retVal = new MnemonicString(" ");

		return retVal;
	}
	
	public Object getObject(String key)
	{
		// Get the value associated with the key
		Object retVal = null;
		if (this.bundle != null)
		{
			try {
				// A missing key gives null instead of an exception.
				retVal = this.bundle.getObject(key);
			} catch (MissingResourceException mre) {};
		}
		return retVal;
	}
	
	public CPanel getPanel(String key, Hashtable context, boolean editable)
	{
		// Get the desired data by using the registered resource loaders
		CPanel retVal = null;
		// Get the resource
		Object resource = this.getObject(key);
		// Loaders for this form get the resource, the context and the editable flag at positions
		// 0, 1 and 2, in that order.
		Array triple = new Array(3);
		triple.put(0,resource);
		triple.put(1,context);
		triple.put(2,new Boolean(editable));
		try {
			retVal = (CPanel)this.loadResource(triple, CPanel.class);
		} catch (Exception e) {};

		return retVal;

	}
	
	public CPanel getPanel(String key, boolean editable)
	{
		// Get the desired data by using the registered resource loaders
		CPanel retVal = null;
		// Get the resource
		Object resource = this.getObject(key);
		try {
			// Two-part form without a context: the resource, then the editable flag.
			retVal = (CPanel)this.loadResource(new Pair(resource,new Boolean(editable)), CPanel.class);
		} catch (Exception e) {};

		return retVal;
	}
	
	public CPanelGroup getPanelGroup(String key, boolean editable)
	{
		// Build the group from the array of panel names stored under the key
		CPanelGroup retVal = null;
		// Get the resource
		Object resource = this.getObject(key);
		try {
			// The resource must be an Object[] of panel names. A wrong type, a missing key or an
			// unknown panel name all yield null.
			retVal = new CPanelGroup(this, (Object[])resource, editable);
		} catch (Exception e) {};

		return retVal;
	}
	
	public String getResourceBase()
	{
		return this.resourceBase;
	}


	public String getString(String key, Object[] args)
	{
		// Get the desired string and format it according to the values of args
		//   using MessageFormat.format()
		String value = this.getString(key);
		// An empty or missing string is returned without formatting. A malformed pattern leaves
		// the unformatted string.
		if (!value.equals(""))
		{	
			try {
				value = MessageFormat.format(value, args);
			} catch (IllegalArgumentException iae) {};
		}
		return value;
	}
	
	public String getString(String key, Object arg0, Object arg1, Object arg2, Object arg3)
	{
		// Get the desired string and format it according to the values of the
		//   arguments using MessageFormat.format()
		return this.getString(key, new Object[]{arg0 != null ? arg0 : "", arg1 != null ? arg1 : "", arg2 != null ? arg2 : "", arg3 != null ? arg3 : ""} );
	}
	
	public String getString(String key, Object arg0, Object arg1, Object arg2)
	{
		// Get the desired string and format it according to the values of the
		//   arguments using MessageFormat.format()
		return this.getString(key, new Object[]{arg0 != null ? arg0 : "", arg1 != null ? arg1 : "", arg2 != null ? arg2 : ""} );
	}
	
	public String getString(String key, Object arg0, Object arg1)
	{
		// Get the desired string and format it according to the values of the
		//   arguments using MessageFormat.format()
		return this.getString(key, new Object[]{arg0 != null ? arg0 : "", arg1 != null ? arg1 : ""} );
	}

	
	public String getString(String key, Object arg0)
	{
		// Get the desired string and format it according to the values of the
		//   arguments using MessageFormat.format()
		return this.getString(key, new Object[]{arg0 != null ? arg0 : ""} );
	}
	
	public String getString(String key)
	{
		// Get the string value of the resource, or "" if there is none
		String value = "";
		Object object = this.getObject(key);
		if (object != null)
		{
			value = object.toString();
		}
		return value;
	}
	
	/**
	* Return the version associated with the tables.
	* This is -1 when the underlying resource bundle is not Versioned.
	* @return version
	*/
	
	public Object getVersion()
	{
		if (this.bundle instanceof Versioned)
			return ((Versioned)this.bundle).getVersion();
		else
			return new Integer(-1);
	}
	
	/**
	 * Asks each resource loader in turn until one returns a non-null result.
	 */
	public Object loadResource(Object resource, Class resourceType)
	{
		Object retVal = null;
		Enumeration e = this.loaders.elements();
		boolean done = false;
		while(!done && e.hasMoreElements())
		{
			ResourceLoaderPeer loader = (ResourceLoaderPeer)e.nextElement();
			retVal = loader.load(this, resource, resourceType);
			if (retVal != null) done = true;
		}
		return retVal;
		
	}
	
}
