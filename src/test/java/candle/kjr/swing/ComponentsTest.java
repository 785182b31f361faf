/*
 * Drives three Swing components directly: MultiLineToolTip word wrapping and sizing,
 * ScrollablePopupMenu handling of keys, list selection and the mouse, and the CTnOFmComponent
 * index field. The tests reach each inner JTextArea, JList, JTextField or JLabel through
 * SwingHelper.all. Most events go straight to listener methods such as keyPressed and
 * valueChanged, or through deliver, so only the mouse test needs a showing window. PopupRecorder
 * collects both what popup listeners are told and which item commands fire, as strings compared in
 * call order.
 */
package candle.kjr.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.time.Duration;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ComponentsTest
{
	/**
	 * Pressed events carry no character, hence CHAR_UNDEFINED; the time and modifiers are zero.
	 */
	static KeyEvent press(Component source, int keyCode)
	{
		return new KeyEvent(source, KeyEvent.KEY_PRESSED, 0L, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
	}

	/** Records what the popup tells its listeners, and which items were clicked. */
	static class PopupRecorder implements PopupMenuListener, ActionListener
	{
		/**
		 * Appended in call order, so the tests compare whole sequences, not just membership.
		 */
		StringBuffer told = new StringBuffer(), clicked = new StringBuffer();

		public void popupMenuWillBecomeVisible(PopupMenuEvent e) { told.append("visible "); }
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) { told.append("invisible "); }
		public void popupMenuCanceled(PopupMenuEvent e) { told.append("canceled "); }
		public void actionPerformed(ActionEvent e) { clicked.append(e.getActionCommand()); }
	}

	static ScrollablePopupMenu popup(PopupRecorder recorder)
	{
		ScrollablePopupMenu popup = new ScrollablePopupMenu();
		String[] items = { "a", "b", "c" };
		for (int i = 0; i < items.length; i++) {
			JMenuItem item = new JMenuItem(items[i]);
			// Each item's action command defaults to its text, so a click records a, b or c.
			item.addActionListener(recorder);
			popup.add(item);
		}
		popup.addPopupMenuListener(recorder);
		return popup;
	}

	@Test
	void toolTipWrapsWordsIntoShortLinesAndSizesToThem()
	{
		MultiLineToolTip tip = new MultiLineToolTip(10);
		JTextArea area = (JTextArea)SwingHelper.all(tip, JTextArea.class, null).get(0);
		FontMetrics fm = area.getFontMetrics(area.getFont());

		// At ten characters per line, the double space collapses and the newline becomes a space;
		// aa bbb fits in 6, adding cccc would make 11, so cccc dd (7) fills the second line.
		tip.setTipText("aa bbb  cccc\ndd");
		assertEquals("aa bbb\ncccc dd", area.getText());
		int width = Math.max(fm.stringWidth("aa bbb"), fm.stringWidth("cccc dd")) + 8;
		assertEquals(width, tip.getPreferredSize().width);
		assertEquals((fm.getHeight() + 1) * 2 + 6, tip.getPreferredSize().height);

		// The height follows the new text; the width never shrinks; empty text changes nothing.
		tip.setTipText("x");
		tip.setTipText("");
		assertEquals("x", area.getText());
		assertEquals(width, tip.getPreferredSize().width);
		assertEquals(fm.getHeight() + 1 + 6, tip.getPreferredSize().height);
	}

	@Test
	void toolTipSplitsAWordLongerThanALine()
	{
		// At four characters per line, a longer word is cut into pieces of four, and the last
		// piece holds the rest.
		MultiLineToolTip tip = new MultiLineToolTip(4);
		JTextArea area = (JTextArea)SwingHelper.all(tip, JTextArea.class, null).get(0);
		FontMetrics fm = area.getFontMetrics(area.getFont());

		tip.setTipText("abcdefghij");
		assertEquals("abcd\nefgh\nij", area.getText());
		int widest = Math.max(fm.stringWidth("abcd"), fm.stringWidth("efgh"));
		assertEquals(widest + 8, tip.getPreferredSize().width);
	}

	@Test
	void oldToolTipWrapEndsOnALineWithNoBreak()
	{
		final MultiLineToolTip tip = new MultiLineToolTip(4);
		JTextArea area = (JTextArea)SwingHelper.all(tip, JTextArea.class, null).get(0);
		// The space that broke the first line is no break for the second.
		assertTimeoutPreemptively(Duration.ofSeconds(5), new Executable() {
			public void execute() { tip.setTipText_OldVersion("ab cdefgh"); }
		});
		assertEquals("ab \n cde \nfgh", area.getText());
	}

	@Test
	void popupKeysWrapAroundAndEnterClicksTheSelectedItem()
	{
		PopupRecorder recorder = new PopupRecorder();
		ScrollablePopupMenu popup = popup(recorder);
		try {
			// The second Down wraps from the last item to the first, and the first Up wraps from
			// the first back to the last.
			int[] keys = { KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_UP, KeyEvent.VK_UP };
			int[] selected = { 2, 0, 2, 1 };
			for (int i = 0; i < keys.length; i++) {
				popup.keyPressed(press(popup, keys[i]));
				assertEquals(selected[i], popup.getSelectedIndex(), "move " + i);
			}
			// Moving the selection by keys clicks nothing.
			assertEquals("", recorder.clicked.toString());

			popup.keyPressed(press(popup, KeyEvent.VK_ENTER));
			// Enter clicks the selected item b and closes the popup with invisible alone, without
			// a cancel.
			assertEquals("b", recorder.clicked.toString());
			assertEquals("invisible ", recorder.told.toString());
		} finally {
			popup.dispose();
		}
	}

	@Test
	void popupSelectionNotMadeByKeysClicksTheItem()
	{
		PopupRecorder recorder = new PopupRecorder();
		ScrollablePopupMenu popup = popup(recorder);
		try {
			// The popup's own list is found inside its content pane so the events can name it as
			// their source.
			JList list = (JList)SwingHelper.all(popup.getContentPane(), JList.class, null).get(0);
			popup.keyPressed(press(popup, KeyEvent.VK_DOWN));
			// The list's own event for the key move only clears the positioning mark.
			popup.valueChanged(new ListSelectionEvent(list, 2, 2, false));
			// An event that is still adjusting clicks nothing.
			popup.valueChanged(new ListSelectionEvent(list, 2, 2, true));
			assertEquals("", recorder.clicked.toString());
			// With the mark cleared, a settled change clicks the selected item c and closes the
			// popup.
			popup.valueChanged(new ListSelectionEvent(list, 2, 2, false));
			assertEquals("c", recorder.clicked.toString());
			assertEquals("invisible ", recorder.told.toString());
		} finally {
			popup.dispose();
		}
	}

	@Test
	void popupPressOnTheHoveredItemClicksIt() throws Exception
	{
		PopupRecorder recorder = new PopupRecorder();
		ScrollablePopupMenu popup = popup(recorder);
		JFrame frame = new JFrame();
		try {
			// The popup needs a showing owner; the empty invokeAndWait waits until the event
			// thread has handled the show, so the list is laid out before indexToLocation.
			frame.setVisible(true);
			popup.show(frame, 0, 0);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() { }
			});
			JList list = (JList)SwingHelper.all(popup.getContentPane(), JList.class, null).get(0);
			Point at = list.indexToLocation(1);
			// Hovering selects item 1 without clicking it.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_MOVED, 0L, 0, at.x + 2, at.y + 2, 0, false));
			assertEquals(1, popup.getSelectedIndex());
			assertEquals("", recorder.clicked.toString());
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON1_DOWN_MASK,
					at.x + 2, at.y + 2, 1, false, MouseEvent.BUTTON1));
			assertEquals("b", recorder.clicked.toString());
			// visible comes from show; the press clicks b and then closes the popup.
			assertEquals("visible invisible ", recorder.told.toString());
		} finally {
			popup.dispose();
			frame.dispose();
		}
	}

	@Test
	void popupEscapeCancelsAndEveryListenerIsTold()
	{
		PopupRecorder recorder = new PopupRecorder(), removed = new PopupRecorder();
		ScrollablePopupMenu popup = new ScrollablePopupMenu();
		try {
			// A failing listener does not keep the others from being told.
			popup.addPopupMenuListener(new PopupRecorder() {
				public void popupMenuCanceled(PopupMenuEvent e) { throw new IllegalStateException(); }
			});
			popup.addPopupMenuListener(recorder);
			popup.addPopupMenuListener(removed);
			// A listener removed before the event is told nothing.
			popup.removePopupMenuListener(removed);
			JMenuItem item = new JMenuItem("a");
			item.addActionListener(recorder);
			popup.add(item);
			// Down selects a, so the test also shows that Escape does not click a selected item.
			popup.keyPressed(press(popup, KeyEvent.VK_DOWN));

			popup.keyPressed(press(popup, KeyEvent.VK_ESCAPE));
			assertEquals("canceled invisible ", recorder.told.toString());
			assertEquals("", recorder.clicked.toString());
			assertEquals("", removed.told.toString());
		} finally {
			popup.dispose();
		}
	}

	/**
	 * Hands the event to the key listeners of the counter's field, as the field does when it has
	 * the focus.
	 */
	static KeyEvent deliver(JTextField field, KeyEvent e)
	{
		// Calls the listeners directly, pressed events to keyPressed and all others to keyTyped,
		// and returns the event so the caller can see whether a listener consumed it.
		KeyListener[] listeners = field.getKeyListeners();
		for (int i = 0; i < listeners.length; i++) {
			if (e.getID() == KeyEvent.KEY_PRESSED)
				listeners[i].keyPressed(e);
			else
				listeners[i].keyTyped(e);
		}
		return e;
	}

	/** Types text into the counter's field and presses the key there. */
	static KeyEvent key(JTextField field, String text, int keyCode)
	{
		field.setText(text);
		return deliver(field, press(field, keyCode));
	}

	static Vector listen(CTnOFmComponent counter)
	{
		// Records each index a listener is told, in order.
		final Vector told = new Vector();
		counter.addComponentListener(new CTnOFmComponentListener() {
			public void objectIndexChanged(CTnOFmComponentEvent e) { told.add(Integer.valueOf(e.getIndex())); }
		});
		return told;
	}

	@Test
	void enterSetsTheClampedIndexAndTellsListenersEscapeRestores()
	{
		// The second argument is the maximum index, so entries above it clamp to 50 and entries
		// below 1 clamp to 1.
		CTnOFmComponent counter = new CTnOFmComponent("Row", 50);
		Vector told = listen(counter);
		JTextField field = (JTextField)SwingHelper.all(counter, JTextField.class, null).get(0);

		// A consumed Enter means the entry was taken.
		assertTrue(key(field, "7", KeyEvent.VK_ENTER).isConsumed());
		key(field, "80", KeyEvent.VK_ENTER);
		assertEquals("50", field.getText());
		key(field, "0", KeyEvent.VK_ENTER);
		assertEquals("1", field.getText());
		assertEquals(Arrays.asList(new Integer[] { 7, 50, 1 }), told);

		// A blank field is no entry; Escape puts back the last index entered.
		assertFalse(key(field, " ", KeyEvent.VK_ENTER).isConsumed());
		assertEquals(3, told.size());
		assertTrue(key(field, "33", KeyEvent.VK_ESCAPE).isConsumed());
		assertEquals("1", field.getText());
		assertEquals(3, told.size());

		// Only digits (and the editing keys) may be typed.
		assertTrue(deliver(field, new KeyEvent(field, KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, 'x')).isConsumed());
		assertFalse(deliver(field, new KeyEvent(field, KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, '5')).isConsumed());
	}

	@Test
	void softMaximumIsShownWithPlusAndDoesNotClamp()
	{
		CTnOFmComponent counter = new CTnOFmComponent("Page", 50);
		Vector told = listen(counter);
		JTextField field = (JTextField)SwingHelper.all(counter, JTextField.class, null).get(0);
		// The third label is the one showing the maximum.
		JLabel max = (JLabel)SwingHelper.all(counter, JLabel.class, null).get(2);

		// A negative maximum is shown as its absolute value with a plus and does not clamp, so 500
		// stays.
		counter.setMaximumObjectIndex(-120);
		assertEquals("120+", max.getText());
		key(field, "500", KeyEvent.VK_ENTER);
		assertEquals("500", field.getText());

		// A positive maximum is shown with a trailing space where the plus was, and it clamps 500
		// to 99; listeners hear 500 and then 99.
		counter.setMaximumObjectIndex(99);
		assertEquals("99 ", max.getText());
		key(field, "500", KeyEvent.VK_ENTER);
		assertEquals("99", field.getText());
		assertEquals(Arrays.asList(new Integer[] { 500, 99 }), told);
	}
}
