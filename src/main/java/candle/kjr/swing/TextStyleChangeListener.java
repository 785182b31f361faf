package candle.kjr.swing;

import java.util.EventListener;

/**
 * Told when a TextStylePane's font or colours change.
 */
public interface TextStyleChangeListener extends EventListener
{
	public void fontChanged(TextStyleChangeEvent e);

	public void fgColorChanged(TextStyleChangeEvent e);

	public void bgColorChanged(TextStyleChangeEvent e);
}
