package candle.kjr.swing.wizard.link;

import candle.kjr.model.LinkPeer;
import candle.kjr.model.LinkSourcePeer;
import candle.kjr.model.WorkplacePeer;
import candle.kjr.resources.KjrBundle;
import candle.kjr.swing.wizard.Slide;
import candle.kjr.trace.Unit;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
* This class provides a wizard slide listing the links of a link source below
* an entry for a new link.
*
*/
public class LinkListSlide extends Slide {
    private Vector links;
    private JList list;
    private ListSelectionListener listListener;
    static Unit unit = null;
    private LinkWizard wizard;
    /**
    * Constructs a link list slide.
    */
    public LinkListSlide(LinkWizard wizard, WorkplacePeer workplace, LinkSourcePeer source) {
        // Create the slide.
        super(wizard, "ListSlide");
        this.wizard = wizard;
        // The new link entry comes first, so list index i + 1 shows link i.
        links = workplace.getLinks(source);
        Vector names = new Vector();
        names.addElement(KjrBundle.getBundle().getString("KJRg004"));
        for (int i = 0; i < links.size(); i++)
            names.addElement(((LinkPeer) links.elementAt(i)).getName());
        list = new JList(names);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // A mouse press reports the choice twice; only the settled one sets the mode.
                if (e.getValueIsAdjusting()) return;
                int index = list.getSelectedIndex();
                if (index == 0)
                    LinkListSlide.this.wizard.setAddMode();
                else if (index > 0)
                    LinkListSlide.this.wizard.setEditMode((LinkPeer) links.elementAt(index - 1));
                requestSync();
            }
        };
        list.addListSelectionListener(listListener);
        setLayout(new BorderLayout());
        add(new JScrollPane(list), BorderLayout.CENTER);
    }
    /**
    * Does garbage collection.
    */
    public void cleanup() {
        super.cleanup();
        list.removeListSelectionListener(listListener);
        wizard = null;
        links = null;
    }
    /**
    * Synchronizes the graphical user interface buttons and fields with this slide.
    */
    public void synchronize(JButton delete, JButton back, JButton next, JButton finish) {
        int index = list.getSelectedIndex();
        // Only an existing link can be deleted; the new link entry is index 0.
        delete.setEnabled(index > 0);
        next.setEnabled(index >= 0);
        // The slides needed to finish are built by Next.
        finish.setEnabled(false);
    }
}
