package candle.kjr.model;

/**
 * The target of a link in the calling program's workplace. The calling program implements it.
 */
public interface LinkTargetPeer
{
	public Object getId();

	public void setView(Object view);

	public void setSelectionMode(Object mode);
}
