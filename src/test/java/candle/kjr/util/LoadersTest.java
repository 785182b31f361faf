package candle.kjr.util;

import static org.junit.jupiter.api.Assertions.*;

import candle.kjr.resource.Bundle;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.ListResourceBundle;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * ImageLoader and PropertiesLoader as the resource loaders of a Bundle whose resource base is
 * this package (dot.png and loader.properties among the test resources).
 */
class LoadersTest {

	public static class Res extends ListResourceBundle {
		protected Object[][] getContents() {
			return new Object[][] {{"dot", "dot.png"}, {"upper", "DOT.PNG"}, {"none", "none.png"},
					{"props", "loader.properties"}};
		}
	}

	static Bundle bundle() {
		Bundle bundle = new Bundle("candle.kjr.util.LoadersTest$Res");
		bundle.addResourceLoader(new ImageLoader());
		bundle.addResourceLoader(new PropertiesLoader());
		return bundle;
	}

	@Test
	void imageLoaderReadsAndCachesImages() throws Exception {
		Bundle bundle = bundle();
		Image image = bundle.getImage("dot");
		assertTrue(image instanceof BufferedImage);
		BufferedImage dot = (BufferedImage) image;
		assertEquals(2, dot.getWidth());
		assertEquals(3, dot.getHeight());
		assertEquals(0xffff0000, dot.getRGB(0, 0));
		assertEquals(0xff0000ff, dot.getRGB(1, 0));
		assertEquals(0, dot.getRGB(1, 2) >>> 24);	// transparency kept
		assertSame(image, bundle.getImage("dot"));
		// the tracker that all loaders share keeps no image once it has waited for it
		Field tracker = ImageLoader.class.getDeclaredField("mediaTracker");
		tracker.setAccessible(true);
		assertEquals(0, ((MediaTracker)tracker.get(null)).statusID(0, false));
		assertTrue(bundle.getImage("upper") instanceof BufferedImage);	// found in lower case
		// a missing file or one that is no image: the bundle's fallback
		assertFalse(bundle.getImage("none") instanceof BufferedImage);
		assertFalse(bundle.getImage("props") instanceof BufferedImage);
	}

	@Test
	void propertiesLoaderReadsProperties() {
		Bundle bundle = bundle();
		Properties props = (Properties) bundle.loadResource(bundle.getObject("props"), Properties.class);
		assertEquals("blue", props.getProperty("colour"));
		assertTrue(bundle.loadResource("loader.properties", Hashtable.class) instanceof Properties);
		assertNull(bundle.loadResource("none.properties", Properties.class));
		assertNull(new PropertiesLoader().load(bundle, "loader.properties", Image.class));
		assertNull(new ImageLoader().load(bundle, "dot.png", Properties.class));

		// Each load closes the stream it opened (the open file descriptors of this process).
		File descriptors = new File("/proc/self/fd");
		int open = descriptors.list().length;
		for (int i = 0; i < 50; i++)
			assertNotNull(new PropertiesLoader().getProperties("/candle/kjr/util/loader.properties"));
		assertTrue(descriptors.list().length < open + 10);
	}
}
