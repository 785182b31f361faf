package candle.kjr;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.applet.Applet;
import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class JR_AppContextTest
{
	@AfterEach
	void clearApplet() throws Exception
	{
		Field field = JR_AppContext.class.getDeclaredField("appInstance");
		field.setAccessible(true);
		field.set(null, null);
	}

	@Test
	void nullAppletNeverClearsTheStoredOne()
	{
		Applet applet = new Applet();
		JR_AppContext.setApplet(applet);
		JR_AppContext.setApplet(null);
		assertSame(applet, JR_AppContext.getApplet());
	}
}
