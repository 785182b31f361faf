package candle.kjr.swing;

import candle.kjr.model.ParameterizedMessage;

import java.util.EventListener;

/**
 * Told when a message is chosen in a MessageNotifier such as MessageChooserPanel.
 */
public interface MessageListener extends EventListener
{
	public void messageChosen(ParameterizedMessage message);
}
