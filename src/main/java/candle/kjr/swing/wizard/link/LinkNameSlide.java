package candle.kjr.swing.wizard.link;

import candle.kjr.model.LinkPeer;
import candle.kjr.model.WorkplacePeer;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.swing.wizard.Slide;
import candle.kjr.trace.Unit;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
* This class provides a wizard slide with fields for the name and the
* description of a link.
*
*/
public class LinkNameSlide extends Slide {
    private JTextArea descriptionText;
    private DocumentListener nameListener;
    private JTextField nameText;
    static Unit unit = null;
    private LinkWizard wizard;
    /**
    * Constructs a link name slide.
    */
    public LinkNameSlide(LinkWizard wizard, WorkplacePeer workplace, LinkPeer link) {
        // Create the slide.
        super(wizard, "NameSlide");
        Bundle bundle = KjrBundle.getBundle();
        this.wizard = wizard;
        nameText = new JTextField();
        descriptionText = new JTextArea(4, 30);
        // Fill the fields from the link; a null name or description leaves a field empty.
        if (link != null) {
            nameText.setText(link.getName());
            descriptionText.setText(link.getDescription());
        }
        // The name decides whether Next and Finish are enabled, so typing one resynchronizes.
        nameListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent e) { requestSync(); }
            public void insertUpdate(DocumentEvent e) { requestSync(); }
            public void removeUpdate(DocumentEvent e) { requestSync(); }
        };
        nameText.getDocument().addDocumentListener(nameListener);
        JPanel fields = new JPanel(new BorderLayout());
        fields.add(new JLabel(bundle.getString("KJR060")), BorderLayout.NORTH);
        fields.add(nameText, BorderLayout.CENTER);
        fields.add(new JLabel(bundle.getString("KJRg005")), BorderLayout.SOUTH);
        setLayout(new BorderLayout());
        add(fields, BorderLayout.NORTH);
        add(new JScrollPane(descriptionText), BorderLayout.CENTER);
    }
    /**
    * Does garbage collection.
    */
    public void cleanup() {
        super.cleanup();
        nameText.getDocument().removeDocumentListener(nameListener);
        wizard = null;
    }
    /**
    * Returns the description typed.
    */
    public String getDescription() {
        return descriptionText.getText();
    }
    /**
    * Returns the name typed.
    */
    public String getName() {
        return nameText.getText();
    }
    /**
    * Synchronizes the graphical user interface buttons and fields with this slide.
    */
    public void synchronize(JButton delete, JButton back, JButton next, JButton finish) {
        // A link being added is not in the workplace yet, so only an edited one can be deleted.
        delete.setEnabled(!wizard.isAddMode());
        next.setEnabled(wizard.isNamed() && wizard.getNextSlide() != null);
        finish.setEnabled(wizard.isNamed() && wizard.isTargeted());
    }
}
