/*
 * Checks StatusBar. The bar lays out a row of slots with GridBagLayout. Each slot is a JPanel with
 * a BorderLayout that holds one component at WEST, or at EAST when it is RIGHT_JUSTIFIED.
 * addComponent returns a handle for each slot. Left slots follow the order they were added, while
 * each new right slot goes to the left of the earlier right slots. Handles outlive removal, and
 * adding the same component again reuses its handle and place. row() reads the bar's children from
 * left to right to check the order.
 */
package candle.kjr.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class StatusBarTest
{
	/**
	 * JUnit makes a new test instance for each test, so every test starts with an empty bar and
	 * new labels.
	 */
	StatusBar bar = new StatusBar();
	JLabel a = new JLabel("a"), b = new JLabel("b"), c = new JLabel("c"), d = new JLabel("d");

	/** The bar's row from left to right: each slot's component, or "spacer" for the filler. */
	Vector row()
	{
		Vector row = new Vector();
		for (int i = 0; i < bar.getComponentCount(); i++) {
			Component cell = bar.getComponent(i);
			// Any child that is not a JPanel is the stretching filler, so the check relies on
			// every slot being a JPanel.
			row.add(cell instanceof JPanel ? ((JPanel)cell).getComponent(0) : "spacer");
		}
		return row;
	}

	/** West or East: where the component sits in its slot. */
	static Object justification(Component component)
	{
		// Reads the BorderLayout constraint of the component inside its own slot panel.
		return ((BorderLayout)component.getParent().getLayout()).getConstraints(component);
	}

	double weight(Component cell)
	{
		// A weightx of 0 keeps the cell at its preferred width, while 1 lets it take the spare
		// width.
		return ((GridBagLayout)bar.getLayout()).getConstraints(cell).weightx;
	}

	@Test
	void leftSlotsInOrderThenRightSlotsFromTheEdge()
	{
		Object ha = bar.addComponent(a, StatusBar.LEFT);
		bar.addComponent(b, StatusBar.LEFT);
		Object hc = bar.addComponent(c, StatusBar.RIGHT, StatusBar.RIGHT_JUSTIFIED);
		bar.addComponent(d, StatusBar.RIGHT);

		// a and b follow their order of adding; c, the first right slot, sits at the edge, and d
		// is placed to its left.
		assertEquals(Arrays.asList(a, b, d, c), row());
		assertEquals(BorderLayout.WEST, justification(a));
		assertEquals(BorderLayout.EAST, justification(c));
		// Adding a component gives it the bar's font.
		assertEquals(bar.getFont(), d.getFont());
		assertSame(ha, bar.findComponent(a, StatusBar.LEFT));
		assertSame(hc, bar.findComponent(c, StatusBar.RIGHT));
		// findComponent looks only on the given side, so a, added on the left, is not found on the
		// right.
		assertNull(bar.findComponent(a, StatusBar.RIGHT));
	}

	@Test
	void reAddingResizesTheSlotInPlace()
	{
		a.setPreferredSize(new Dimension(80, 16));
		c.setPreferredSize(new Dimension(40, 12));
		Object ha = bar.addComponent(a, StatusBar.LEFT);
		bar.addComponent(b, StatusBar.LEFT);
		Object hc = bar.addComponent(c, StatusBar.RIGHT);

		// Adding the component again returns the same handle and adds no second slot.
		assertSame(ha, bar.addComponent(a, StatusBar.LEFT));
		assertSame(hc, bar.addComponent(c, StatusBar.RIGHT));
		assertEquals(Arrays.asList(a, b, c), row());
		// After the new add, each slot is 10 wider than its component's preferred width and just
		// as high: 80x16 becomes 90x16, and 40x12 becomes 50x12.
		assertEquals(new Dimension(90, 16), a.getParent().getPreferredSize());
		assertEquals(new Dimension(50, 12), c.getParent().getPreferredSize());
	}

	@Test
	void removedSlotIsHiddenUntilItsComponentIsAddedAgain()
	{
		Object ha = bar.addComponent(a, StatusBar.LEFT);
		Object hb = bar.addComponent(b, StatusBar.LEFT);
		bar.addComponent(c, StatusBar.RIGHT);

		bar.removeComponent(ha);
		bar.removeComponent(c, StatusBar.RIGHT);
		// d was never added, so removing it changes nothing and throws nothing.
		bar.removeComponent(d, StatusBar.LEFT);
		// The removed slots are no longer among the bar's children, but their handles are kept.
		assertEquals(Arrays.asList(b), row());
		assertSame(hb, bar.findComponent(b, StatusBar.LEFT));

		// The same handle comes back, in its old place, with the new justification.
		assertSame(ha, bar.addComponent(a, StatusBar.LEFT, StatusBar.RIGHT_JUSTIFIED));
		// a comes back ahead of b, in its old place, and not after it.
		assertEquals(Arrays.asList(a, b), row());
		assertEquals(BorderLayout.EAST, justification(a));
	}

	@Test
	void setComponentReplacesTheSlotsComponent()
	{
		Object ha = bar.addComponent(a, StatusBar.LEFT);
		Object hc = bar.addComponent(c, StatusBar.RIGHT);
		bar.addComponent(d, StatusBar.RIGHT);
		JLabel x = new JLabel("x"), y = new JLabel("y");

		bar.setComponent(ha, x);
		bar.setComponent(hc, y, StatusBar.RIGHT_JUSTIFIED);
		// x takes a's place, and y takes c's place at the right edge, with d still to its left.
		assertEquals(Arrays.asList(x, d, y), row());
		assertEquals(BorderLayout.EAST, justification(y));
		assertSame(hc, bar.findComponent(y, StatusBar.RIGHT));
		// Once its slot is given y, the old component c is no longer found.
		assertNull(bar.findComponent(c, StatusBar.RIGHT));
	}

	@Test
	void sizingMethodsSetSizeAndStretchAtTheNextLayout()
	{
		Object ha = bar.addComponent(a, StatusBar.LEFT);
		Object hb = bar.addComponent(b, StatusBar.LEFT);
		Object hc = bar.addComponent(c, StatusBar.LEFT);
		bar.setSlotSize(ha, new Dimension(50, 20), StatusBar.FIXED);
		bar.setSlotSize(hb, new Dimension(70, 20), StatusBar.FLOAT);
		bar.setSlotSize(hc, new Dimension(150, 20), StatusBar.PERCENT);
		// This add lays the bar out again; the asserted sizes and weights hold after it.
		Object hd = bar.addComponent(d, StatusBar.RIGHT);

		assertEquals(new Dimension(50, 20), a.getParent().getPreferredSize());
		assertEquals(new Dimension(70, 20), b.getParent().getPreferredSize());
		// A PERCENT request 150 wide ends as a slot 100 wide; FIXED and FLOAT keep the widths they
		// were given.
		assertEquals(new Dimension(100, 20), c.getParent().getPreferredSize());
		assertEquals(0.0, weight(a.getParent()));
		assertEquals(1.0, weight(b.getParent()));
		assertEquals(1.0, weight(c.getParent()));
		assertEquals(Arrays.asList(a, b, c, d), row());

		// Fixed right slots after a fixed left one are pushed to the edge by a stretching spacer.
		bar.setSlotSize(hd, new Dimension(30, 20), StatusBar.FIXED);
		bar.removeComponent(hb);
		bar.removeComponent(hc);
		// With only fixed slots left, a spacer is placed between the left and right groups and
		// takes the spare width.
		assertEquals(Arrays.asList(a, "spacer", d), row());
		assertEquals(1.0, weight(bar.getComponent(1)));
		assertEquals(0.0, weight(d.getParent()));
		assertEquals(new Dimension(30, 20), d.getParent().getPreferredSize());
	}

	@Test
	void badHandlesPositionsAndSizingMethodsThrow()
	{
		Object h = bar.addComponent(a, StatusBar.LEFT);
		Dimension size = new Dimension(10, 10);
		Class npe = NullPointerException.class, iae = IllegalArgumentException.class;
		// Null handles or components give NullPointerException; an unknown handle, side 2 or
		// sizing method 3 gives IllegalArgumentException.
		Class[] expected = { npe, iae, npe, iae, npe, npe, iae, npe, iae, iae, iae, iae };
		for (int i = 0; i < expected.length; i++) {
			try {
				switch (i) {
					case 0: bar.removeComponent(null); break;
					case 1: bar.removeComponent("handle"); break;
					case 2: bar.removeComponent(null, StatusBar.LEFT); break;
					case 3: bar.removeComponent(a, 2); break;
					case 4: bar.setComponent(null, b); break;
					case 5: bar.setComponent(h, null); break;
					case 6: bar.setComponent("handle", b); break;
					case 7: bar.setSlotSize(null, size, StatusBar.FIXED); break;
					case 8: bar.setSlotSize("handle", size, StatusBar.FIXED); break;
					case 9: bar.setSlotSize(h, size, 3); break;
					case 10: bar.addComponent(b, 2); break;
					case 11: bar.findComponent(a, 2); break;
				}
				// fail throws an AssertionError, which is not a RuntimeException, so it escapes
				// the catch and ends the test.
				fail("case " + i + " did not throw");
			} catch (RuntimeException e) {
				assertEquals(expected[i], e.getClass(), "case " + i);
			}
		}
		// None of the rejected calls changed the bar.
		assertEquals(Arrays.asList(a), row());
	}
}
