package candle.kjr.model;

import com.objectspace.jgl.Pair;

import javax.swing.JTree;

/**
 * An expression of the calling program's workplace, edited by the expression builder.
 * The calling program implements it.
 */
public interface ExpressionPeer
{
	/**
	 * @return (Icon, String tool tip) for a toolbar shortcut, or null
	 */
	public Pair insertTerm(Object term);

	/**
	 * @return (String text, Integer caret position)
	 */
	public Pair toExternalString();

	public void setFromExternalString(String text);

	public void selectTermAt(int position);

	public JTree getNextTermTree();

	public void freeNextTermTree();

	public Object evaluate() throws Exception;
}
