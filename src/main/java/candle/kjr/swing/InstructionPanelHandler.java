package candle.kjr.swing;

import candle.kjr.model.WorkplacePeer;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelComponentProducer;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.panel.CPanelTreeNode;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.trace.Unit;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 * This class is part of the KJR Swing Wizard. It is used to show an
 * information panel.
 */

public class InstructionPanelHandler extends CPanelBaseHandler implements KjrIds {
	static final String INFO_PANEL = "instructionText";
	private Bundle bundle = KjrBundle.getBundle();
	private CPanel cPanel;
	private String infoId;
	private JComponent infoPanel;
	private static Unit unit = null;
	private WorkplacePeer workplace;

	/**
	 * After the panel is built, obtain the info panel.
	 */
	public void afterPanelBuilt() {
		super.afterPanelBuilt();
		// Must run after the base handler has built the panel, or the lookup by name fails.
		cPanel = tPanel();
		infoPanel = cPanel.getComponent(INFO_PANEL);
	}

	/**
	 * Before the panel is built, obtain the workplace peer to use in building
	 * the panel.
	 */
	public void beforePanelBuilt(CPanelDialog p) {
		super.beforePanelBuilt(p);
		if (context != null) {
			workplace = (WorkplacePeer) context.get("workplace");
			infoId = (String) context.get("infoId");
		}
		// The producer name must match the one given in InfoPanelProducer.
		p.add(new InfoPanelProducer(), "InfoPanel");
	}

	/**
	 * This method tells the workplace to destroy the information panel and
	 * then releases the references held by this handler.
	 */
	public void cleanup() {
		super.cleanup();
		if (workplace != null) {
			// infoPanel is null here if afterPanelBuilt never ran.
			workplace.destroyInformationPanel(infoPanel);
		}
		bundle = null;
		cPanel = null;
		workplace = null;
		infoId = null;
		infoPanel = null;
	}// end of public void cleanup()

	/**
	 * Builds the information panel from the workplace, or an empty text area
	 * when there is no workplace.
	 */
	private class InfoPanelProducer extends CPanelComponentProducer {

		public InfoPanelProducer() {
			name = "InfoPanel";
		}

		public JComponent build(CPanelTreeNode n, CPanelDialog p, boolean first, CPanel panel) {
			JComponent ip;
			// A workplace always gets a panel made through makeInformationPanel; the plain text
			// area is never passed to destroyInformationPanel.
			if (workplace == null) {
				ip = new JTextArea();
			} else {
				ip = workplace.makeInformationPanel(infoId);
			}
			return ip;
		}
	}

}
