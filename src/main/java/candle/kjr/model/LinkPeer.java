/*
 * Holds a link's id, name, description, source and target ids and selection mode through paired
 * accessors; WorkplacePeer makes, adds, replaces and removes links of this type.
 */
package candle.kjr.model;

import candle.kjr.panel.PanelDataPool;

/**
 * A link of the calling program's workplace. The calling program implements it.
 */
public interface LinkPeer
{
	public Object getId();

	public void setId(int id);

	public String getName();

	public void setName(String name);

	public String getDescription();

	public void setDescription(String description);

	public Object getSourceId();

	public void setSourceId(Object id);

	public Object getTargetId();

	public void setTargetId(Object id);

	public Object getSelectionMode();

	public void setDefaultSelectionMode();

	/**
	 * The result can be handed to CPanel.setData, as the example does with its own pool.
	 */
	public PanelDataPool makePanelDataPool();

	public void cleanup();
}
