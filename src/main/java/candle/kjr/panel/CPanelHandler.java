package candle.kjr.panel;

import java.util.Hashtable;

/**
 * The glue between a CPanel's components and the data they support.
 * CPanelDialog makes one from the panel's handler class name and calls it while
 * the panel is built; CPanel forwards its data calls to it.
 */
public interface CPanelHandler
{
	public void afterDataLoaded();

	public void afterPanelBuilt();

	public void beforePanelBuilt(CPanelDialog xD);

	public void cleanup();

	public void defaultData();

	public void getData();

	public boolean isValid();

	public void resetData();

	public void savePanelReference(CPanel tPan);

	public void setContext(Hashtable cont);

	public void setData(Object object);
}
