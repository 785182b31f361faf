/*
 * Exercises the link wizard as its calling program sees it. The selector mode lists the source's
 * links; the add path goes through the name, target and context slides; the edit path skips the
 * target slide; deletion works from the selector; and the editor constructor starts on the name
 * slide. Each test shows a fresh wizard non-modally, finds its buttons by component name, and
 * checks both the slide reached and the calls recorded by the in-memory workplace. The wizard is
 * disposed after each test.
 */
package candle.kjr.swing.wizard.link;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import candle.kjr.model.LinkSourcePeer;
import candle.kjr.swing.SwingHelper;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

/** The wizards are shown, so the tests run on the event thread, which paints them. */
@ExtendWith(LinkWizardTest.OnEventThread.class)
class LinkWizardTest {
	/**
	 * Runs each test body inside SwingUtilities.invokeAndWait, so the test thread waits for it.
	 * Anything thrown on the event thread is caught there and rethrown here, so a failed assertion
	 * still fails the test.
	 */
	static class OnEventThread implements InvocationInterceptor {
		public void interceptTestMethod(final Invocation<Void> test, ReflectiveInvocationContext<Method> method,
				ExtensionContext context) throws Throwable {
			final Throwable[] thrown = new Throwable[1];
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try { test.proceed(); } catch (Throwable t) { thrown[0] = t; }
				}
			});
			if (thrown[0] != null) throw thrown[0];
		}
	}

	private final MemoryWorkplace workplace = new MemoryWorkplace();
	private LinkWizard wizard;

	private JButton button(String name) {
		// Buttons are found by the name "WizardDialog._" plus the given suffix, such as
		// "WizardDialog._next".
		return (JButton) SwingHelper.find(wizard.getContentPane(), JButton.class, "WizardDialog._" + name);
	}

	/** Shows the wizard without blocking: it is constructed modal. */
	private void show(LinkWizard wizard) {
		this.wizard = wizard;
		// setModal(false) must come before setVisible(true), because showing a modal dialog would
		// block the event thread the test runs on.
		wizard.setModal(false);
		wizard.setVisible(true);
	}

	private void openSelector() {
		// Passing the workplace as the link source too opens the wizard in selector mode, listing
		// that source's links.
		show(new LinkWizard(null, workplace, workplace, null, null));
	}

	private JList list() {
		// Both helpers return the first JList or JTextField found in the current slide, so they
		// assume the slide holds one.
		return (JList) SwingHelper.find(wizard.getCurrentSlide(), JList.class, null);
	}

	private JTextField nameField() {
		return (JTextField) SwingHelper.find(wizard.getCurrentSlide(), JTextField.class, null);
	}

	@AfterEach
	void close() {
		// wizard is still null when a test fails before showing or building one.
		if (wizard != null) wizard.dispose();
	}

	@Test
	void selectModeListsTheSourcesLinksAndEnablesByChoice() {
		openSelector();
		JList list = list();
		// Row 0 is the "<New link>" entry, followed by the workplace's two links in their vector
		// order.
		assertEquals(3, list.getModel().getSize());
		assertEquals("<New link>", list.getModel().getElementAt(0));
		assertEquals("First", list.getModel().getElementAt(1));
		assertEquals("Second", list.getModel().getElementAt(2));
		// With nothing selected all three buttons are off. Row 0 enables only next, since the new
		// entry cannot be deleted; an existing link enables delete as well.
		assertFalse(button("next").isEnabled());
		assertFalse(button("delete").isEnabled());
		assertFalse(button("finish").isEnabled());
		list.setSelectedIndex(0);
		assertTrue(button("next").isEnabled());
		assertFalse(button("delete").isEnabled());
		list.setSelectedIndex(2);
		assertTrue(button("next").isEnabled());
		assertTrue(button("delete").isEnabled());
	}

	@Test
	void addingGoesThroughNameTargetAndContextToAddLinkWithAFreshId() {
		openSelector();
		list().setSelectedIndex(0);
		button("next").doClick();
		assertTrue(wizard.getCurrentSlide() instanceof LinkNameSlide);
		assertEquals("", nameField().getText());
		assertFalse(button("next").isEnabled());
		nameField().setText("Third");
		((JTextArea) SwingHelper.find(wizard.getCurrentSlide(), JTextArea.class, null)).setText("About");
		assertTrue(button("next").isEnabled());
		// A name alone does not finish: the link has no target yet.
		assertFalse(button("finish").isEnabled());
		button("next").doClick();
		assertTrue(wizard.getCurrentSlide() instanceof LinkTargetSlide);
		// pickTarget does what the source's selector panel would do: it puts a target and a view
		// into the slide's pool and requests a sync, after which next is enabled.
		workplace.pickTarget();
		button("next").doClick();
		assertTrue(wizard.getCurrentSlide() instanceof LinkContextSlide);
		button("finish").doClick();
		// Ids 1 and 2 are taken, so the link is added with id 3.
		assertEquals(Arrays.asList("add 1", "add 2", "add 3"), workplace.calls);
		MemoryWorkplace.Link link = (MemoryWorkplace.Link) workplace.links.lastElement();
		assertEquals(Integer.valueOf(3), link.getId());
		assertEquals("Third", link.getName());
		assertEquals("About", link.getDescription());
		// The source id is the workplace's own getId, and the target id comes from the picked
		// Target.
		assertEquals("source", link.getSourceId());
		assertEquals("target", link.getTargetId());
	}

	@Test
	void editingAnExistingLinkEndsInReplaceLink() {
		openSelector();
		list().setSelectedIndex(1);
		button("next").doClick();
		assertEquals("First", nameField().getText());
		// Edit mode skips the target slide: the link keeps its target.
		assertTrue(wizard.getNextSlide() instanceof LinkContextSlide);
		// An empty name disables both next and finish.
		nameField().setText("");
		assertFalse(button("next").isEnabled());
		assertFalse(button("finish").isEnabled());
		nameField().setText("Renamed");
		assertTrue(button("next").isEnabled());
		button("finish").doClick();
		// Finishing an edit calls replaceLink once and never addLink.
		assertEquals(Arrays.asList("replace Renamed"), workplace.calls);
	}

	@Test
	void deleteEndsInRemoveLink() {
		openSelector();
		list().setSelectedIndex(2);
		button("delete").doClick();
		// Delete acts straight from the selector without any slide, removing "Second" and leaving
		// only "First".
		assertEquals(Arrays.asList("remove Second"), workplace.calls);
		assertEquals(1, workplace.links.size());
	}

	@Test
	void targetSlideWithoutTheLinksSourceOrWithoutALink() {
		wizard = new LinkWizard(null, workplace, workplace, null, null);
		// A workplace whose getLinkSource gives null, for which the target slide builds no
		// components.
		MemoryWorkplace lost = new MemoryWorkplace() {
			public LinkSourcePeer getLinkSource(Object id) { return null; }
		};
		assertEquals(0, new LinkTargetSlide(wizard, lost, lost.makeLink()).getComponentCount());
		// With a null link, getData still runs and the slide reports no target selected.
		LinkTargetSlide slide = new LinkTargetSlide(wizard, workplace, null);
		slide.getData();
		assertFalse(slide.isTargetSelected());
	}

	@Test
	void editorConstructorShowsTheNameSlideFirst() {
		// The editor constructor takes the link itself and starts on the name slide instead of the
		// selector.
		show(new LinkWizard(null, workplace, (MemoryWorkplace.Link) workplace.links.elementAt(0), null, null));
		assertTrue(wizard.getCurrentSlide() instanceof LinkNameSlide);
		assertEquals("First", nameField().getText());
		button("next").doClick();
		// As in edit mode, next goes from the name slide straight to the context slide.
		assertTrue(wizard.getCurrentSlide() instanceof LinkContextSlide);
		button("finish").doClick();
		assertEquals(Arrays.asList("replace First"), workplace.calls);
	}
}
