package candle.kjr.help;

import candle.kjr.JR_AppContext;
import candle.kjr.trace.Unit;
import candle.kjr.util.Affinity;
import candle.kjr.util.AffinityException;
import candle.kjr.util.PropertiesLoader;

import java.applet.Applet;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

/**
 * Maps help IDs and attribute masks to help URLs and text. All state is static and cached per
 * product name.
 */
public class HelpManager {

	// these constants are the loader modes supported
	private final static String APPLICATION_MODE = ".application";
	private final static String BROWSER_MODE = ".browser";

	// used to determine an affinity's product
	private static Properties appMap = null;

	private static final String DEFAULT_BROWSER = "default";

	private static final String INTERNAL_BROWSER = "internal";

	private static final String ANCHOR_SUFFIX = ".anchor";

	// "file:/" before a Windows path ("file:/C:\dir"); where paths start with "/" it is "file://",
	// so the URL reads "file:///dir/..." and names no host.
	private static final String FILE_PREFIX = File.separatorChar == '/' ? "file://" : "file:/";

	private static final String FILE_PROTOCOL = "file:";

	private static final String HTTP_PROTOCOL = "http:";

	// used to name the attribute property base
	private final static String helpAttributePropertiesFile = "help_attribute.properties";

	// used to find the attribute help strings
	private static Hashtable attrTable = null;

	// used to find the attribute group help strings
	private static Hashtable attrTextTable = null;

	private static final String LOADER_SUFFIX = ".loader";

	// used to name the properties file path + name
	private final static String helpPropertiesFile = "help.properties";

	// used to name the properties file path + name
	private final static String productPropertiesFile = "products.properties";

	// used to name the properties path
	private final static String frameworkPropertiesPath = "candle/fw"
			+ "/properties";

	// used to name the properties path
	private final static String helpPropertiesPath = "/properties";

	// used to name the base help path
	private final static String packagesBase = "candle/";

	// used to name the help content path
	private final static String helpResourcesPath = "/resources"
			+ "/help";

	private final static String PAGE_SUFFIX = ".page";

	private static Hashtable packages = null;

	private static Properties htmlPages = null;

	private static String currentDirName = null;

	private static URL codeBase = null;

	private static Applet applet = null;

	private static HelpLoader _loader = null;

	private static HelpLoader _browser = null;

	private static String loaderMode = null;

	private static boolean isApplication = true;

	private static Properties productProps = null;

	static Unit unit = null;

	/**
	 * For a given mask in the attribute group, return the attribute text<BR>
	 * from the help properties bundle.
	 * 
	 * @param mask
	 * @param topicname
	 * @return String
	 */
	public static String attributeHelpString(String mask, String topicname) {
		// topicname must contain a '.', or the array size below is negative. "Disk.Free" splits
		// into group "Disk" and attribute "Free".
		int ipos = topicname.indexOf(".");
		int topiclen = topicname.length();

		char[] group = new char[ipos];
		topicname.getChars(0, ipos, group, 0);
		String gstr = new String(group);

		char[] attr = new char[topiclen - (ipos + 1)];
		topicname.getChars(ipos + 1, topiclen, attr, 0);
		String str = new String(attr);
		return helpString(mask, gstr, str);

	}

	/**
	 * For a given mask in the attribute group, return the attribute URL<BR>
	 * from the help properties bundle.
	 * 
	 * @param mask
	 * @param topicname
	 * @return String
	 */
	public static String attributeURL(String mask, String topicname) {
		Affinity a = null;
		try {
			a = new Affinity(mask);
		} catch (AffinityException e) {
			return null;
		}
		// Clearing features and versions makes masks that differ only in those resolve to the same
		// product key.
		a.clearAllFeatures();
		a.clearAllVersions();
		if (appMap == null) {
			PropertiesLoader ploader = new PropertiesLoader();
			appMap = ploader.getProperties(frameworkPropertiesPath,
					productPropertiesFile);
		}

		// Unmapped masks fall back to "fw", and "kfw" is treated as "fw" too.
		String appName = appMap.getProperty("mask." + a.toString(), "fw");
		if (appName.equals("kfw"))
			appName = "fw";
		Properties attrMap = null;
		if (attrTable == null) {
			attrTable = new Hashtable();
		}
		if ((attrMap = (Properties) attrTable.get(appName)) == null) {
			PropertiesLoader ploader = new PropertiesLoader();
			attrMap = ploader.getProperties(packagesBase + appName
					+ helpPropertiesPath, helpAttributePropertiesFile);

			// An empty map is cached for a missing file, so the load is not retried for that
			// product.
			if (attrMap == null) {
				attrMap = new java.util.Properties();
			}
			attrTable.put(appName, attrMap);
		}

		String value = attrMap.getProperty(topicname, null);

		if (value != null) {
			value = baseURL(appName) + value;
		} else {
			// If mapping is not found, predict
			// help subdir and anchor names:
			// using attr_, appended with component,
			// followed by .htm#, (case specific for
			// attribute)
			int ipos = topicname.indexOf(".");
			int topiclen = topicname.length();

			char[] group = new char[ipos];
			topicname.getChars(0, ipos, group, 0);
			String gstr = new String(group);

			char[] attr = new char[topiclen - (ipos + 1)];
			topicname.getChars(ipos + 1, topiclen, attr, 0);
			String astr = new String(attr);

			value = baseURL(appName) + "attr_" + gstr.toLowerCase()
					+ ".htm#" + astr.toUpperCase();
		}
		return value;
	}

	/**
	 * Return the URL path to the help content given the application name.
	 * 
	 * @param sAppName
	 *            the application name
	 * 
	 * @return String
	 */
	private static String baseURL(String sAppName) {
		String result = null;
		// Uses currentDirName or codeBase, so initialize() must have run first. The result ends
		// with "/" so a page name can be appended.
		if (applet == null) {
			result = FILE_PREFIX + currentDirName + "/" + "candle" + "/"
					+ sAppName + "/" + helpResourcesPath + "/";
		} else {
			result = codeBase.toString() + "/" + "candle" + "/" + sAppName
					+ "/" + helpResourcesPath + "/";
		}
		return result;
	}

	/** Find NL-specific help bundle. */

	private static String getHelpBundle(String url, String bundle) {
		// Locale.toString(), for example "de_DE", names the subdirectory. The original url is kept
		// when no such bundle exists.
		Locale mylocal = Locale.getDefault();
		String lang = mylocal.toString();
		String newurl = url + "/" + lang;
		// check for existence of lang-specific help bundle
		String path = new String(newurl);
		if (path.indexOf(FILE_PROTOCOL) != -1) {
			path = path.substring(path.indexOf(":") + 2);
		}
		File file = new File(path + "/" + bundle);
		if (file.exists()) {
			url = newurl;
		}
		return url;
	}

	/**
	 * Return the HelpLoader instance.
	 * 
	 * @return HelpLoader
	 */
	public HelpLoader getLoader() {
		return HelpManager._loader;
	}

	/**
	 * For a given mask of a resource group, return the group text,<BR>
	 * which is essentially the same as the attribute text, via a<BR>
	 * call to the topic formatter.
	 * 
	 * @param mask
	 * @param groupname
	 * @return String
	 */
	public static String groupHelpString(String mask, String groupname) {
		int ipos = groupname.indexOf(".");

		char[] group = new char[ipos];
		groupname.getChars(0, ipos, group, 0);
		String gstr = new String(group);
		// The group name is both the file selector and the key, so "Disk.Free" looks up "Disk" in
		// attr_Disk.properties.
		return helpString(mask, gstr, gstr);
	}

	/**
	 * For a given mask in a subdirectory of resources,<BR>
	 * return the text, from the actual properties file.
	 * 
	 * @param mask
	 * @param group
	 * @param attribute
	 * @return String
	 */
	private static String helpString(String mask, String group,
			String attribute) {
		Affinity a = null;
		try {
			a = new Affinity(mask);
		} catch (AffinityException e) {
			return null;
		}
		a.clearAllFeatures();
		a.clearAllVersions();
		if (appMap == null) {
			PropertiesLoader ploader = new PropertiesLoader();
			appMap = ploader.getProperties(frameworkPropertiesPath,
					productPropertiesFile);
		}

		String appName = appMap.getProperty("mask." + a.toString(), "fw");
		if (appName == null || appName.equals("kfw"))
			appName = "fw";

		Properties attrMap = null;
		Hashtable attrGroup = null;
		if (attrTextTable == null)
			attrTextTable = new Hashtable();
		if ((attrGroup = (Hashtable) attrTextTable.get(appName)) == null) {
			attrGroup = new Hashtable();
			attrTextTable.put(appName, attrGroup);
		}
		// Text is cached per product and then per group. Missing files become empty maps, so
		// lookups return null.
		if ((attrMap = (Properties) attrGroup.get(group)) == null) {
			PropertiesLoader ploader = new PropertiesLoader();
			String propertiesFileName = "attr_" + group + ".properties";
			String tmppath = packagesBase + appName + helpResourcesPath;
			String propertiesFilePath = getHelpBundle(tmppath, propertiesFileName);
			attrMap = ploader.getProperties(propertiesFilePath, propertiesFileName);

			if (attrMap == null) {
				attrMap = new java.util.Properties();
			}
			attrGroup.put(group, attrMap);
		}

		return attrMap.getProperty(attribute);
	}

	/**
	 * For a given ID, convert to a URL. If absoluteURL is true, return an
	 * absolute URL (with the protocol). Otherwise, return just the relative
	 * path.
	 * 
	 * @param sID
	 * @param absoluteURL
	 * @return String
	 */
	public static String idToURL(String sID, boolean absoluteURL) {
		String result = null;

		// ensure the HelpManager is initialized properly
		initialize();

		// the first three characters of the sID is the component id
		String appName = sID.substring(0, 3);
		if (appName.equals("kfw")) {
			appName = "fw";
		}

		// ensure the properties for the component are loaded
		loadProperties(appName);

		if (htmlPages != null && sID != null) {

			// append the page key to the given ID
			String pageKey = new StringBuffer().append(sID).append(PAGE_SUFFIX)
					.toString();

			// locate the page value for the given page key
			String propertyValue = htmlPages.getProperty(pageKey, result);

			if (propertyValue != null) {
				String anchor = null;
				result = null;
				String baseDir = null;
				// append the anchor suffix to the given ID
				String anchorKey = new StringBuffer().append(sID).append(
						ANCHOR_SUFFIX).toString();

				// locate the anchor value for the given anchor key
				anchor = htmlPages.getProperty(anchorKey, anchor);

				// Page values that already start with "http:" or "file:" are used as given, plus
				// any anchor. The prefix check is case-sensitive.
				if (propertyValue.regionMatches(0, HTTP_PROTOCOL, 0, HTTP_PROTOCOL
						.length())
						|| propertyValue.regionMatches(0, FILE_PROTOCOL, 0,
								FILE_PROTOCOL.length())) {
					if (anchor != null) {
						result = new StringBuffer().append(propertyValue)
								.append("#").append(anchor).toString();
					} else {
						result = propertyValue;
					}
				} else {

					// append the loader suffix using the current mode to the
					// given ID
					String loaderKey = new StringBuffer().append(sID).append(
							loaderMode).append(LOADER_SUFFIX).toString();
					String loaderValue = htmlPages.getProperty(loaderKey);
					// absoluteURL matters only here in application mode. In every other branch,
					// application mode always adds FILE_PREFIX.
					if (loaderValue != null
							&& loaderValue.regionMatches(0, DEFAULT_BROWSER, 0,
									DEFAULT_BROWSER.length())) {
						if (applet == null) {
							if (absoluteURL)
								baseDir = new StringBuffer().append(
										FILE_PREFIX).append(currentDirName)
										.append("/").toString();
							else
								baseDir = new StringBuffer().append(
										currentDirName).append("/")
										.toString();
						} else {
							baseDir = codeBase.toString();
						}
						if (anchor != null) {
							result = new StringBuffer()
									.append(
											getHelpBundle(
													new StringBuffer()
															.append(
																	baseDir)
															.append(
																	packagesBase)
															.append(
																	appName)
															.append(
																	helpResourcesPath)
															.toString(),
													propertyValue))
									.append("/")
									.append(propertyValue)
									.append("#").append(anchor).toString();
						} else {
							result = new StringBuffer().append(
									getHelpBundle(new StringBuffer().append(
											baseDir).append(packagesBase)
											.append(appName).append(
													helpResourcesPath)
											.toString(), propertyValue))
									.append("/").append(propertyValue)
									.toString();
						}
					} else {
						if (applet == null)
							baseDir = new StringBuffer().append(FILE_PREFIX)
									.append(currentDirName).append("/")
									.toString();
						else
							baseDir = codeBase.toString();
						if (anchor != null) {
							result = new StringBuffer()
									.append(
											getHelpBundle(
													new StringBuffer()
															.append(
																	baseDir)
															.append(
																	packagesBase)
															.append(
																	appName)
															.append(
																	helpResourcesPath)
															.toString(),
													propertyValue))
									.append("/")
									.append(propertyValue)
									.append("#").append(anchor).toString();
						} else {
							result = new StringBuffer().append(
									getHelpBundle(new StringBuffer().append(
											baseDir).append(packagesBase)
											.append(appName).append(
													helpResourcesPath)
											.toString(), propertyValue))
									.append("/").append(propertyValue)
									.toString();
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * For a given ID, convert to an absolute URL.
	 * 
	 * @param sID
	 * @return String
	 */
	public static String idToURL(String sID) {
		return idToURL(sID, true);
	}

	/**
	 * Initialize the HelpManager.
	 */
	private static void initialize() {
		if (applet == null) {
			File file = new File("X");
			File fullFilename = new File(file.getAbsolutePath());
			File dirFilename = new File(fullFilename.getParent());
			HelpManager.currentDirName = dirFilename.getPath();
			HelpManager._browser = new DefaultBrowserLoader();
			HelpManager.loaderMode = APPLICATION_MODE;
		} else {
			HelpManager.codeBase = applet.getCodeBase();
			HelpManager._browser = new AppletDocumentLoader();
			HelpManager.loaderMode = BROWSER_MODE;
		}
	}

	/**
	 * Initialize the HelpManager with the given HelpLoader.
	 * 
	 * @param loader
	 */
	public static void initialize(HelpLoader loader) {
		HelpManager._loader = loader;
		HelpManager.applet = JR_AppContext.getApplet();
		HelpManager.initialize();
	}

	/**
	 * Load the properties for the given component ID.
	 * 
	 * @param appName
	 */
	private static void loadProperties(String appName) {
		// The component is marked before loading, so a failed or partial load is not attempted
		// again.
		if (appName == null) {
			return;
		}
		if (HelpManager.packages != null
				&& HelpManager.packages.get(appName) != null) {
			return;
		}
		if (HelpManager.packages == null) {
			HelpManager.packages = new Hashtable();
		}

		HelpManager.packages.put(appName, appName);

		String fullPropertiesPath = packagesBase + appName
				+ helpPropertiesPath;
		PropertiesLoader ploader = new PropertiesLoader();
		// All components share one htmlPages table, so a key loaded later overwrites the same key
		// from an earlier component.
		if (HelpManager.htmlPages != null) {
			Properties newProperties = ploader.getProperties(fullPropertiesPath,
					helpPropertiesFile);

			// an application with no help file adds nothing
			if (newProperties == null) {
				return;
			}
			for (Enumeration names = newProperties.propertyNames(); names
					.hasMoreElements();) {
				String propertyName = (String) names.nextElement();
				String propertyValue = newProperties
						.getProperty(propertyName);
				htmlPages.put(propertyName, propertyValue);
			}
		} else {
			HelpManager.htmlPages = ploader.getProperties(
					fullPropertiesPath, helpPropertiesFile);
		}
	}

	/**
	 * Load the topic for the given ID in the given frame.
	 * 
	 * @param id
	 * @param name
	 */
	public static void loadTopic(String id, String name) {
		String url = null;
		if (HelpManager._loader != null
				&& (url = HelpManager.idToURL(id, false)) != null) {
			String propertyKey = id + loaderMode + LOADER_SUFFIX;
			String propertyValue = HelpManager.htmlPages.getProperty(propertyKey);
			if (propertyValue != null
					&& propertyValue.regionMatches(0, DEFAULT_BROWSER, 0,
							DEFAULT_BROWSER.length())) {
				HelpManager._browser.loadTopic(url, null, name);
			} else {
				HelpManager._loader.loadTopic(url, null, name);
			}
		}
	}

	/**
	 * Load the topic for the given ID.
	 * 
	 * @param id
	 */
	public static void loadTopic(String id) {
		String url = null;
		if (HelpManager._loader != null
				&& (url = HelpManager.idToURL(id, false)) != null) {
			HelpManager._loader.loadTopic(url, null);
		}
	}

	/**
	 * Set the HelpLoader to the given loader.
	 * 
	 * @param loader
	 */
	public void setLoader(HelpLoader loader) {
		HelpManager._loader = loader;
	}
}
