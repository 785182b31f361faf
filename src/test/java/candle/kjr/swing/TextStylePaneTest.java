package candle.kjr.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TextStylePaneTest
{
	/** Records what the pane tells its listeners. */
	static class Recorder implements TextStyleChangeListener
	{
		StringBuffer told = new StringBuffer();

		public void fontChanged(TextStyleChangeEvent e) { told.append("font "); }
		public void fgColorChanged(TextStyleChangeEvent e) { told.append("fg "); }
		public void bgColorChanged(TextStyleChangeEvent e) { told.append("bg "); }

		/** True when only font changes were told since the last call. */
		boolean toldFontOnly()
		{
			boolean fontOnly = told.toString().matches("(font )+");
			told.setLength(0);
			return fontOnly;
		}
	}

	TextStylePane pane = new TextStylePane(new Font("Dialog", Font.PLAIN, 12), true, true);
	Recorder recorder = new Recorder();
	JComboBox names = (JComboBox)SwingHelper.all(pane, JComboBox.class, null).get(0);
	JComboBox sizes = (JComboBox)SwingHelper.all(pane, JComboBox.class, null).get(1);
	JCheckBox bold = (JCheckBox)SwingHelper.all(pane, JCheckBox.class, null).get(0);
	JCheckBox italic = (JCheckBox)SwingHelper.all(pane, JCheckBox.class, null).get(1);

	@Test
	void controlsMakeTheFontAndTellListeners()
	{
		pane.addTextStyleChangeListener(recorder);
		sizes.setSelectedItem(Integer.valueOf(20));
		assertTrue(recorder.toldFontOnly());
		bold.doClick();
		assertTrue(recorder.toldFontOnly());
		names.setSelectedItem("Serif");
		assertTrue(recorder.toldFontOnly());
		assertEquals(new Font("Serif", Font.BOLD, 20), pane.font());
		// A colour set by the program keeps the font chosen and tells of no font change.
		pane.setBGColor(Color.red);
		assertEquals(new Font("Serif", Font.BOLD, 20), pane.font());
		assertEquals("", recorder.told.toString());
	}

	@Test
	void setFontAndNameListMoveTheControlsSilently()
	{
		pane.addTextStyleChangeListener(recorder);
		pane.setFont(new Font("Monospaced", Font.ITALIC, 14));
		assertEquals(new Font("Monospaced", Font.ITALIC, 14), pane.font());
		pane.setFontNameList(new String[] { "Serif", "SansSerif" });
		assertEquals("Serif", pane.font().getName());
		assertEquals("", recorder.told.toString());

		// The controls tell listeners again afterwards; a removed listener is not told.
		Recorder removed = new Recorder();
		pane.addTextStyleChangeListener(removed);
		pane.removeTextStyleChangeListener(removed);
		italic.doClick();
		assertEquals("font ", recorder.told.toString());
		assertEquals("", removed.told.toString());
		assertEquals(new Font("Serif", Font.PLAIN, 14), pane.font());
	}

	/**
	 * Presses the colour button on the event thread and answers the modal colour chooser it opens
	 * with the colour, or closes it unanswered for null.
	 */
	static void choose(final JButton button, final Color color) throws Throwable
	{
		SwingHelper.DialogAnswer answer = new SwingHelper.DialogAnswer(JColorChooser.class) {
			protected void answer(JDialog dialog) {
				if (color == null) {
					dialog.setVisible(false);
				} else {
					((JColorChooser)SwingHelper.find(dialog, JColorChooser.class, null)).setColor(color);
					dialog.getRootPane().getDefaultButton().doClick();
				}
			}
		}.begin();
		final CountDownLatch pressed = new CountDownLatch(1);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
				pressed.countDown();
			}
		});
		answer.check();
		assertTrue(pressed.await(5, TimeUnit.SECONDS), "button press did not return");
	}

	@Test
	void colourButtonsTellListenersOfTheChosenColour() throws Throwable
	{
		pane.addTextStyleChangeListener(recorder);
		JButton foreground = (JButton)SwingHelper.find(pane, JButton.class, "Foreground...");
		JButton background = (JButton)SwingHelper.find(pane, JButton.class, "Background...");

		choose(background, Color.red);
		assertEquals("bg ", recorder.told.toString());
		assertEquals(Color.red, pane.bgColor());
		choose(foreground, Color.blue);
		assertEquals("bg fg ", recorder.told.toString());
		assertEquals(Color.blue, pane.fgColor());

		// A chooser closed without a colour changes nothing and tells no one.
		choose(foreground, null);
		assertEquals("bg fg ", recorder.told.toString());
		assertEquals(Color.blue, pane.fgColor());
	}
}
