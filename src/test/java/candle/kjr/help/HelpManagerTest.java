package candle.kjr.help;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import candle.kjr.JR_AppContext;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.net.URL;
import java.util.Locale;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * HelpManager over the test resources: candle/fw/properties (help ids, products) and the help
 * files of the product "tst".
 */
class HelpManagerTest
{
	// features and versions set; cleared, the mask maps to the product "tst"
	static final String TST_MASK = "1000000000000000000000000000000000000000Zz9";

	static final String DIR = System.getProperty("user.dir");

	Vector loaded = new Vector();

	@BeforeEach
	void initialize()
	{
		HelpManager.initialize(new HelpLoader() {
			public void loadTopic(String url, String title)
			{
				loaded.addElement(url + " " + title);
			}

			public void loadTopic(String url, String title, String frameName)
			{
				loaded.addElement(url + " " + title + " " + frameName);
			}
		});
	}

	/** JR_AppContext never clears its applet: clear it, so that other tests run as an application. */
	@AfterEach
	void clearApplet() throws Exception
	{
		Field field = JR_AppContext.class.getDeclaredField("appInstance");
		field.setAccessible(true);
		field.set(null, null);
		HelpManager.initialize(null);
	}

	/** Checks that url is a file URL (no host) of the file below the working directory. */
	static void assertFileURL(String path, String anchor, String url) throws Exception
	{
		URI uri = new URI(url);
		assertEquals(new File(DIR, path), new File(new URI(uri.getScheme(), uri.getPath(), null)));
		assertEquals(anchor, uri.getFragment());
	}

	@Test
	void idToURLInApplicationThenAppletMode() throws Exception
	{
		String page = "candle/fw/resources/help/topics.htm";
		String web = "http://help.example.com/kjr/index.htm#top";
		assertFileURL(page, "intro", HelpManager.idToURL("kfw.test.topic"));
		assertEquals(web, HelpManager.idToURL("kfw.test.web"));
		// the default browser takes a plain path
		assertEquals(DIR + "/candle/fw/resources/help/browser.htm",
				HelpManager.idToURL("kfw.test.browser", false));

		final URL codeBase = new URL("http://help.example.com/app/");
		final Vector shown = new Vector();
		Object stub = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { AppletStub.class, AppletContext.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args)
					{
						if (method.getName().equals("getCodeBase"))
							return codeBase;
						if (method.getName().equals("getAppletContext"))
							return proxy;
						if (method.getName().equals("showDocument"))
							shown.addElement(args[0] + " " + args[1]);
						return null;
					}
				});
		Applet applet = new Applet();
		applet.setStub((AppletStub) stub);
		JR_AppContext.setApplet(applet);
		initialize();

		assertEquals("http://help.example.com/app/" + page + "#intro",
				HelpManager.idToURL("kfw.test.topic"));
		assertEquals(web, HelpManager.idToURL("kfw.test.web"));
		// a "default" loader shows the topic through the applet, in the named frame
		HelpManager.loadTopic("kfw.test.browser", "help");
		assertEquals("http://help.example.com/app/candle/fw/resources/help/browser.htm help",
				shown.elementAt(0));
		assertEquals(0, loaded.size());
	}

	@Test
	void anchoredPageOfTheLocaleIsUsedWhereItExists() throws Exception
	{
		Locale locale = Locale.getDefault();
		File dir = new File(DIR, "candle/fw/resources/help/de_DE");
		File page = new File(dir, "topics.htm");
		try {
			Locale.setDefault(Locale.GERMANY);
			dir.mkdirs();
			page.createNewFile();
			assertFileURL("candle/fw/resources/help/de_DE/topics.htm", "intro", HelpManager.idToURL("kfw.test.topic"));
		} finally {
			Locale.setDefault(locale);
			page.delete();
			// the folders made for the page go too; one that holds anything else stays
			for (File f = dir; !f.equals(new File(DIR)); f = f.getParentFile())
				f.delete();
		}
	}

	@Test
	void loadTopicReachesTheProgramsLoader() throws Exception
	{
		String url = HelpManager.idToURL("kfw.test.topic");
		HelpManager.loadTopic("kfw.test.topic");
		HelpManager.loadTopic("kfw.test.topic", "help");
		HelpManager.loadTopic("kfw.test.unknown");
		// an application with no help file, asked after one that has one
		assertNull(HelpManager.idToURL("zzz0001"));
		assertEquals(url + " null", loaded.elementAt(0));
		assertEquals(url + " null help", loaded.elementAt(1));
		assertEquals(2, loaded.size());
	}

	@Test
	void attributeURL() throws Exception
	{
		assertFileURL("candle/tst/resources/help/disk.htm", "FREE",
				HelpManager.attributeURL(TST_MASK, "Disk.Free"));
		// no mapping: the page and anchor are predicted from the group and attribute
		assertFileURL("candle/tst/resources/help/attr_disk.htm", "USED",
				HelpManager.attributeURL(TST_MASK, "Disk.Used"));
		// a mask of no product falls back to "fw", which has no help_attribute.properties here
		assertFileURL("candle/fw/resources/help/attr_disk.htm", "FREE",
				HelpManager.attributeURL("2", "Disk.Free"));
		assertNull(HelpManager.attributeURL("!", "Disk.Free"));
	}

	@Test
	void helpStrings()
	{
		assertEquals("Free space on the disk", HelpManager.attributeHelpString(TST_MASK, "Disk.Free"));
		assertEquals("Disk space", HelpManager.groupHelpString(TST_MASK, "Disk.Free"));
		assertNull(HelpManager.attributeHelpString(TST_MASK, "Disk.Used"));
		assertNull(HelpManager.attributeHelpString("!", "Disk.Free"));
		assertNull(HelpManager.groupHelpString("!", "Disk.Free"));
	}
}
