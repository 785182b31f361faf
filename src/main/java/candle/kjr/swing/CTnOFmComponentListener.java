package candle.kjr.swing;

import java.util.EventListener;

/**
 * Told when a CTnOFmComponent's index changes.
 */
public interface CTnOFmComponentListener extends EventListener
{
	public void objectIndexChanged(CTnOFmComponentEvent e);
}
