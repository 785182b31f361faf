/*
 * Checks that a panel loaded from the instruction description with PanelLoader is driven by
 * InstructionPanelHandler. That handler takes the "workplace" and "infoId" entries of the context,
 * asks the workplace for an information panel, places it first in "main" and hands that same
 * component back to the workplace on cleanup. With an empty context the "instructionText"
 * component is a text area instead.
 */
package candle.kjr.swing;

import static org.junit.jupiter.api.Assertions.*;

import candle.kjr.model.ExpressionPeer;
import candle.kjr.model.LinkPeer;
import candle.kjr.model.LinkSourcePeer;
import candle.kjr.model.LinkTargetPeer;
import candle.kjr.model.WorkplacePeer;
import candle.kjr.panel.CPanel;
import candle.kjr.util.PanelLoader;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class InstructionPanelHandlerTest
{
	/** A workplace that makes a labelled information panel and records the one handed back. */
	static class Workplace implements WorkplacePeer
	{
		/**
		 * Stays null until cleanup hands a panel back; the test compares it by identity.
		 */
		JComponent destroyed;

		/**
		 * Putting the id into the label's text lets the test see which id the handler passed.
		 */
		public JComponent makeInformationPanel(String infoId) { return new JLabel(infoId); }
		public void destroyInformationPanel(JComponent panel) { destroyed = panel; }
		public ExpressionPeer makeExpression(LinkPeer link) { return null; }
		public LinkSourcePeer getLinkSource(Object id) { return null; }
		public LinkTargetPeer getLinkTarget(Object id) { return null; }
		public Vector getLinks(LinkSourcePeer source) { return null; }
		public LinkPeer makeLink() { return null; }
		public int addLink(LinkPeer link) { return 0; }
		public void replaceLink(LinkPeer link) { }
		public void removeLink(LinkPeer link) { }
	}

	private static CPanel load(Hashtable context)
	{
		// Each call builds a fresh panel, with the context as its inputs.
		return new PanelLoader().getPanel("candle/kjr/swing/instruction.xml", context, false);
	}

	@Test
	void showsAndHandsBackTheInformationPanel()
	{
		Workplace workplace = new Workplace();
		Hashtable context = new Hashtable();
		context.put("workplace", workplace);
		context.put("infoId", "info.link");
		CPanel panel = load(context);
		assertTrue(panel.getClassHandler() instanceof InstructionPanelHandler);
		JComponent info = panel.getComponent("instructionText");
		// The label's text proves that the "infoId" value reached makeInformationPanel.
		assertEquals("info.link", ((JLabel) info).getText());
		// The information panel is also the first child of the "main" component.
		assertSame(info, panel.getComponent("main").getComponent(0));
		panel.cleanup();
		// Cleanup must pass back the very component the workplace made, not a copy or a wrapper.
		assertSame(info, workplace.destroyed);

		// without a workplace the panel holds an empty text area
		CPanel plain = load(new Hashtable());
		assertTrue(plain.getComponent("instructionText") instanceof JTextArea);
		plain.cleanup();
	}
}
