/*
 * Shows AbstractButton items as rows of a scrolling JList inside a borderless window that serves
 * as a popup menu. add puts each button in the list model and widens the fixed cell width to fit
 * it, and a nested renderer draws each button's icon and text. show places the window relative to
 * an invoker, attaches its listeners, fires the will-become-visible event and later selects row 0;
 * closePopup detaches those listeners and hides the window. Hover, arrow keys and that first-row
 * task set justPositioning, so valueChanged ignores them, while a mouse press that changes the
 * selection reaches clickSelectedAndDismiss, which clicks the button and closes.
 */
package candle.kjr.swing;

import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ScrollablePopupMenu extends JWindow
        implements FocusListener, ListSelectionListener, MouseMotionListener,
        ChangeListener, KeyListener {

    // Insets of the empty border around the list
    private static final int BORDER_BOTTOM_INDENT = 5;

    private static final int BORDER_LEFT_INDENT = 10;

    private static final int BORDER_RIGHT_INDENT = 20;

    private static final int BORDER_TOP_INDENT = 5;

    /**
     * Added to the measured text and icon width in add: a 60-pixel label with a 16-pixel icon
     * gives a cell width of 86.
     */
    private static final int CELL_WIDTH_PADDING = 10;

    // Event kinds passed to firePopupMenuListener
    private static final int POPUP_CANCELED = 2;

    private static final int WILL_BE_INVISIBLE = 1;

    private static final int WILL_BE_VISIBLE = 0;

    /**
     * Adds a button as a menu item and widens the list cells to fit its text and icon.
     *
     * @param button
     */
    public void add(AbstractButton button) {
        Unit unit = null;

        button.setFont(theList.getFont());
        myModel.addElement(button);

        // Text is measured with the list's font, the same font the renderer draws rows with.
        FontMetrics fm = theList.getFontMetrics(theList.getFont());
        int stringWidth = fm.stringWidth(button.getText());

        Icon icon = button.getIcon();
        if (icon != null) {
            stringWidth += icon.getIconWidth();
        }

        stringWidth += CELL_WIDTH_PADDING;

        // The fixed cell width only grows: a narrower item leaves it unchanged, and neither remove
        // nor removeAll shrinks it again.
        if (stringWidth > theList.getFixedCellWidth()) {
            theList.setFixedCellWidth(stringWidth);
        }
        // pack resizes the window to the list's new preferred size.
        this.pack();
    }

    public void addPopupMenuListener(PopupMenuListener l) {
        Unit unit = null;

        listeners.add(l);
    }

    /**
     * Shared by the Enter key, valueChanged and a mouse press on the row that is already selected;
     * with no row selected nothing is clicked, but the popup is still closed.
     */
    final void clickSelectedAndDismiss() {
        Unit unit = null;

        AbstractButton selection = null;
        int selectedIndex = getSelectedIndex();
        if (selectedIndex >= 0) {
            selection = (AbstractButton) myModel.elementAt(selectedIndex);
        }
        if (selection != null) {
            selection.doClick();
        }

        closePopup();
    }

    /**
     * Detaches every listener that show attached, so each show needs a matching close before the
     * next show, since show attaches them anew each time. Resetting created means the first focus
     * loss after the next show is absorbed again. The will-become-invisible event fires before the
     * window hides; cancel events are fired by callers, not here.
     */
    private void closePopup() {
        Unit unit = null;

        removeFocusListener(this);
        removeKeyListener(this);
        theList.removeListSelectionListener(this);
        theList.removeMouseListener(pressListener);
        theList.removeMouseMotionListener(this);
        scroller.getViewport().removeChangeListener(this);

        created = false;
        firePopupMenuListener(WILL_BE_INVISIBLE);
        setVisible(false);
    }

    /**
     * Drops the listener, model, scroll pane and list references and disposes the window, so no
     * other method may be called afterwards.
     */
    public void finalize() throws Throwable {
        Unit unit = null;

        listeners.clear();
        listeners = null;
        myModel.clear();
        myModel = null;

        scroller.removeAll();
        scroller = null;

        theList = null;

        this.dispose();

        super.finalize();
    }

    /**
     * One PopupMenuEvent with this menu as its source is shared by all listeners, which are called
     * in the order they were added. reason picks the PopupMenuListener method to call, and an
     * exception from one listener is caught so that the rest are still notified.
     */
    private void firePopupMenuListener(int reason) {
        Unit unit = null;

        if (listeners.size() > 0) {
            PopupMenuEvent e = new PopupMenuEvent(this);
            for (Enumeration etr = listeners.elements();
                    etr.hasMoreElements();) {
                PopupMenuListener l = (PopupMenuListener) etr.nextElement();
                try {
                    switch (reason) {
                        case WILL_BE_VISIBLE:
                            l.popupMenuWillBecomeVisible(e);
                            break;
                        case WILL_BE_INVISIBLE:
                            l.popupMenuWillBecomeInvisible(e);
                            break;
                        case POPUP_CANCELED:
                            l.popupMenuCanceled(e);
                            break;
                        default:
                            throw new IllegalStateException(
                                    "Bad event passed to firePopupMenuListener");
                    }	// switch
                } catch (Exception ex) {
                    // listener failures are ignored
                }
            }
            e = null;
        }
    }

    // implements FocusListener
    public void focusGained(FocusEvent e) {
    }

    // implements FocusListener
    public void focusLost(FocusEvent e) {
        // One focus loss is absorbed after each show by setting created; any later loss fires the
        // cancel event and then closes, and closing adds the will-become-invisible event.
        if (!created) {
            // the first focus loss only marks the popup as created
            created = true;
        } else {
            firePopupMenuListener(POPUP_CANCELED);
            closePopup();
        }
    }

    /**
     * Counts menu items in the model rather than child components of the window.
     */
    public int getComponentCount() {
        Unit unit = null;

        return (myModel.size());
    }

    public int getSelectedIndex() {
        return (theList.getSelectedIndex());
    }

    /**
     * Rows shown without scrolling; show may have lowered this to the item count.
     */
    public int getVisibleElementCount() {
        Unit unit = null;

        return (theList.getVisibleRowCount());
    }

    // implements KeyListener interface
    public void keyPressed(KeyEvent e) {
        // Up and Down move the selection with wrap-around through selectItem, Enter clicks the
        // selected item and closes, and Escape fires the cancel event before closing; other keys
        // are ignored. These events arrive through the key listener that show adds.
        Unit unit = null;

        switch (e.getKeyCode()) {
            case KeyEvent.VK_DOWN:
                selectItem(1);
                break;
            case KeyEvent.VK_ENTER:
                clickSelectedAndDismiss();
                break;
            case KeyEvent.VK_ESCAPE:
                firePopupMenuListener(POPUP_CANCELED);
                closePopup();
                break;
            case KeyEvent.VK_UP:
                selectItem(-1);
                break;
        }
    }

    // implements KeyListener interface
    public void keyReleased(KeyEvent e) {
    }

    // implements KeyListener interface
    public void keyTyped(KeyEvent e) {
    }

    // implements MouseMotionListener
    public void mouseDragged(MouseEvent e) {
    }

    // implements MouseMotionListener
    public void mouseMoved(MouseEvent e) {
        // Hovering selects the row under the pointer. locationToIndex gives the nearest row for
        // points below the last one and -1 for an empty list, and justPositioning is set first so
        // the resulting selection event does not activate the item.
        Object o = e.getSource();
        if (o instanceof JList) {
            JList theList = (JList) o;
            Point p = e.getPoint();
            int i = theList.locationToIndex(p);
            if (i > -1) {
                justPositioning = true;
                setSelectedIndex(i);
            }
        }
    }

    /**
     * Unlike removeAll, this does not pack, so the window keeps its size until the next pack.
     */
    public void remove(int index) {
        Unit unit = null;

        myModel.removeElementAt(index);
    }

    /**
     * Empties the model and packs the window; the fixed cell width from earlier adds is kept.
     */
    public void removeAll() {
        Unit unit = null;

        myModel.clear();
        pack();
    }

    public void removePopupMenuListener(PopupMenuListener l) {
        Unit unit = null;

        listeners.remove(l);
    }

    // Moves the selection by the given amount, wrapping around at either end
    private void selectItem(int amount) {
        Unit unit = null;

        // With 5 items, selected 4 and amount 1 gives 5, which wraps to 0, and selected 0 and
        // amount -1 gives -1, which wraps to 4. With no selection, Down jumps to the last row (4)
        // and Up to the first (0).
        int selectedIndex = getSelectedIndex();
        int size = myModel.getSize();
        if (selectedIndex < 0) {
            if (amount > 0) {
                selectedIndex = size - 1;
            } else {
                selectedIndex = 0;
            }
        } else {
            selectedIndex += amount;
            if (selectedIndex < 0) {
                selectedIndex = size - 1;
            } else {
                if (selectedIndex >= size) {
                    selectedIndex = 0;
                }
            }
        }
        // Set before the change so that valueChanged treats the move as positioning, not as a
        // choice.
        justPositioning = true;
        setSelectedIndex(selectedIndex);
    }

    public void setSelectedIndex(int index) {
        Unit unit = null;

        theList.setSelectedIndex(index);
        // Scrolls the viewport so a row reached by keys past the visible rows comes into view.
        theList.ensureIndexIsVisible(index);
    }

    public void setVisibleElementCount(int visibleRows) {
        Unit unit = null;

        // Zero or negative counts are ignored, keeping the previous row count.
        if (visibleRows > 0) {
            theList.setVisibleRowCount(visibleRows);
        }
    }

    //**** Constructors ****
    public ScrollablePopupMenu() {
        // Creates the window with no owner frame.
        this((Frame) null);
    }

    public ScrollablePopupMenu(Frame parent) {
        super(parent);

        Unit unit = null;

        listeners = new Array();
        myModel = new DefaultListModel();

        // The list draws a raised bevel around empty insets of 5 top, 10 left, 5 bottom and 20
        // right pixels, on the system menu color, using the font shared by all menus.
        theList = new JList(myModel);
        theList.setBorder(
                BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
                BorderFactory.createEmptyBorder(BORDER_TOP_INDENT,
                BORDER_LEFT_INDENT, BORDER_BOTTOM_INDENT, BORDER_RIGHT_INDENT)));
        theList.setBackground(SystemColor.menu);
        theList.setFont(popupFont);
        theList.setCellRenderer(new PopupItemCellRenderer(this));

        scroller = new JScrollPane(theList);

        // Single selection, so each press or key move replaces the selected row.
        theList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        Container pane = this.getContentPane();

        {
            pane.setLayout(new BorderLayout());
        }
        pane.add(scroller, BorderLayout.CENTER);
    }	// constructor

    /**
     * One renderer component is reused for every row, so each call resets the icon and colors
     * before filling them in from that row's button.
     */
    private static class PopupItemCellRenderer extends DefaultListCellRenderer {
        private final ScrollablePopupMenu owner;

        private PopupItemCellRenderer(ScrollablePopupMenu owner) {
            this.owner = owner;
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // Clears any icon left over from the previously drawn row.
            setIcon(null);
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            // Button rows show the button's icon and text but take their enabled state and font
            // from the list, not from the button; any other value gets the default rendering.
            if (value instanceof AbstractButton) {
                AbstractButton menukey = (AbstractButton) value;
                setIcon(menukey.getIcon());
                setText(menukey.getText());
                setEnabled(list.isEnabled());
                setFont(list.getFont());
            } else {
                return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            }
            return this;
        }
    }

    // implements ListSelectionListener interface
    public void valueChanged(final ListSelectionEvent e) {
        Unit unit = null;

        if (e.getValueIsAdjusting()) // keep from hitting twice
        {
            return;
        }

        // selection changes made by positioning only clear the flag; others activate the item
        if (justPositioning) {
            justPositioning = false;
        } else {
            // Reached when a mouse press selects a row that was not selected, because the press
            // listener changes the selection without setting the flag.
            clickSelectedAndDismiss();
        }
    }

    // implements ChangeListener interface
    public void stateChanged(ChangeEvent e) {
    }

    /**
     * x and y are relative to invoker. invoker must be showing on screen, or getLocationOnScreen
     * throws.
     */
    public void show(Component invoker, int x, int y) {
        Unit unit = null;

        // shrink the visible rows to the number of items
        int size = myModel.size();
        // With 3 items and a row count of 8, the list shrinks to 3 rows so that no empty rows
        // show. The count is never raised here, so a later show with more items keeps 3 rows
        // unless setVisibleElementCount raises it.
        if (size < theList.getVisibleRowCount()) {
            theList.setVisibleRowCount(size);
            theList.revalidate();
        }
        this.pack();

        // An invoker at screen point (100, 200) with x 5 and y 20 places the window at (105, 220).
        Point p = invoker.getLocationOnScreen();
        p.x += x;
        p.y += y;

        // Each listener added in show is removed again in closePopup.
        theList.addListSelectionListener(this);

        // A press leaves justPositioning unset, so if it changes the selection, valueChanged
        // clicks that item; a press on the item already selected, as by hovering, clicks it here.
        theList.addMouseListener(pressListener = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                Object o = e.getSource();
                if (o instanceof JList) {
                    Point p = e.getPoint();
                    JList list = (JList) o;
                    int index = list.locationToIndex(p);
                    if (index >= 0 && index == list.getSelectedIndex()) {
                        clickSelectedAndDismiss();
                    } else {
                        int[] indices = new int[1];
                        indices[ 0] = index;
                        list.setSelectedIndices(indices);
                    }
                }
            }
        });
        theList.addMouseMotionListener(this);

        scroller.getViewport().addChangeListener(this);
        this.setLocation(p);

        // Listeners receive the will-become-visible event before the window appears.
        firePopupMenuListener(WILL_BE_VISIBLE);
        this.setVisible(true);
        // The focus and key listeners go on after the window is shown, and requestFocus lets key
        // presses reach keyPressed.
        addFocusListener(this);
        addKeyListener(this);
        this.requestFocus();

        // select the first item once the window is shown
        Runnable task = new Runnable() {
            public void run() {
                // Item 0 still selected from the last show fires no event to clear the flag.
                justPositioning = getSelectedIndex() != 0;
                setSelectedIndex(0);
            }
        };
        // invokeLater runs the task after the events already queued, so row 0 is selected once the
        // window has been shown.
        SwingUtilities.invokeLater(task);
    }

    // Instance variables
    private boolean created;

    /**
     * Set just before a selection change caused by hovering, the arrow keys or the first-row task,
     * and cleared by valueChanged, which then skips clicking.
     */
    private boolean justPositioning;

    /** Added to the list by show and taken off by closePopup. */
    private MouseAdapter pressListener;

    /**
     * Shared by all menus and created once in the static initializer.
     */
    private static Font popupFont;

    private Array listeners;

    /**
     * Holds the AbstractButton items; a model index equals its list row.
     */
    private DefaultListModel myModel;

    private JScrollPane scroller;

    private JList theList = null;

    static Unit unit = null;

    static {
        popupFont = new Font("SansSerif", Font.PLAIN, 12);
    }
}
