package candle.kjr.swing.wizard;

import static org.junit.jupiter.api.Assertions.*;

import candle.kjr.swing.BaseDialog;
import candle.kjr.swing.SwingHelper;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/**
 * BaseDialog and WizardDialog through a small wizard that is never shown.
 */
class WizardDialogTest
{
	/** A wizard counting its synchronize calls; finish() answers finishes. */
	static class Wizard extends WizardDialog
	{
		int syncs;
		boolean finishes = true;

		Wizard() { super(null, "Test", null); }
		public void synchronize() { syncs++; super.synchronize(); }
		public boolean finish(Slide slide) { return finishes; }
	}

	/** A slide that may refuse to be shown and may enable Delete. */
	static class Page extends Slide
	{
		boolean prepares = true, deletes;

		Page(Wizard wizard, String label) { super(wizard, label); wizard.addSlide(this); }
		public boolean prepare() { return prepares; }
		public void synchronize(JButton delete, JButton back, JButton next, JButton finish) {
			if (deletes) delete.setEnabled(true);
		}
	}

	static JButton button(Wizard wizard, String name)
	{
		return (JButton) SwingHelper.find(wizard.getContentPane(), JButton.class, "WizardDialog._" + name);
	}

	static void click(Wizard wizard, String name) { button(wizard, name).doClick(0); }

	static boolean enabled(Wizard wizard, String name) { return button(wizard, name).isEnabled(); }

	@Test
	void busyAndReadyNest()
	{
		Wizard wizard = new Wizard();
		try {
			wizard.syncs = 0;
			assertEquals(1, wizard.busy());
			assertFalse(enabled(wizard, "cancel"));
			assertEquals(2, wizard.busy());
			assertEquals(1, wizard.ready());
			assertFalse(enabled(wizard, "cancel"));
			assertEquals(0, wizard.syncs);
			assertEquals(0, wizard.ready());
			assertTrue(enabled(wizard, "cancel"));
			assertEquals(1, wizard.syncs);
			// an unmatched ready keeps the depth at 0
			assertEquals(0, wizard.ready());
			assertFalse(wizard.isBusy());
			assertEquals(1, wizard.busy());
		} finally {
			wizard.dispose();
		}
	}

	@Test
	void closeCodes()
	{
		Wizard wizard = new Wizard();
		new Page(wizard, "one");
		try {
			wizard.close(BaseDialog.OK);
			assertEquals(BaseDialog.OK, wizard.getAction());
			// key events go to the focus owner, so the dialog's own key listener is told directly
			wizard.keyPressed(new KeyEvent(wizard, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
			assertEquals(BaseDialog.CANCEL, wizard.getAction());
			wizard.close(BaseDialog.OK);
			wizard.dispatchEvent(new WindowEvent(wizard, WindowEvent.WINDOW_CLOSING));
			assertEquals(BaseDialog.CANCEL, wizard.getAction());
			// a refused finish keeps the dialog open; Finish gives OK, Cancel CANCEL
			wizard.finishes = false;
			click(wizard, "finish");
			assertEquals(BaseDialog.CANCEL, wizard.getAction());
			wizard.finishes = true;
			click(wizard, "finish");
			assertEquals(BaseDialog.OK, wizard.getAction());
		} finally {
			wizard.dispose();
		}
		Wizard cancelled = new Wizard();
		try {
			cancelled.close(BaseDialog.OK);
			cancelled.close();
			assertEquals(BaseDialog.CANCEL, cancelled.getAction());
		} finally {
			cancelled.dispose();
		}
	}

	@Test
	void nextAndBackSkipInactiveSlides()
	{
		Wizard wizard = new Wizard();
		Page one = new Page(wizard, "one"), two = new Page(wizard, "two"), three = new Page(wizard, "three"),
				four = new Page(wizard, "four");
		two.setActive(false);
		four.setActive(false);
		try {
			wizard.synchronize();
			assertFalse(enabled(wizard, "back"));
			assertFalse(enabled(wizard, "finish"));
			click(wizard, "next");
			assertSame(three, wizard.getCurrentSlide());
			assertTrue(three.isVisible());
			// Finish on the last active slide, until a later slide becomes active
			assertTrue(enabled(wizard, "finish"));
			assertFalse(enabled(wizard, "next"));
			four.setActive(true);
			three.requestSync();
			assertFalse(enabled(wizard, "finish"));
			assertTrue(enabled(wizard, "next"));
			click(wizard, "back");
			assertSame(one, wizard.getCurrentSlide());
			// a slide that is not prepared is not shown
			three.prepares = false;
			click(wizard, "next");
			assertSame(one, wizard.getCurrentSlide());
		} finally {
			wizard.dispose();
		}
	}

	@Test
	void removeSlide()
	{
		Wizard wizard = new Wizard();
		Page one = new Page(wizard, "one"), two = new Page(wizard, "two"), three = new Page(wizard, "three");
		try {
			// removing a slide before the current one keeps the current one
			wizard.showSlide(three);
			wizard.removeSlide(two);
			assertSame(three, wizard.getCurrentSlide());
			assertEquals(2, wizard.getSlideCount());
			assertNull(two.getParent());
			assertNull(two.getWizard());
			// removing the current slide goes back to the first
			wizard.removeSlide(three);
			assertSame(one, wizard.getCurrentSlide());
			assertTrue(one.isVisible());
			wizard.removeSlide(three);
			assertEquals(1, wizard.getSlideCount());
		} finally {
			wizard.dispose();
		}
	}

	@Test
	void deleteStaysOffUnlessTheSlideEnablesIt()
	{
		Wizard wizard = new Wizard();
		Page page = new Page(wizard, "one");
		try {
			// ready() enables every control, Delete too, before synchronize runs
			wizard.busy();
			wizard.ready();
			assertFalse(enabled(wizard, "delete"));
			page.deletes = true;
			page.requestSync();
			assertTrue(enabled(wizard, "delete"));
			click(wizard, "delete");
			assertEquals(BaseDialog.OK, wizard.getAction());
		} finally {
			wizard.dispose();
		}
	}
}
