/*
 * Checks Bundle over the nested ListResourceBundle Res: positional {n} arguments, empty or null
 * results for missing keys, and an image fallback when no loader supplies one. The static
 * BundleManager registry lives as long as the JVM. managerRoutesByPrefix therefore records the
 * bundles it registers in MINE, parallel to IDS, while it checks how a prefix before a colon
 * selects a bundle, and the AfterAll step removes those bundles again by reflection.
 */
package candle.kjr.resource;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.ListResourceBundle;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * Bundle and BundleManager: formatting, missing keys, routing by prefix and the image fallback.
 */
class BundleTest {

	/**
	 * The binary name with $ is the form ResourceBundle needs to find a nested class.
	 */
	static final String RES = "candle.kjr.resource.BundleTest$Res";

	public static class Res extends ListResourceBundle {
		protected Object[][] getContents() {
			// four has one placeholder per argument slot, broken has an unclosed brace, and the
			// value of icon is the resource id the image loader below matches.
			return new Object[][] {{"greet", "Hello {0}, you have {1} items"}, {"four", "{0}{1}{2}{3}"},
					{"broken", "Broken {0"}, {"icon", "icon.png"}};
		}
	}

	static final String[] IDS = {"kt9", "abc", "q", "kfw"};
	static final Bundle[] MINE = new Bundle[IDS.length];

	/** BundleManager has no removal: take out the bundles this test registered. */
	@AfterAll
	static void unregister() throws Exception {
		Field field = BundleManager.class.getDeclaredField("bundles");
		field.setAccessible(true);
		Hashtable bundles = (Hashtable) field.get(null);
		for(int i = 0; i < IDS.length; i++)
			if (MINE[i] != null && bundles.get(IDS[i]) == MINE[i]) bundles.remove(IDS[i]);
	}

	@Test
	void formattingWithArguments() {
		Bundle bundle = new Bundle(RES);
		assertEquals("Hello Ann, you have 3 items", bundle.getString("greet", "Ann", new Integer(3)));
		// A null argument prints as nothing rather than as the word null.
		assertEquals("Hello , you have 3 items", bundle.getString("greet", null, new Integer(3)));
		assertEquals("abcd", bundle.getString("four", "a", "b", "c", "d"));
		// Three arguments for four placeholders leave {3} in the text as it stands.
		assertEquals("abc{3}", bundle.getString("four", new Object[] {"a", "b", "c"}));
		assertEquals("Broken {0", bundle.getString("broken", "x"));	// malformed pattern
	}

	@Test
	void missingKeys() {
		Bundle bundle = new Bundle(RES);
		assertNull(bundle.getObject("nokey"));
		assertEquals("", bundle.getString("nokey"));
		assertEquals("", bundle.getString("nokey", "x", "y"));
		assertEquals("", new Bundle("candle.kjr.resource.NoSuchBundle").getString("greet"));
	}

	@Test
	void managerRoutesByPrefix() {
		for(int i = 0; i < IDS.length; i++) {
			MINE[i] = new Bundle(IDS[i], RES, null);
			BundleManager.addBundle(MINE[i]);
		}
		assertSame(MINE[0], BundleManager.splitId("T9:greet").first);	// two characters get "k"
		assertEquals("greet", BundleManager.splitId("t9:greet").second);
		assertSame(MINE[1], BundleManager.splitId("ABC:greet").first);	// others as typed
		assertSame(MINE[2], BundleManager.splitId("q:greet").first);
		assertSame(MINE[3], BundleManager.splitId("greet").first);	// no prefix
		// An unknown prefix gives null here and from getString, unlike a missing key in a known
		// bundle, which gives the empty string.
		assertNull(BundleManager.splitId("zz:greet"));

		assertEquals("Hello Ann, you have 3 items", BundleManager.getString("t9:greet", "Ann", new Integer(3)));
		assertEquals("abcd", BundleManager.getString("abc:four", "a", "b", "c", "d"));
		assertEquals("", BundleManager.getString("q:nokey"));
		assertNull(BundleManager.getString("zz:greet"));
		assertNull(BundleManager.getImage("zz:icon"));

		// the first bundle registered under an id stays
		BundleManager.addBundle(new Bundle("abc", RES, null));
		assertSame(MINE[1], BundleManager.getBundle("abc"));
		try {
			BundleManager.addBundle(null);
			fail("null bundle accepted");
		} catch (NullPointerException e) {
		}
	}

	@Test
	void getImageFallsBack() {
		final BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Bundle bundle = new Bundle(RES);
		Image fallback = bundle.getImage("icon");	// no loader
		assertNotNull(fallback);
		assertNotNull(bundle.getImage("nokey"));
		bundle.addResourceLoader(new ResourceLoaderPeer() {
			public Object load(Bundle res, Object resourceId, Class entryClass) {
				// Matches the entry's value icon.png rather than the key icon, so Bundle hands the
				// looked-up value to the loader.
				return "icon.png".equals(resourceId) && entryClass == Image.class ? image : null;
			}
		});
		assertSame(image, bundle.getImage("icon"));
		// The loader returns null for greet, so the fallback image is used.
		assertNotSame(image, bundle.getImage("greet"));
		assertNotNull(bundle.getImage("greet"));
	}
}
