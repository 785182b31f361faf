package candle.kjr.help;

import candle.kjr.trace.Unit;

import java.awt.Desktop;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

/**
 * Opens help topics in the system's default browser. A url with no protocol is a file path,
 * possibly ending in "#anchor". The title and the frame name are not used.
 */
public class DefaultBrowserLoader implements HelpLoader
{
	static Unit unit = null;

	public void loadTopic(String url, String title)
	{
		loadTopic(url, title, null);
	}

	public void loadTopic(String url, String title, String frameName)
	{
		try {
			URI uri = null;
			try {
				uri = new URL(url).toURI();
			} catch (MalformedURLException e) {
				// no protocol: a file path, possibly ending in "#anchor"
				int hash = url.indexOf('#');
				URI file = new File(hash == -1 ? url : url.substring(0, hash)).toURI();
				uri = new URI(file.getScheme(), file.getSchemeSpecificPart(),
						hash == -1 ? null : url.substring(hash + 1));
			}
			Desktop.getDesktop().browse(uri);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
