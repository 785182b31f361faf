package candle.kjr.model;

import java.util.Vector;

import javax.swing.JComponent;

/**
 * The calling program's workplace, as the link wizard and the instruction panels use it.
 * The calling program implements it.
 */
public interface WorkplacePeer
{
	public JComponent makeInformationPanel(String infoId);

	public void destroyInformationPanel(JComponent panel);

	public ExpressionPeer makeExpression(LinkPeer link);

	public LinkSourcePeer getLinkSource(Object id);

	public LinkTargetPeer getLinkTarget(Object id);

	/**
	 * @return the LinkPeers whose source this is
	 */
	public Vector getLinks(LinkSourcePeer source);

	public LinkPeer makeLink();

	/**
	 * @return 2 when the link's id is already taken
	 */
	public int addLink(LinkPeer link);

	public void replaceLink(LinkPeer link);

	public void removeLink(LinkPeer link);
}
