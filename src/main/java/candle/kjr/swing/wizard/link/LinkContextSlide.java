package candle.kjr.swing.wizard.link;

import candle.kjr.model.LinkPeer;
import candle.kjr.model.WorkplacePeer;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.PanelDataPool;
import candle.kjr.resources.KjrBundle;
import candle.kjr.swing.wizard.Slide;
import candle.kjr.trace.Unit;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JButton;

/**
* This class provides a wizard slide with the expression builder panel to edit
* the context of a link.
*
*/
public class LinkContextSlide extends Slide {
    private CPanel panel;
    static Unit unit = null;
    private LinkWizard wizard;
    /**
    * Constructs a link context slide.
    */
    public LinkContextSlide(LinkWizard wizard, WorkplacePeer workplace, LinkPeer link) {
        // Create the slide.
        super(wizard, "ContextSlide");
        this.wizard = wizard;
        // The expression builder handler reads its context from these keys.
        Hashtable hashtable = new Hashtable();
        hashtable.put("wizard", wizard);
        hashtable.put("slide", this);
        hashtable.put("workplace", workplace);
        hashtable.put("link", link);
        panel = KjrBundle.getBundle().getPanel("KJRp001", hashtable, false);
        if (panel != null) {
            // Set up the panel data; a link without an expression starts a new one.
            PanelDataPool panelData = link.makePanelDataPool();
            if (panelData.getInitialValue("expression") == null)
                panelData.setInitialValue("expression", workplace.makeExpression(link));
            panel.setData(panelData);
            // Add the expression builder panel to the slide.
            setLayout(new BorderLayout());
            add(panel, BorderLayout.CENTER);
        }
    }
    /**
    * Does garbage collection.
    */
    public void cleanup() {
        super.cleanup();
        if (panel != null) {
            panel.cleanup();
            panel = null;
        }
        wizard = null;
    }
    /**
    * Passes the panel's data back into the link's data pool.
    */
    public void getData() {
        if (panel != null) panel.getData();
    }
    /**
    * Synchronizes the graphical user interface buttons and fields with this slide.
    */
    public void synchronize(JButton delete, JButton back, JButton next, JButton finish) {
        // A link being added is not in the workplace yet, so only an edited one can be deleted.
        delete.setEnabled(!wizard.isAddMode());
    }
}
