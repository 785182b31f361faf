package candle.kjr.help;

/**
 * The program's own help viewer, which HelpManager.initialize(HelpLoader) takes. HelpManager
 * passes no title (null).
 */
public interface HelpLoader
{
	public void loadTopic(String url, String title);

	public void loadTopic(String url, String title, String frameName);
}
