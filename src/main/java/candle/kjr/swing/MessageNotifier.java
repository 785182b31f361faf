package candle.kjr.swing;

import candle.kjr.model.ParameterizedMessage;

/**
 * Tells its MessageListeners when a message is chosen.
 */
public interface MessageNotifier
{
	public void addMessageListener(MessageListener l);

	public void removeMessageListener(MessageListener l);

	public void notifyMessageListeners(ParameterizedMessage m);
}
