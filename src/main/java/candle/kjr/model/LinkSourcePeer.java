package candle.kjr.model;

import candle.kjr.panel.CPanel;

import java.util.Hashtable;

/**
 * The source of a link in the calling program's workplace. The calling program implements it.
 */
public interface LinkSourcePeer
{
	public Object getId();

	public CPanel getLinkTargetSelectorPanel(Hashtable context);
}
