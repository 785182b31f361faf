/*
 * Drives the expression-builder panel on the context slide of a link wizard built over the
 * in-memory workplace. Each test checks how selecting tree nodes and clicking the shortcut, clear
 * and test buttons change the expression text and the message shown, as the in-memory Expression
 * defines them. The wizard is not made visible here, so components are read straight from the
 * slide by name, and it is disposed at the end.
 */
package candle.kjr.swing.wizard.link;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.kjr.panel.CPanel;
import candle.kjr.swing.ExpressionBuilderPanelHandler;
import candle.kjr.swing.SwingHelper;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class ExpressionBuilderTest {

	/** Clicks the button, which shows a modal message, and returns the message once closed. */
	private static String clickAndReadMessage(JButton button) throws Throwable {
		// The anonymous answerer writes into this one-element array because a local variable it
		// captures must be effectively final.
		final String[] message = new String[1];
		// The answerer is set up with begin() before the click, since the click only returns once
		// the modal message it opens is closed. Its answer reads the option pane's message and
		// sets the OK value.
		SwingHelper.DialogAnswer answer = new SwingHelper.DialogAnswer(JOptionPane.class) {
			protected void answer(JDialog dialog) {
				JOptionPane pane = (JOptionPane) SwingHelper.find(dialog, JOptionPane.class, null);
				message[0] = String.valueOf(pane.getMessage());
				pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
			}
		}.begin();
		button.doClick();
		answer.check();
		return message[0];
	}

	@Test
	void leafShortcutClearAndTest() throws Throwable {
		MemoryWorkplace workplace = new MemoryWorkplace();
		// The editor constructor takes the first link ("First", id 1), and its last slide is the
		// context slide that holds the builder panel.
		LinkWizard wizard = new LinkWizard(null, workplace, (MemoryWorkplace.Link) workplace.links.elementAt(0), null, null);
		try {
			LinkContextSlide slide = (LinkContextSlide) wizard.getLastSlide();
			CPanel panel = (CPanel) slide.getComponent(0);
			assertTrue(panel.getClassHandler() instanceof ExpressionBuilderPanelHandler);
			JTree tree = (JTree) panel.getComponent("valueTree");
			JTextArea text = (JTextArea) panel.getComponent("expressionText");
			JPanel toolBar = (JPanel) panel.getComponent("toolBar");
			// getFirstLeaf walks root, then "Terms", then "x", so leaf is the "x" node and its
			// parent is the inner "Terms" node.
			DefaultMutableTreeNode leaf = ((DefaultMutableTreeNode) tree.getModel().getRoot()).getFirstLeaf();
			// An inner node is no term; a leaf is inserted and put on the first shortcut.
			tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) leaf.getParent()).getPath()));
			assertEquals("", text.getText());
			tree.setSelectionPath(new TreePath(leaf.getPath()));
			// Selecting the leaf inserts "x" through Expression.insertTerm into the empty text.
			// The pair it returns has "Insert x" as its second element, which becomes the
			// shortcut's tool tip.
			assertEquals("x", text.getText());
			JButton shortcut = (JButton) toolBar.getComponent(0);
			assertTrue(shortcut.isVisible());
			assertEquals("Insert x", shortcut.getToolTipText());
			shortcut.doClick();
			// The shortcut inserts the same term a second time.
			assertEquals("xx", text.getText());
			JButton test = (JButton) panel.getComponent("testButton");
			// The in-memory Expression evaluates to its text length, so "xx" gives 2.
			assertEquals("2", clickAndReadMessage(test));
			((JButton) panel.getComponent("clearButton")).doClick();
			assertEquals("", text.getText());
			// After clearing, evaluate throws on the empty text, and the panel shows its failure
			// message instead of a value.
			assertEquals("The expression could not be evaluated.", clickAndReadMessage(test));
		} finally {
			wizard.dispose();
		}
	}

	@Test
	void aLinkWithAContextKeepsIt() {
		MemoryWorkplace workplace = new MemoryWorkplace();
		MemoryWorkplace.Link link = (MemoryWorkplace.Link) workplace.links.elementAt(0);
		// A link that already has an expression: makePanelDataPool puts it in the pool as the
		// initial "expression" value, so the panel shows its text "y" rather than a fresh
		// expression.
		link.expression = new MemoryWorkplace.Expression();
		link.expression.text = "y";
		LinkWizard wizard = new LinkWizard(null, workplace, link, null, null);
		CPanel panel = (CPanel) wizard.getLastSlide().getComponent(0);
		assertEquals("y", ((JTextArea) panel.getComponent("expressionText")).getText());
		wizard.dispose();
	}
}
