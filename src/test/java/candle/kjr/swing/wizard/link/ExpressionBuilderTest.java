package candle.kjr.swing.wizard.link;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.kjr.panel.CPanel;
import candle.kjr.swing.ExpressionBuilderPanelHandler;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class ExpressionBuilderTest {

	/** Clicks the button, which shows a modal message, and returns the message once closed. */
	private static String clickAndReadMessage(JButton button) {
		final String[] message = new String[1];
		Thread closer = new Thread() {
			public void run() {
				for (int tries = 0; message[0] == null && tries < 500; tries++) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++) {
						if (!windows[i].isShowing() || !(windows[i] instanceof JDialog)) continue;
						final JOptionPane pane = (JOptionPane) LinkWizardTest.find(
								((JDialog) windows[i]).getContentPane(), JOptionPane.class, null);
						if (pane == null) continue;
						message[0] = String.valueOf(pane.getMessage());
						SwingUtilities.invokeLater(new Runnable() {
							public void run() { pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION)); }
						});
					}
					try { Thread.sleep(20); } catch (InterruptedException e) { return; }
				}
			}
		};
		closer.start();
		button.doClick();
		return message[0];
	}

	@Test
	void leafShortcutClearAndTest() {
		MemoryWorkplace workplace = new MemoryWorkplace();
		LinkWizard wizard = new LinkWizard(null, workplace, (MemoryWorkplace.Link) workplace.links.elementAt(0), null, null);
		try {
			LinkContextSlide slide = (LinkContextSlide) wizard.getLastSlide();
			CPanel panel = (CPanel) slide.getComponent(0);
			assertTrue(panel.getClassHandler() instanceof ExpressionBuilderPanelHandler);
			JTree tree = (JTree) panel.getComponent("valueTree");
			JTextArea text = (JTextArea) panel.getComponent("expressionText");
			JPanel toolBar = (JPanel) panel.getComponent("toolBar");
			DefaultMutableTreeNode leaf = ((DefaultMutableTreeNode) tree.getModel().getRoot()).getFirstLeaf();
			// An inner node is no term; a leaf is inserted and put on the first shortcut.
			tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) leaf.getParent()).getPath()));
			assertEquals("", text.getText());
			tree.setSelectionPath(new TreePath(leaf.getPath()));
			assertEquals("x", text.getText());
			JButton shortcut = (JButton) toolBar.getComponent(0);
			assertTrue(shortcut.isVisible());
			assertEquals("Insert x", shortcut.getToolTipText());
			shortcut.doClick();
			assertEquals("xx", text.getText());
			JButton test = (JButton) panel.getComponent("testButton");
			assertEquals("2", clickAndReadMessage(test));
			((JButton) panel.getComponent("clearButton")).doClick();
			assertEquals("", text.getText());
			assertEquals("The expression could not be evaluated.", clickAndReadMessage(test));
		} finally {
			wizard.dispose();
		}
	}

	@Test
	void aLinkWithAContextKeepsIt() {
		MemoryWorkplace workplace = new MemoryWorkplace();
		MemoryWorkplace.Link link = (MemoryWorkplace.Link) workplace.links.elementAt(0);
		link.expression = new MemoryWorkplace.Expression();
		link.expression.text = "y";
		LinkWizard wizard = new LinkWizard(null, workplace, link, null, null);
		CPanel panel = (CPanel) wizard.getLastSlide().getComponent(0);
		assertEquals("y", ((JTextArea) panel.getComponent("expressionText")).getText());
		wizard.dispose();
	}
}
