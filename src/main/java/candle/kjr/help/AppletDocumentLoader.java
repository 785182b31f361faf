package candle.kjr.help;

import candle.kjr.JR_AppContext;
import candle.kjr.trace.Unit;

import java.applet.AppletContext;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Shows help topics through the applet that JR_AppContext holds: its AppletContext shows the
 * document, in the named frame when one is given. The title is not used.
 */
public class AppletDocumentLoader implements HelpLoader
{
	static Unit unit = null;

	public void loadTopic(String url, String title)
	{
		loadTopic(url, title, null);
	}

	public void loadTopic(String url, String title, String frameName)
	{
		try {
			AppletContext context = JR_AppContext.getApplet().getAppletContext();
			if (frameName == null)
				context.showDocument(new URL(url));
			else
				context.showDocument(new URL(url), frameName);
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		}
	}
}
