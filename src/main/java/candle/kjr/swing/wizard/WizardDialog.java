package candle.kjr.swing.wizard;

import candle.kjr.help.HelpManager;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.swing.BaseDialog;
import candle.kjr.trace.Unit;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Abstract class for creating wizards.
 */
public abstract class WizardDialog extends BaseDialog implements ActionListener, KjrIds {

    private JButton back;
    private Bundle bundle;
    private JButton cancel;
    private JPanel cardPanel;
    private CardLayout cardPanelLayout;
    private JLabel currentImage;
    private int currentIndex;
    private static ImageIcon defaultImage;
    private JButton delete;
    private JButton finish;
    private JButton help;
    private JPanel mainPanel;
    private JButton next;
    private Vector slides;
    static Unit unit = null;


    /**
     * Constructs a default wizard.
     * @param parent The parent container.
     * @param title The title to display at the top of the wizard.
     * @param applet The containing applet.
     */
    public WizardDialog (Container parent, String title, Applet applet) {
        super (parent, true);
        bundle =  KjrBundle.getBundle();
        JComponent contentPane =  ((JComponent) getContentPane());
        Dimension screenSize =  getToolkit().getScreenSize();
        Dimension size =  new Dimension(770,590);
        GridBagConstraints gridbag =  new GridBagConstraints();

        // Initialize various fields.
        defaultImage =  new ImageIcon(bundle.getImage("KJR200A"));
        slides =  new Vector();
        // Starts at 0 before any slide exists; getCurrentSlide's bounds check makes this yield
        // null while the list is empty.
        currentIndex = 0;

        // Clamp the preferred 770x590 to the screen, then centre it. On a 1024x768 screen the
        // dialog is placed at (127, 89). On 640x480 it becomes 640x480 at (0, 0).
        if (size.height > screenSize.height)
            size.height =  screenSize.height;
        if (size.width > screenSize.width)
            size.width =  screenSize.width;
        setSize (size);
        setLocation ((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
        setResizable (true);
        setTitle (title);

        // Create various controls.
        addControl (cancel =  new JButton(bundle.getString("KJR020")));
        cancel.setName ("WizardDialog._cancel");
        cancel.addActionListener (this);
        addControl (delete =  new JButton(bundle.getString("KJR049A")));
        delete.setName ("WizardDialog._delete");
        // Nothing in this class enables delete. Only a slide's synchronize(...) override, which
        // receives this button, can.
        delete.setEnabled (false);
        delete.setMnemonic (bundle.getMnemonic("KJR049A"));
        delete.addActionListener (this);
        addControl (back =  new JButton(bundle.getString("KJR049B")));
        back.setName ("WizardDialog._back");
        back.setMnemonic (bundle.getMnemonic("KJR049B"));
        back.addActionListener (this);
        addControl (next =  new JButton(bundle.getString("KJR049C")));
        next.setName ("WizardDialog._next");
        next.setMnemonic (bundle.getMnemonic("KJR049C"));
        next.addActionListener (this);
        addControl (finish =  new JButton(bundle.getString("KJR049D")));
        finish.setName ("WizardDialog._finish");
        finish.setMnemonic (bundle.getMnemonic("KJR049D"));
        finish.addActionListener (this);
        addControl (help =  new JButton(bundle.getString("KJRa048")));
        help.setName ("WizardDialog._help");
        help.setMnemonic (bundle.getMnemonic("KJRa048"));
        help.addActionListener (this);

        // Add the controls to the control bar at the bottom of the dialog.
        JPanel panel =  new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 7));
        panel.add (cancel);
        panel.add (delete);
        panel.add (new JSeparator());
        panel.add (back);
        panel.add (next);
        panel.add (new JSeparator());
        panel.add (finish);
        panel.add (help);

        // Prepare the main part of this wizard dialog.
        // Set up the image first.
        currentImage =  new JLabel(defaultImage);
        currentImage.setBorder (BorderFactory.createLoweredBevelBorder());

        // Set up the card panel and the layout.
        cardPanel =  new JPanel(new CardLayout());
        cardPanel.setName ("WizardDialog._panel");
        cardPanel.setBorder (BorderFactory.createEmptyBorder(2, 12, 2, 3));
        // Keeps a typed reference for the show and first calls, avoiding a cast each time.
        cardPanelLayout =  ((CardLayout) cardPanel.getLayout());

        // Now put the two together in a panel.
        mainPanel =  new JPanel(new GridBagLayout());
        mainPanel.setBorder (BorderFactory.createEmptyBorder(5, 5, 5, 5));
        gridbag.anchor =  GridBagConstraints.WEST;
        gridbag.fill =  GridBagConstraints.NONE;
        gridbag.gridx =  0;
        gridbag.gridy =  0;
        gridbag.gridwidth =  1;
        gridbag.gridheight =  1;
        gridbag.weightx =  0;
        gridbag.weighty =  0;
        // The image sits in column 0 with no weight. The card panel in the next cell receives all
        // extra space.
        mainPanel.add (currentImage, gridbag);
        gridbag.anchor =  GridBagConstraints.CENTER;
        gridbag.fill =  GridBagConstraints.BOTH;
        gridbag.gridx =  1;
        gridbag.gridy =  0;
        gridbag.gridwidth =  2;
        gridbag.gridheight =  1;
        gridbag.weightx =  1.0F;
        gridbag.weighty =  1.0F;
        mainPanel.add (cardPanel, gridbag);

        // Finally, put the mainPanel into the main dialog window.
        contentPane.setLayout (new BorderLayout());
        contentPane.setBorder (BorderFactory.createEmptyBorder(5, 5, 5, 5));
        contentPane.add (mainPanel, BorderLayout.CENTER);
        contentPane.add (panel, BorderLayout.SOUTH);
    }

    /**
     * Event notification.  This designates the various actions that can occur.
     * @param event The event that occurred.
     */
    public void actionPerformed (ActionEvent event) {
        // Dispatches on component name, not identity. The literals below must match the setName
        // calls made in the constructor.
        String source =  ((Component) event.getSource()).getName();

        busy ();
        if (source.equals ("WizardDialog._cancel"))
            doCancel (event);
        else if (source.equals ("WizardDialog._delete"))
            doDelete (event);
        else if (source.equals ("WizardDialog._back"))
            doBack (event);
        else if (source.equals ("WizardDialog._next"))
            doNext (event);
        else if (source.equals ("WizardDialog._finish"))
            doFinish (event);
        else if (source.equals ("WizardDialog._help"))
            doHelp (event);
        ready ();
    }

    /**
     * Adds a slide to this wizard.
     * @param slide The slide to add.
     * @return The index of the slide added to this wizard.
     */
    public int addSlide (Slide slide) {
        int returnVal =  -1;

        busy ();
        if (slide != null) {
            // Size is read before addElement, so it equals the new slide's index. -1 means a null
            // slide was ignored.
            returnVal = slides.size();
            cardPanel.add (slide, slide.getLabel());
            slides.addElement (slide);
        }
        ready ();
        return returnVal;
    }

    /**
     * Reclaims resources of the dialog for garbage collection.
     */
    public void cleanup() {
        Enumeration elements =  null;
        Slide child =  null;

        super.cleanup();
        cancel.removeActionListener (this);
        delete.removeActionListener (this);
        back.removeActionListener (this);
        next.removeActionListener (this);
        finish.removeActionListener (this);
        help.removeActionListener (this);
        if (mainPanel != null) {
            mainPanel.removeAll();
            mainPanel = null;
        }
        if (cardPanel != null) {
            cardPanel.removeAll();
            cardPanel = null;
        }
        // Each slide's own cleanup runs before the list is emptied, dropping its children and its
        // wizard link.
        if (slides != null) {
            // Clean up all of the slides first before calling removeAllElements.
            elements = slides.elements();
            while (elements.hasMoreElements()) {
                child = (Slide) elements.nextElement();
                child.cleanup();
            }
            slides.removeAllElements();
            slides = null;
            elements = null;
            child = null;
        }
        bundle = null;
        currentImage = null;
        cardPanelLayout = null;
        cancel = null;
        delete = null;
        back = null;
        next = null;
        finish = null;
        help = null;
    }

    /**
     * Closes the dialog.  This method sends cancel event.
     */
    public void close() {
        // Goes through the cancel button, so closing follows the same actionPerformed path as a
        // user cancel.
        cancel.doClick();
    }

    /**
     * Performs additional <em>delete</em> actions for the dialog when a
     * slide contributes itself to the parent.
     * @param slide The slide invoking this method.
     */
    public boolean delete (Slide slide) { return true; }

    /**
     * Method that moves to the previous slide.  Default is to just
     * call showSlide() on the previous active slide.
     * @param event The event container.
     */
    public void doBack (ActionEvent event) {
        Slide slide =  getPreviousSlide();

        if (slide != null)
            showSlide (slide);
    }

    /**
     * Method that cancels the entire wizard process.  Default is to just
     * call the close() method.
     * @param event The event container.
     */
    public void doCancel (ActionEvent event) {
        // Cancel passes CANCEL, where delete and finish pass OK after their hooks succeed.
        close (CANCEL);
        end ();
    }

    /**
     * Method that performs the delete action of the wizard.
     * Default is to call the delete() method and close if it succeeds.
     * @param event The event container.
     */
    public void doDelete (ActionEvent event) {
        // The hook may receive null when there is no current slide. A false return keeps the
        // dialog open.
        if (delete (getCurrentSlide())) {
            close (OK);
            end ();
        }
    }

    /**
     * Method that completes the entire wizard process.  Default is to
     * call the finish() method and close if it succeeds.
     * @param event The event container.
     */
    public void doFinish (ActionEvent event) {
        if (finish (getCurrentSlide())) {
            close (OK);
            end ();
        }
    }

    /**
     * Method to invoke the help dialog.  Default is to load
     * the wizard's help topic.
     * @param event The event container.
     */
    public void doHelp (ActionEvent event) {
        // The same help topic loads for every wizard unless this method is overridden.
        HelpManager.loadTopic ("kfw.dialog.linkwizard", null);
    }

    /**
     * Method that moves to the next slide.  Default is to
     * call showSlide() on the next active slide once it is prepared.
     * @param event The event container.
     */
    public void doNext (ActionEvent event) {
        Slide slide =  getNextSlide();
        if (slide != null) {
            // When prepare() returns false, the wizard stays on the current slide.
            if (slide.prepare())
                showSlide (slide);
        }
    }

    /**
     * Performs additional <em>finish</em> actions for the dialog when a
     * slide contributes itself to the parent.
     * @param slide The slide invoking this method.
     */
    public boolean finish (Slide slide) { return true; }

    /**
     * Returns the current slide.
     * @return The current slide.
     */
    public Slide getCurrentSlide() {
        Slide slide =  null;

        if (currentIndex >= 0 && currentIndex < slides.size())
            slide = (Slide) slides.elementAt (currentIndex);
        return slide;
    }

    /**
     * Returns the first active slide.
     * @return The first active slide.
     */
    public Slide getFirstSlide() {
        // Starts at -1 with pre-increment, so indices 0 to size-1 are scanned.
        for (int i =  -1; ++i < slides.size();) {
            Slide slide =  (Slide) slides.elementAt (i);
            if (slide.isActive()) {
                return slide;
            }
        }
        return null;
    }

    /**
     * Returns the last active slide.
     * @return The last active slide.
     */
    public Slide getLastSlide() {
        for (int i =  slides.size(); --i >= 0;) {
            Slide slide =  (Slide) slides.elementAt (i);
            if (slide.isActive()) {
                return slide;
            }
        }
        return null;
    }

    /**
     * Returns the next active slide.
     * @return The next active slide.
     */
    public Slide getNextSlide() {
        // The scan begins just after the current slide.
        for (int i =  currentIndex; ++i < slides.size();) {
            Slide slide =  (Slide) slides.elementAt (i);
            if (slide.isActive()) {
                return slide;
            }
        }
        return null;
    }

    /**
     * Returns the previous active slide.
     * @return The previous active slide.
     */
    public Slide getPreviousSlide() {
        // The extra size check keeps elementAt in range when currentIndex is past the end of the
        // list.
        for (int i =  currentIndex; --i >= 0 && i < slides.size();) {
            Slide slide =  (Slide) slides.elementAt (i);
            if (slide.isActive()) {
                return slide;
            }
        }
        return null;
    }

    /**
     * Returns the number of slides in this wizard.
     * @return The slide count.
     */
    public int getSlideCount() {
        return slides.size();
    }

    /**
     * Gets a list of all of the slides contained in this wizard.
     * @return The slides contained in this wizard.
     */
    public Enumeration getSlides() {
        return slides.elements();
    }

    /**
     * Removes a slide from this wizard.
     * @param slide The slide to remove.
     */
    public void removeSlide (Slide slide) {
        int index =  slides.indexOf (slide);

        if (index >= 0) {
            cardPanel.remove (slide);
            slides.removeElementAt (index);
            slide.cleanup();
            // Removing the current slide resets the view to the first card and index 0, whether
            // or not that slide is active; removing one before it keeps the same slide shown.
            if (currentIndex == index) {
                cardPanelLayout.first (cardPanel);
                currentIndex = 0;
            } else if (currentIndex > index) {
                currentIndex--;
            }
        }
    }

    /**
     * Indicates whether an image is visible or hidden.
     * @param visible <code>true</code> if the image is visible;
     * <code>false</code> otherwise.
     */
    public void setImageVisible (boolean visible) {
        currentImage.setVisible (visible);
        // Forces a relayout so the card panel takes up the column freed or needed by the image.
        mainPanel.doLayout();
        mainPanel.invalidate();
        mainPanel.validate();
        mainPanel.repaint();
    }

    /**
     * Indicates whether the wizard is visible or not.
     * This method invokes the synchronize() method.
     * It allows a visible state of true to show
     * the first slide.
     * @param visible <code>true</code> if the wizard is visible;
     * <code>false</code> otherwise.
     */
    public void setVisible (boolean visible) {
        if (visible) {
            // Chooses the first active slide and sets the buttons before the dialog appears. With
            // no active slide, showSlide ignores the null.
            showSlide (getFirstSlide());
            synchronize();
        }
        super.setVisible (visible);
    }

    /**
     * Makes the specified slide visible.
     * @param slide The slide to show.
     */
    public void showSlide (Slide slide) {
        if (slide != null) {
            ImageIcon image =  slide.getImage();
            if (image == null)
                image = defaultImage;
            currentImage.setIcon (image);
            cardPanelLayout.show (cardPanel, slide.getLabel());
            // The index comes from indexOf. A slide never added gives -1, which getCurrentSlide
            // treats as no slide, and getNextSlide then scans from index 0.
            currentIndex = slides.indexOf (slide);
        }
    }

    /**
     * Resynchronizes the wizard buttons.
     */
    public void synchronize() {
        super.synchronize();
        // Skipped while busy, and after cleanup, when slides is null.
        if (!isBusy() && slides != null) {
            Slide slide =  getCurrentSlide();
            back.setEnabled (getPreviousSlide() != null);
            next.setEnabled (getNextSlide() != null);
            // Finish is enabled only when the current slide is the last active one. With no
            // current slide and no active slide, both sides are null and it is enabled.
            finish.setEnabled  (slide == getLastSlide());
            // ready() enables every control, delete included; only the slide may enable it.
            delete.setEnabled (false);
            if (slide != null)
                slide.synchronize (delete, back, next, finish);
            help.setEnabled (true);
        }
    }

}


// End of WizardDialog.java
