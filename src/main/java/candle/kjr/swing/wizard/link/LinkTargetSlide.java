package candle.kjr.swing.wizard.link;

import candle.kjr.model.LinkPeer;
import candle.kjr.model.LinkSourcePeer;
import candle.kjr.model.LinkTargetPeer;
import candle.kjr.model.WorkplacePeer;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.PanelDataPool;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.swing.wizard.Slide;
import candle.kjr.trace.Unit;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JButton;

/**
* This class provides a wizard slide with a target selector panel to select a
* link target subject to modification.
*
*/
public class LinkTargetSlide extends Slide implements KjrIds {
    private Bundle bundle = KjrBundle.getBundle();
    private LinkPeer link;
    private CPanel panel;
    private PanelDataPool panelData;
    private LinkSourcePeer source;
    private LinkTargetPeer target;
    static Unit unit = null;
    private LinkWizard wizard;
    private WorkplacePeer workplace;
    /**
    * Constructs a link target slide.
    */
    public LinkTargetSlide(LinkWizard wizard, WorkplacePeer workplace, LinkPeer link) {
        // Create the slide.
        super(wizard, "TargetSlide");
        this.wizard = wizard;
        this.workplace = workplace;
        this.link = link;
        // Make a link target panel for the selected link source.
        Hashtable hashtable = new Hashtable();
        // The selector panel reads its context from these keys; the link entries are added only
        // when a link is given.
        hashtable.put("wizard", wizard);
        hashtable.put("slide", this);
        hashtable.put("workplace", workplace);
        if (link != null) {
            hashtable.put("link", link);
            source = workplace.getLinkSource(link.getSourceId());
            // Hashtable rejects null values, so source and target are put only when the workplace
            // finds them; without a source there is no selector panel.
            if (source != null) hashtable.put("source", source);
            target = workplace.getLinkTarget(link.getTargetId());
            if (target != null) hashtable.put("target", target);
            if (source != null) panel = source.getLinkTargetSelectorPanel(hashtable);
            if (panel != null) {
                // Set up the panel data.
                panelData = link.makePanelDataPool();
                // Seed the panel with the link's current selection mode so it opens on that mode.
                panelData.setInitialValue("mode", link.getSelectionMode());
                panel.setData(panelData);
                // Add the target panel to the slide.
                setLayout(new BorderLayout());
                add(panel,BorderLayout.CENTER);
            }
        }
    }
    /**
    * Does garbage collection.
    */
    public void cleanup() {
        Object msg = null;
        super.cleanup();
        if (panel != null) {
            panel.cleanup();
            panel = null;
        }
        bundle = null;
         wizard = null;
        workplace = null;
        source = null;
        link = null;
        target = null;
        panelData = null;
        removeAll();
    }
    /**
    * Gets the contents of this slide.
    */
    public void getData() {
        // Get the target panel data.
        if (panel != null) panel.getData();
        // Add "selected target link" slides to the wizard or remove them.
        if (isTargetSelected()) {
            // setTargetSelectedMode replaces any existing context slide, so calling getData
            // repeatedly never stacks them.
            link.setTargetId(getTarget().getId());
            wizard.setTargetSelectedMode();
        } else {
            // A slide built without a link has no target to clear.
            if (link != null) link.setTargetId(null);
            wizard.removeTargetSelectedSlides();
        }
    }
    /**
    * Returns the target.
    */
    public LinkTargetPeer getTarget() {
        LinkTargetPeer target = null;
        if (panelData != null) {
            // Each call pushes the current view and mode onto the selected target peer, so reading
            // the target also updates it.
            target = (LinkTargetPeer) panelData.getCurrentValue("target");
            // Implied "view" target.
            Object view = panelData.getCurrentValue("view");
            if ((target != null) && (view != null)) target.setView(view);
            // Implied selection mode for the target.
            Object mode = panelData.getCurrentValue("mode");
            if ((target != null) && (mode != null)) target.setSelectionMode(mode);
            // A target must be selected.
            if (view == null) target = null;
        }
        return target;
    }
    /**
    * Tells if the target is selected.
    */
    public boolean isTargetSelected() {
        boolean selected = false;
        if (getTarget() != null) selected = true;
        return selected;
    }
    /**
    * Synchronizes the graphical user interface buttons and fields with this slide.
    */
    public void synchronize(JButton delete, JButton back, JButton next,JButton finish) {
        // Delete is disabled in add mode, that is while the wizard has no link or the link has no
        // ID.
        delete.setEnabled(!wizard.isAddMode());
        next.setEnabled(isTargetSelected() && wizard.getNextSlide() != null);
        // Finish needs both a selected target and a non-empty name.
        finish.setEnabled(isTargetSelected() && wizard.isNamed());
    }
}
