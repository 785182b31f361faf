/*
 * Lays out components in a single row of a GridBagLayout panel, in two groups: left slots in the
 * order they were added, then right slots. addComponent records each component with a Handle in
 * parallel per-side arrays and returns the handle as an opaque Object, which setComponent,
 * setSlotSize and the handle form of removeComponent take back. Every change except setSlotSize
 * rebuilds the whole row through updateLayout, which wraps each active component in its own
 * bevelled panel. Removal only marks a handle inactive, and adding the same component again
 * reactivates that slot.
 */
package candle.kjr.swing;

import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusBar extends JPanel {

    // positioning options
    public static final int LEFT = 0;

    /**
     * LEFT slots come first in the row, and RIGHT slots follow them in reverse order of adding.
     */
    public static final int RIGHT = 1;

    // sizing options
    public static final int FIXED = 0;

    /**
     * updateLayout gives FIXED slots no extra width and lets FLOAT and PERCENT slots stretch
     * equally; setSlotSize caps a PERCENT width at 100, and wrap applies that width the same way
     * as for the other methods.
     */
    public static final int FLOAT = 1;

    public static final int PERCENT = 2;

    // justification of a component within its slot
    public static final int LEFT_JUSTIFIED = 0;

    /**
     * Where wrap puts the component in its panel: west for LEFT_JUSTIFIED, east for
     * RIGHT_JUSTIFIED.
     */
    public static final int RIGHT_JUSTIFIED = 1;

    /**
     * Tells whether the last active left slot stretches; the right-side pass in updateLayout reads
     * it to decide whether a spacer is needed.
     */
    private boolean lastLeftWasFloat;

    /**
     * Parallel to leftHandles: the component at position i belongs to the handle at i, whose index
     * is i + 1. Both arrays are created together on the first left add and dropped by cleanup.
     */
    private Array leftComponents = null;

    private Array leftHandles = null;

    /**
     * Pairs components with handles in the same way for the right side.
     */
    private Array rightComponents = null;

    private Array rightHandles = null;

    /**
     * Set on every component as it is laid out, and returned by getFont.
     */
    private Font stdFont = new Font("dialog", Font.PLAIN, 12);

    static Unit unit = null;

    public StatusBar() {
        Unit unit = null;

        this.setLayout(new GridBagLayout());
    }

    /**
     * position must be LEFT or RIGHT; slotPos is LEFT_JUSTIFIED or RIGHT_JUSTIFIED.
     */
    public Object addComponent(Component component, int position, int slotPos) {
        // A new component is appended and gets a handle whose index is the side's size after the
        // append, so the third left component gets index 3; the handle starts as FLOAT, with width
        // 0 and left justified. For a component already present, the slot takes its preferred size
        // plus 10 in width, so 80 by 16 becomes 90 by 16.
        Handle slotInfo = null;
        Dimension size;

        switch (position) {
            case LEFT:
                if (leftComponents == null) {
                    leftComponents = new Array();
                    leftHandles = new Array();
                }
                // an already added component only has its slot resized
                int index = leftComponents.indexOf(component);
                if (index != -1) {
                    slotInfo = (Handle) leftHandles.at(index);
                    size = component.getPreferredSize();
                    slotInfo.width = size.width + 10;
                    slotInfo.height = size.height;
                } else {
                    leftComponents.add(component);
                    slotInfo = new Handle(LEFT, leftComponents.size());
                    leftHandles.add(slotInfo);
                }
                break;
            case RIGHT:
                if (rightComponents == null) {
                    rightComponents = new Array();
                    rightHandles = new Array();
                }
                // an already added component only has its slot resized
                index = rightComponents.indexOf(component);
                if (index != -1) {
                    slotInfo = (Handle) rightHandles.at(index);
                    size = component.getPreferredSize();
                    slotInfo.width = size.width + 10;
                    slotInfo.height = size.height;
                } else {
                    rightComponents.add(component);
                    slotInfo = new Handle(RIGHT, rightComponents.size());
                    rightHandles.add(slotInfo);
                }
                break;
            default:
                throw new IllegalArgumentException(
                        "Position must be LEFT or RIGHT");
        }
        // Reactivates a slot removed earlier, and applies the new justification before the row is
        // rebuilt.
        slotInfo.isActive = true;
        slotInfo.slotPosition = slotPos;
        updateLayout();
        return (slotInfo);
    }

    public Object addComponent(Component component, int position) {
        return (addComponent(component, position, LEFT_JUSTIFIED));
    }

    // Clears all component and handle references
    public void cleanup() {
        // Empties and drops both sides' arrays, so handles handed out earlier no longer refer to
        // any stored component. The panel's current children are not removed here; they stay until
        // the next updateLayout.
        Unit unit = null;

        if (leftComponents != null) {
            leftComponents.clear();
            leftComponents = null;
            leftHandles.clear();
            leftHandles = null;
        }
        if (rightComponents != null) {
            rightComponents.clear();
            rightComponents = null;
            rightHandles.clear();
            rightHandles = null;
        }
    }

    /**
     * Returns the component's handle on that side, whether active or not, or null when the side
     * has no components or this component is not among them.
     */
    public Object findComponent(Component component, int position) {
        Unit unit = null;
        int index;
        Handle slot = null;

        switch (position) {
            case LEFT:
                if (leftComponents != null) {
                    index = leftComponents.indexOf(component);
                    if (index != -1) {
                        slot = (Handle) leftHandles.at(index);
                    }
                }
                break;
            case RIGHT:
                if (rightComponents != null) {
                    index = rightComponents.indexOf(component);
                    if (index != -1) {
                        slot = (Handle) rightHandles.at(index);
                    }
                }
                break;
            default:
                throw new IllegalArgumentException(
                        "Position must be LEFT or RIGHT");
        }
        return (slot);
    }

    public java.awt.Font getFont() {
        return stdFont;
    }

    /**
     * Looks up the component only on the given side: a component not found is ignored, while a
     * null component or an unknown side throws.
     */
    public void removeComponent(Component component, int position) {
        Unit unit = null;
        int index;

        if (component == null) {
            throw new NullPointerException(
                    "Component to remove must be specified");
        }
        Handle slot = null;
        switch (position) {
            case LEFT:
                if (leftComponents != null) {
                    index = leftComponents.indexOf(component);
                    if (index != -1) {
                        slot = (Handle) leftHandles.at(index);
                    }
                }
                break;
            case RIGHT:
                if (rightComponents != null) {
                    index = rightComponents.indexOf(component);
                    if (index != -1) {
                        slot = (Handle) rightHandles.at(index);
                    }
                }
                break;
            default:
                throw new IllegalArgumentException(
                        "Position must be LEFT or RIGHT");
        }
        if (slot != null) {
            // Goes through the handle form, which deactivates the slot rather than deleting it.
            removeComponent(slot);
        }
    }

    /**
     * Only marks the slot inactive and rebuilds; the component and handle stay in place, so other
     * handles' indexes remain valid and findComponent still returns this handle.
     */
    public void removeComponent(Object slotObj) {
        Unit unit = null;

        if (slotObj == null) {
            throw new NullPointerException("Slot handle must be specified");
        }
        if (!(slotObj instanceof Handle)) {
            throw new IllegalArgumentException(
                    "handle is not a StatusBar.Handle");
        }
        Handle slot = (Handle) slotObj;
        slot.isActive = false;
        updateLayout();
    }

    /**
     * Puts another component into the handle's slot, keeping its index, sizing and active state,
     * so a slot removed earlier stays hidden. Any side other than LEFT uses the right-side array.
     */
    public void setComponent(Object slotObj, Component component,
                             int slotPos) {
        Unit unit = null;

        if (slotObj == null || component == null) {
            throw new NullPointerException(
                    "Slot handle and Component must be specified");
        }
        if (!(slotObj instanceof Handle)) {
            throw new IllegalArgumentException(
                    "slot handle is not a StatusBar.Handle");
        }
        Handle slot = (Handle) slotObj;
        slot.slotPosition = slotPos;

        Array array = null;
        if (slot.position == LEFT) {
            array = leftComponents;
        } else {
            array = rightComponents;
        }
        // handle indices are one-based
        array.put(slot.index - 1, component);
        updateLayout();
    }

    public void setComponent(Object slot, Component component) {
        setComponent(slot, component, LEFT_JUSTIFIED);
    }

    /**
     * Stores the sizing method, height and width without rebuilding, so the new size appears only
     * after the next change that calls updateLayout. A PERCENT width over 100 is capped, so 150
     * becomes 100. An unknown method throws after the method and height have already been stored.
     */
    public void setSlotSize(Object slotObj, Dimension size,
                            int sizingMethod) {
        Unit unit = null;

        if (slotObj == null) {
            throw new NullPointerException("Object handle must be specified");
        }
        if (!(slotObj instanceof Handle)) {
            throw new IllegalArgumentException("Invalid handle");
        }
        Handle slot = (Handle) slotObj;
        slot.method = sizingMethod;
        slot.height = size.height;
        switch (sizingMethod) {
            case PERCENT:
                slot.width = (size.width <= 100) ? size.width : 100;
                break;
            case FLOAT:
            case FIXED:
                slot.width = size.width;
                break;
            default:
                throw new IllegalArgumentException("Invalid sizing method");
        }
    }

    /**
     * Rebuilds the row from scratch: all children are removed and each active slot is added again.
     * One constraints object is reused for every slot, with gridx RELATIVE placing each slot to
     * the right of the previous one and weightx rewritten for each slot.
     */
    private void updateLayout() {
        Unit unit = null;
        int size;
        Component component;
        Object obj;
        Handle slot;

        this.removeAll();

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;

        // Set again by the active left slots, so that one hidden or removed leaves no stale value.
        lastLeftWasFloat = false;
        if (leftComponents != null)
        {
            size = leftComponents.size();
            for (int i = 0; i < size; i++) {
                obj = leftComponents.at(i);
                slot = (Handle) leftHandles.at(i);
                if (!slot.isActive) {
                    continue;
                }
                component = (Component) obj;
                component.setFont(stdFont);
                // FIXED slots get weight 0 and FLOAT and PERCENT slots get 1, so the stretching
                // slots share the extra width equally.
                switch (slot.method) {
                    case FIXED:
                        constraints.weightx = 0.0;
                        lastLeftWasFloat = false;
                        break;
                    case FLOAT:
                        constraints.weightx = 1.0;
                        lastLeftWasFloat = true;
                        break;
                    case PERCENT:
                        constraints.weightx = 1.0;
                        lastLeftWasFloat = true;
                }
                this.add(wrap(component, slot), constraints);
            }
        }
        // right components are added from last to first
        if (rightComponents != null) {
            size = rightComponents.size();
            // Counting down puts the first right component added at the far right edge.
            // The first active one laid out stands next to the left slots.
            boolean firstRight = true;
            // With right components A, B and C added in that order, the row ends C, B, A.
            for (int i = size - 1; i >= 0; i--) {
                obj = rightComponents.at(i);
                slot = (Handle) rightHandles.at(i);
                if (!slot.isActive) {
                    continue;
                }
                component = (Component) obj;
                component.setFont(stdFont);
                switch (slot.method) {
                    case FLOAT:
                        constraints.weightx = 1.0;
                        break;
                    case PERCENT:
                        constraints.weightx = 1.0;
                        break;
                    case FIXED:
                        // a stretching spacer pushes fixed right slots to the edge
                        if (firstRight)
                            if (!lastLeftWasFloat) {
                                // Added at most once, before the first active right slot, and only
                                // when that slot is FIXED and the last active left slot does not
                                // stretch; the blank label with weight 1 takes up the extra width.
                                JLabel label = new JLabel(" ");
                                constraints.weightx = 1.0;
                                this.add(label, constraints);
                            }
                        constraints.weightx = 0.0;
                        break;
                }
                this.add(wrap(component, slot), constraints);
                firstRight = false;
            }
        }
        // Validating lays out the new children at once, and repaint draws them.
        invalidate();
        validate();
        repaint();
    }

    /**
     * Each component gets its own lowered-bevel panel. A nonzero slot width fixes the panel's
     * preferred, minimum and current size to width by height, while a width of 0, as on a new
     * handle, lets the panel size itself to its component.
     */
    protected JPanel wrap(Component component, Handle slot) {
        Unit unit = null;

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createLoweredBevelBorder());
        if (slot.width != 0) {
            Dimension size = new Dimension(slot.width, slot.height);
            panel.setPreferredSize(size);
            panel.setMinimumSize(size);
            panel.setSize(size);
        }
        // LEFT_JUSTIFIED puts the component at the west edge and RIGHT_JUSTIFIED at the east. Any
        // other value leaves the panel empty.
        switch (slot.slotPosition) {
            case LEFT_JUSTIFIED:
                panel.add(component, BorderLayout.WEST);
                break;
            case RIGHT_JUSTIFIED:
                panel.add(component, BorderLayout.EAST);
                break;
        }
        return (panel);
    }

    /**
     * A per-slot record, handed to callers as an Object, that holds the side, the one-based index
     * in that side's arrays, the sizing method, width, height, justification and whether the slot
     * is shown.
     */
    private class Handle {

        int height;

        int index;

        boolean isActive;

        int method;

        int position;

        int slotPosition;

        int width;

        Handle(int position, int index) {
            this.position = position;
            this.index = index;
            this.width = 0;
            this.height = 0;
            this.method = FLOAT;
            this.isActive = true;
            this.slotPosition = LEFT_JUSTIFIED;
        }

        /**
         * Two handles are equal when they share both side and index, whatever their sizes or
         * state.
         */
        public boolean equals(Object object) {
            if (object == this) {
                return (true);
            }
            boolean returnVal = false;
            if (object instanceof Handle) {
                if (((Handle) object).position == this.position &&
                        ((Handle) object).index == this.index) {
                    returnVal = true;
                }
            }
            return (returnVal);
        }

        /**
         * Any sizing method other than FIXED prints as Float, and any justification other than
         * LEFT_JUSTIFIED prints as RIGHT_JUSTIFIED.
         */
        public String toString() {
            StringBuffer buffer = new StringBuffer("StatusBar handle: ");
            buffer.append("index=" + this.index);
            buffer.append(", position=" +
                    ((position == RIGHT) ? "Right" : "Left"));
            buffer.append(", width=" + this.width);
            buffer.append(", height=" + this.height);
            buffer.append(", sizing method=" +
                    ((method == FIXED) ? "Fixed" : "Float"));
            buffer.append(", slot position=" +
                    ((slotPosition == LEFT_JUSTIFIED) ? "LEFT_JUSTIFIED"
                            : "RIGHT_JUSTIFIED"));
            buffer.append(", Slot is " + ((!isActive) ? "not " : "") +
                    "active");
            return (buffer.toString());
        }
    } // inner class Handle
} // class StatusBar
