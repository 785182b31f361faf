package candle.kjr.swing;

import candle.kjr.trace.Unit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Base dialog class for modal and modeless dialogs derived from JDialog
 **/
abstract public class BaseDialog extends JDialog implements DocumentListener, FocusListener, KeyListener, WindowListener {

    public static final int CANCEL = 0;
    private static final String FONT_FACE = "SansSerif";
    private static final int FONT_SIZE = 12;
    public static final int OK = 1;

    // Action code the dialog was closed with
    private int action;
    // Controls disabled while busy
    private Vector<Component> controls;
    // Current busy level
    private int depth;
    // Font
    private static Font font = new Font(FONT_FACE, Font.PLAIN, FONT_SIZE);
    // Parent frame
    private Container frame = null;
    // Trace
    static Unit unit = null;
    /**
     * Base dialog constructor
     *
     * @param frame  Containing frame
     * @param modal  Modal flag
     **/
    public BaseDialog(Container frame, boolean modal) {
        // getFrame is static, so it can run before the superclass constructor. It resolves the
        // owner by walking up to the enclosing Frame, and a null result is passed on as the owner.
        super(getFrame(frame), modal);
        // Keeps the container exactly as given, not the Frame that was resolved from it.
        this.frame = frame;
        depth = 0;
        controls = new Vector<Component>();
        // Starts equal to CANCEL, so a dialog that is never closed through close() reports CANCEL.
        action = CANCEL;
        setFont(getBaseFont());
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        addKeyListener(this);
        addWindowListener(this);
    }
    /**
     * Adds a control to the busy controls
     *
     * @param component  Control to add
     **/
    public void addControl(Component component) {
        // Duplicates are ignored, so each control is disabled and enabled only once per busy
        // cycle.
        if (!controls.contains(component)) {
            controls.addElement(component);
        }
    }
    /**
     * Tell frame it is busy
     *
     * @return Current busy depth
     **/
    public int busy() {
        // Post-increment makes only the change from 0 to 1 show the wait cursor and disable the
        // controls. Nested calls only count, so two calls return 1 and then 2.
        if (depth++ < 1) {
            // Show wait cursor and disable busy controls
            Enumeration<Component> enumeration = controls.elements();
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            while (enumeration.hasMoreElements()) {
                enumeration.nextElement().setEnabled(false);
            }
        }
        return depth;
    }

    /**
     * Called when document is changed
     *
     * @param e  DocumentEvent object
     **/
    public void changedUpdate(DocumentEvent e) {
    }
    /**
     * Called for final clean-up when the dialog is closing
     **/
    public void cleanup() {
        // Cleanup resources
        frame = null;
        // Remove listeners
        removeKeyListener(this);
        removeWindowListener(this);
    }
    /**
     * Closes dialog with action results
     *
     * @param action  Action code
     **/
    public void close(int action) {
        // The action code is stored before hiding. A modal setVisible(true) returns once the
        // dialog is hidden, and getAction() then reads this code.
        this.action = action;
        setVisible(false);
        dispose();
    }
    /**
     * Cleanup any remaining resources
     **/
    public void end() {
        // Only runs cleanup(), which clears the frame reference and removes this dialog's own key
        // and window listeners.
        cleanup();
    }
    /**
     * Called when component gains focus
     *
     * @param event  FocusEvent object
     **/
    public void focusGained(FocusEvent event) {
        // Temporary focus changes, such as switching windows, are ignored, so the text is not
        // reselected and the popup does not reopen.
        if (!event.isTemporary()) {
            // Select contents when control gains focus
            Component component = event.getComponent();
            if (component instanceof JTextField) {
                // Selects text in control
                ((JTextField) component).selectAll();
            } else if (component instanceof JComboBox) {
                // Shows popup list of items
                ((JComboBox) component).showPopup();
            }
        }
    }    
    /**
     * Called when component looses focus.
     *
     * @param event  FocusEvent object
     **/
    public void focusLost(FocusEvent event) {
        if (!event.isTemporary()) {
            // Hide popup when control looses focus
            Component component = event.getComponent();
            if (component instanceof JComboBox) {
                // Hides popup list of items
                ((JComboBox) component).hidePopup();
            }
        }
    }
    /**
     * Accessor for action code
     * 
     * @return Current action code
     **/
    public int getAction() {
        return action;        
    }

    /**
     * Accessor for base font
     *
     * @return The base font
     **/
    public Font getBaseFont() {
        return font;
    }    

    /**
     * Accessor for busy depth
     *
     * @return The current busy depth.
     **/
    public int getBusy() {
        return depth;
    }

    /**
     * Finds windows frame of any component
     *
     * @param component  Component to find windows frame for
     * @return Windows frame
     **/
    public static Frame getFrame(Container component) {
        // Returns null when the component is null or has no Frame among its ancestors.
        while ((component != null) && !(component instanceof Frame)) {
             component = component.getParent();
        }
        return (component != null) ? (Frame) component : null;
    }
    /**
     * Find first component to get initial focus.
     **/    
    public Component getInitialFocusComponent() {
        // Default to none
        return null;
    }

    /**
     * Called when document is inserted
     *
     * @param e  DocumentEvent object
     **/
    public void insertUpdate(DocumentEvent e) {
    }

    /**
     * Detects when frame is busy.
     *
     * @return TRUE if frame is busy
     **/
    public boolean isBusy() {
        return depth > 0;
    }

    /**
     * Called when any key is pressed
     *
     * @param event  KeyEvent object
     **/
    public void keyPressed(KeyEvent event) {
        // The listener is on the dialog itself, so it only sees keys while the dialog holds focus,
        // not while a child control does.
        switch (event.getKeyCode()) {
            case KeyEvent.VK_ESCAPE:
                // Close dialog
                close(CANCEL);
                break;
        }
    }

    /**
     * Called when key is released
     *
     * @param event  KeyEvent object
     **/
    public void keyReleased(KeyEvent event) {
    }

    /**
     * Called when key is typed
     *
     * @param event  KeyEvent object
     **/
    public void keyTyped(KeyEvent event) {
    }
    /**
     * Tell frame it is ready
     *
     * @return Current busy depth
     **/
    public int ready() {
        // Pre-decrement makes only the drop below 1 restore the cursor, re-enable the controls and
        // call synchronize(). Each busy() therefore needs a matching ready().
        if (--depth < 1) {
            // Restore cursor and enable busy controls
            Enumeration<Component> enumeration = controls.elements();
            setCursor(Cursor.getDefaultCursor());
            // Keeps depth from going negative after an unmatched ready(). The next busy() then
            // still returns 1 and isBusy() reports true.
            depth = 0;
            while (enumeration.hasMoreElements()) {
                enumeration.nextElement().setEnabled(true);
            }
            synchronize();
        }
        return depth;
    }

    /**
     * Removes a control from the busy controls
     **/
    public void removeControl(Component component) {
        controls.removeElement(component);
    }

    /**
     * Called when document is removed
     *
     * @param e  DocumentEvent object
     **/
    public void removeUpdate(DocumentEvent e) {
    }

    /**
     * Sets focus to specified component
     *
     * @param component Component to get focus
     **/
    public void setFocus(Component component) {
        if (component != null) {
            // Set focus to component             
            component.requestFocus();
            // Bring windows to foreground
            while (component != null) {
                // Stops at the first Window ancestor, which may be a dialog rather than a Frame.
                if (component instanceof Window) {
                    ((Window) component).toFront();
                    break;
                }
                component = component.getParent();
            }
        }
    }
    /**
     * Synchronize user interface and objects
     **/
    public void synchronize() {
    }

    /**
     * Called when window is activated
     *
     * @param event  WindowEvent object
     **/
    public void windowActivated(WindowEvent event) {
    }

    /**
     * Called when window is closed
     *
     * @param event  WindowEvent object
     **/
    public void windowClosed(WindowEvent event) {
    }

    /**
     * Called when window is closing.
     *
     * @param event  WindowEvent object
     **/
    public void windowClosing(WindowEvent event) {
        // The window close button goes through close(CANCEL) too, so the action code is set the
        // same way as with Escape.
        close(CANCEL);
    }    

    /**
     * Called when window is deactivated
     *
     * @param event  WindowEvent object
     **/
    public void windowDeactivated(WindowEvent event) {
    }

    /**
     * Called when window is deiconified
     *
     * @param event  WindowEvent object
     **/
    public void windowDeiconified(WindowEvent event) {
    }

    /**
     * Called when window is iconified
     *
     * @param event  WindowEvent object
     **/
    public void windowIconified(WindowEvent event) {
    }

    /**
     * Called when the window is opened.
     * 
     * @param event  WindowEvent object
     **/
    public void windowOpened(WindowEvent event) {
        // Set initial focus to first control
        Component component = getInitialFocusComponent();
        // The default getInitialFocusComponent() returns null, so no focus is requested unless a
        // subclass overrides it.
        if (component != null) {
            // Set control to get focus
            component.requestFocus();
        }
    }
}
