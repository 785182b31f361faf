package candle.kjr.swing.wizard.link;

import candle.kjr.model.AttributePeer;
import candle.kjr.model.LinkPeer;
import candle.kjr.model.LinkSourcePeer;
import candle.kjr.model.WorkplacePeer;
import candle.kjr.resources.KjrBundle;
import candle.kjr.swing.wizard.Slide;
import candle.kjr.swing.wizard.WizardDialog;
import candle.kjr.trace.Unit;

import java.applet.Applet;
import java.awt.Container;
import java.awt.event.ActionEvent;

/**
* This class provides a wizard dialog to select, edit, or add a link.
*
*/
public class LinkWizard extends WizardDialog {
    private LinkContextSlide contextSlide;
    private AttributePeer defaultAttr;
    private LinkPeer link;
    private LinkListSlide linkListSlide;
    private LinkNameSlide nameSlide;
    private LinkSourcePeer source;
    private LinkTargetSlide targetSlide;
    static Unit unit = null;
    private WorkplacePeer workplace;
    /** Constructs a link editor wizard. */
    public LinkWizard(Container parent,
                      WorkplacePeer workplace,
                      LinkPeer link,
                      AttributePeer attr,
                      Applet app) {
        super(parent, KjrBundle.getBundle().getString("KJRg003"), app);
        setImageVisible(false);
        this.workplace = workplace;
        this.source = null;
        this.link = link;
        this.defaultAttr = attr;
        // With a null link setEditMode does nothing, so link stays null and the wizard reports add
        // mode.
        setEditMode(link);
        // Without a list slide the editor starts on the name slide, followed by the context slide.
        addSlide(nameSlide = new LinkNameSlide(this,workplace,link));
        setTargetSelectedMode();
    }
    /** Constructs a link selector wizard. */
    public LinkWizard(Container parent,
                      WorkplacePeer workplace,
                      LinkSourcePeer source,
                      AttributePeer attr,
                      Applet app) {
        super(parent,KjrBundle.getBundle().getString("KJRg003"),app);
        setImageVisible(false);
        this.workplace = workplace;
        this.source = source;
        this.link = null;
        this.defaultAttr = attr;
        // Workplace and source must be set first; setSelectMode adds the list slide only when both
        // are non-null.
        setSelectMode();
    }
    /** Does garbage collection. */
    public void cleanup() {
        Object msg = null;
        super.cleanup();
        if (linkListSlide != null) {
            linkListSlide.cleanup();
            linkListSlide = null;
        }
        if (contextSlide != null) {
            contextSlide.cleanup();
            contextSlide = null;
        }
        if (nameSlide != null) {
            nameSlide.cleanup();
            nameSlide = null;
        }
        if (targetSlide != null) {
            targetSlide.cleanup();
            targetSlide = null;
        }
        if (link != null) {
            link.cleanup();
            link = null;
        }
        workplace = null;
        source = null;
        defaultAttr = null;
        removeAll();
        try { finalize(); } catch (Throwable t) {};
    }
    /** Deletes the current link. */
    public boolean delete(Slide slide) {
        // The link leaves the workplace before the base class deletes the slide.
        workplace.removeLink(link);
        return super.delete(slide);
    }
    /** Go to the next slide at the user's request. */
    public void doNext(ActionEvent e) {
        // Make and display the link name slide when the first slide is selected.
        if (!getCurrentSlide().equals(linkListSlide))
            super.doNext(e);
        else {
            // Name and target slides are built only while the list slide stands alone;
            // removeHoldoverSlides brings the count back to one so they are rebuilt.
            if (getSlideCount() == 1) {
                addSlide(nameSlide = new LinkNameSlide(this,workplace,link));
                // Make the link target slide when adding links only.
                if (isAddMode()) {
                    // An edited link keeps its target, so edit mode skips the target slide and
                    // goes straight to the context slide.
                    addSlide(targetSlide = new LinkTargetSlide(this,workplace,link));
                } else {
                    setTargetSelectedMode();
                }
            }
            // When prepare declines, the wizard stays on the list slide.
            if (nameSlide != null && nameSlide.prepare()) showSlide(nameSlide);
        }
    }
    /** Indicates that the wizard has been successfully completed. */
    public boolean finish(Slide slide) {
        if (nameSlide != null) {
            link.setName(nameSlide.getName());
            link.setDescription(nameSlide.getDescription());
        }
        if (contextSlide != null) contextSlide.getData();
        // Assign a new link ID and add the link to the workplace, if necessary.
        if (link.getId() == null) {
            boolean refIdConflict = true;
            // IDs are tried from 1 upward: with 1 and 2 taken, addLink returns 2 twice and the
            // link is added with ID 3.
            int linkId = 1;
            while (refIdConflict) {
                link.setId(linkId++);
                // A result of 2 means the ID is taken; retry with the next one.
                refIdConflict = (workplace.addLink(link) == 2);
            }
        } else // Replace the link.
             workplace.replaceLink(link);
        return super.finish(slide);
    }
    /** Tells if the wizard is in "add link" mode, or not. */
    public boolean isAddMode() {
        boolean addMode = true;
        // No link, or a link without an ID, means add mode.
        if (link != null) addMode = (link.getId() == null);
        return addMode;
    }
    /** Indicates whether or not the link has been named. */
    public boolean isNamed() {
        boolean named = false;
        // The name slide holds the name being typed, where an empty string means unnamed;
        // otherwise the stored link name decides.
        if (nameSlide != null)
            named = !nameSlide.getName().equals("");
        else if (link != null) named = (link.getName() != null);
        return named;
    }
    /** Indicates whether or not the link has a target. */
    public boolean isTargeted() {
        boolean targeted = false;
        if (targetSlide != null)
            targeted = targetSlide.isTargetSelected();
        else if (link != null) targeted = (link.getTargetId() != null);
        return targeted;
    }
    /** Removes all slides except the first. */
    public void removeHoldoverSlides() {
        if (getSlideCount() > 1) {
            // The count is read once, so with 4 slides three are removed from the end and the list
            // slide at index 0 stays.
            for (int i = getSlideCount() - 1; i > 0; i--) removeSlide(getLastSlide());
            // With these cleared, isNamed and isTargeted fall back to the link's own name and
            // target.
            nameSlide = null;
            targetSlide = null;
            contextSlide = null;
        }
    }
    /** Removes "target selected" slides. */
    public void removeTargetSelectedSlides() {
        if (contextSlide != null) {
            removeSlide(contextSlide);
            contextSlide = null;
        }
    }
    /** Sets the wizard to the add link mode. */
    public void setAddMode() {
        if ((workplace != null) && (source != null)) {
            // Slides built for the previous link go first, so the next Next rebuilds them for the
            // new link.
            removeHoldoverSlides();
            link = workplace.makeLink();
            if (link != null) {
                link.setSourceId(source.getId());
                link.setDefaultSelectionMode();
            }
        }
    }
    /** Sets the wizard to the link edit mode. */
    public void setEditMode(LinkPeer link) {
        if ((workplace != null) && (link != null)) {
            this.link = link;
            source = workplace.getLinkSource(link.getSourceId());
            removeHoldoverSlides();
        }
    }
    /** Sets the wizard to the link select mode. */
    public void setSelectMode() {
        link = null;
        if ((workplace != null) && (source != null)) {
            if (getSlideCount() == 0) {
                addSlide(linkListSlide = new LinkListSlide(this,workplace, source));
            } else
                removeHoldoverSlides();
        }
    }
    /** Sets the wizard to the target selected mode. */
    public void setTargetSelectedMode() {
        if ((workplace != null) && (link != null)) {
            // Removing first keeps at most one context slide in the wizard.
            removeTargetSelectedSlides();
            addSlide(contextSlide = new LinkContextSlide(this,workplace,link));
        }
    }
}
