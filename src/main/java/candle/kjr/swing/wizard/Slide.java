package candle.kjr.swing.wizard;

import candle.kjr.trace.Unit;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Abstract class for building a slide out of a larger wizard.
 */
public abstract class Slide extends JPanel {

    /**
     * Starts true in the constructor. The wizard's first, last, next and previous lookups skip
     * slides whose flag is false.
     */
    private boolean active;
    private ImageIcon image;
    /**
     * The wizard registers the slide as a card under this label and shows it by label. Labels
     * within one wizard should therefore be distinct.
     */
    private String label;
    static Unit unit = null;
    private WizardDialog wizard = null;

    /**
     * Constructs a slide for the given wizard.
     * @param wizard The wizard owning this slide.
     */
    public Slide (WizardDialog wizard, String label) {
	// A null image makes the wizard show its default image for this slide.
	this(wizard, label, null);
    }

    /**
     * Constructs a slide for the given wizard.
     * @param wizard The wizard owning this slide.
     */
    public Slide (WizardDialog wizard, String label, ImageIcon image) {
	active = true;
	this.wizard = wizard;
	this.label = label;
	this.image = image;

	// Initial size only; once the slide is added as a card, its container's layout sets the actual
	// bounds.
	setSize (new Dimension(400,300));
    }

    /**
     * Reclaims resources for garbage collection.
     */
    public void cleanup() {
	// After cleanup the wizard link is null, so getWizard returns null and requestSync does
	// nothing.
	removeAll();
	wizard = null;
    }

    /**
     * Gets the image for this slide.
     * @return The image.
     */
    public ImageIcon getImage() { return image; }

    /**
     * Gets the label for this slide.
     * @return The label.
     */
    public String getLabel() { return label; }

    /**
     * Gets the wizard containing this slide.
     * @return The wizard containing this slide.
     */
    public WizardDialog getWizard() { return wizard; }

    /**
     * Indicate whether the slide is active or not.  Inactive slides
     * are skipped when the wizard moves to the next slide.
     * @return <code>true</code> if the slide is active; <code>false</code>
     * otherwise.
     */
    public boolean isActive() { return active; }

    /**
     * Event notification that this slide will become visible to the end user.
     * Override this if the slide requires
     * special initialization or intervention before display.
     * @return <code>true</code> if this slide is ready to be seen;  <code>false</code>
     * otherwise.
     */
    public boolean prepare() { return true; }

    /**
     * Calls the synchronize method on the containing wizard.
     */
    public void requestSync() {
	// Guards against the null wizard that cleanup leaves behind.
	if (wizard != null)
	    wizard.synchronize ();
    }


    /**
     * Indicate that this slide is active or not.  Inactive slides
     * are skipped when the wizard moves to the next slide.
     * @param active <code>true</code> if the slide is active; <code>false</code>
     * otherwise.
     */
    public void setActive (boolean active) { this.active = active; }

    /**
     * Changes the image for this slide.
     * @param image The image.
     */
    public void setImage (ImageIcon image) { this.image = image; }

    /**
     * Synchronizes the slide to the active/inactive buttons on the
     * containing wizard.
     * @param delete The <em>delete</em> button.
     * @param back The <em>back</em> button.
     * @param next The <em>next</em> button.
     * @param finish The <em>finish</em> button.
     **/
    public void synchronize (JButton delete, JButton back, JButton next, JButton finish) {}

}


// End of Slide.java
