/*
 * Checks MessageChooserPanel. Choosing a ParameterizedMessage formats its pattern with its
 * parameter values into the panel's text and tells each registered MessageListener. A null value
 * first opens a modal Name/Value editor, where OK writes the edited value into the message's own
 * parameter pair and Cancel leaves it null. Enter in the text area reports a
 * DefaultParameterizedMessage built from the typed text. replaceValuesWithNamesInMessage writes
 * parameter names in place of arguments and highlights them. Modal cases call initialize on the
 * event thread while an EditorAnswer thread, started first, answers the editor.
 */
package candle.kjr.swing;

import static org.junit.jupiter.api.Assertions.*;

import candle.kjr.model.ParameterizedMessage;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

class MessageChooserPanelTest
{
	/** A message as the calling program supplies it. */
	static class Message implements ParameterizedMessage
	{
		String name, pattern;
		/**
		 * Pairs of name and value, in argument order: the pair at index 0 fills {0}, the one at
		 * index 1 fills {1}.
		 */
		Array parameters = new Array();

		Message(String name, String pattern, Object[] namesAndValues)
		{
			this.name = name;
			this.pattern = pattern;
			// Takes names and values in turns, so {"user", "Ann", "count", 3} gives (user, Ann)
			// and (count, 3); an odd length throws at i + 1.
			for (int i = 0; i < namesAndValues.length; i += 2)
				parameters.add(new Pair(namesAndValues[i], namesAndValues[i + 1]));
		}
		public String getName() { return name; }
		public String getPattern() { return pattern; }
		public Array getParameters() { return parameters; }
	}

	/** Records the messages it is told of. */
	static class Recorder implements MessageListener
	{
		/**
		 * Keeps the messages in the order the panel reported them, so a test can count the
		 * notifications and compare them by identity.
		 */
		Vector chosen = new Vector();
		public void messageChosen(ParameterizedMessage message) { chosen.add(message); }
	}

	/**
	 * Answers the editor: types value into the first value cell (leaving the cell editing),
	 * presses the button with the given text and keeps what it saw. The editor must be opened on
	 * the event thread, so the answer runs only once its modal loop pumps events.
	 */
	static class EditorAnswer extends SwingHelper.DialogAnswer
	{
		String value, buttonText;
		String[] headers;
		/**
		 * headers and firstName hold what the answer saw, and are read only after check() has
		 * joined the thread.
		 */
		Object firstName;

		EditorAnswer(String value, String buttonText)
		{
			// The helper thread waits for a showing dialog that contains a JTable, which is the
			// message value editor.
			super(JTable.class);
			this.value = value;
			this.buttonText = buttonText;
		}

		protected void answer(JDialog dialog)
		{
			JTable table = (JTable)SwingHelper.find(dialog, JTable.class, null);
			headers = new String[] { table.getColumnName(0), table.getColumnName(1) };
			firstName = table.getValueAt(0, 0);
			// Column 1 of row 0 is the first parameter's value; column 0 holds names, which cannot
			// be edited.
			table.editCellAt(0, 1);
			((JTextComponent)table.getEditorComponent()).setText(value);
			((AbstractButton)SwingHelper.find(dialog, AbstractButton.class, buttonText)).doClick();
		}
	}

	/** Sets the panel up with the one message, blocking while the modal editor shows. */
	static void initializeOnEventThread(final MessageChooserPanel panel, final ParameterizedMessage message) throws Exception
	{
		final Vector messages = new Vector();
		messages.add(message);
		// invokeAndWait blocks the test thread until initialize returns, which is only after the
		// modal editor has closed, so the answer thread must already be running.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { panel.initialize("Messages", messages); }
		});
	}

	static JTextArea textArea(MessageChooserPanel panel)
	{
		// The first JTextArea inside the panel, depth first, is the text the chosen message is
		// written into.
		return (JTextArea)SwingHelper.find(panel, JTextArea.class, null);
	}

	@Test
	void choosingMessageFormatsItsValuesAndNotifiesListeners()
	{
		// Formatting "Hello {0}, you have {1} mails" with Ann and 3 gives "Hello Ann, you have 3
		// mails".
		Message hello = new Message("Greeting", "Hello {0}, you have {1} mails", new Object[] { "user", "Ann", "count", Integer.valueOf(3) });
		Message bye = new Message("Farewell", "Bye {0}", new Object[] { "user", "" });
		Vector messages = new Vector();
		messages.add(hello);
		MessageChooserPanel panel = new MessageChooserPanel();
		Recorder first = new Recorder(), second = new Recorder();
		panel.addMessageListener(first);
		panel.addMessageListener(second);
		// Initializing with a list chooses its first message at once, so both listeners hear of it
		// before any user action.
		panel.initialize("Messages", messages);

		assertEquals("Hello Ann, you have 3 mails", panel.getMessage());
		assertEquals(1, first.chosen.size());
		assertSame(hello, first.chosen.get(0));
		assertSame(hello, second.chosen.get(0));

		// The list draws each message by its name.
		JComboBox list = (JComboBox)SwingHelper.find(panel, JComboBox.class, null);
		// The renderer is called with a new JList and must show the message's name, not its
		// pattern.
		JLabel cell = (JLabel)list.getRenderer().getListCellRendererComponent(new JList(), hello, 0, false, false);
		assertEquals("Greeting", cell.getText());

		// An empty value is not missing: no editor, formatted as is; a removed listener is not told.
		panel.removeMessageListener(second);
		// Adding a message chooses it; its value "" counts as present, so no editor opens, and
		// "Bye {0}" becomes "Bye ".
		panel.addMessage(bye);
		assertEquals("Bye ", panel.getMessage());
		assertSame(bye, first.chosen.get(1));
		// second still holds only hello, because it was removed before bye was chosen.
		assertEquals(1, second.chosen.size());
	}

	@Test
	void nullValueOpensEditorAndOkPutsEditedValueIntoText() throws Throwable
	{
		// Only "who" is null, so the editor opens for it while "tax" is already filled in.
		Message dear = new Message("Letter", "Dear {0}, re {1}", new Object[] { "who", null, "topic", "tax" });
		MessageChooserPanel panel = new MessageChooserPanel();
		Recorder recorder = new Recorder();
		panel.addMessageListener(recorder);

		EditorAnswer run = new EditorAnswer("Bob", "OK");
		run.begin();
		initializeOnEventThread(panel, dear);
		// check() joins the answer thread and rethrows anything that failed inside the answer.
		run.check();

		assertEquals("Name", run.headers[0]);
		assertEquals("Value", run.headers[1]);
		assertEquals("who", run.firstName);
		assertEquals(BaseDialog.OK, ((BaseDialog)run.dialog).getAction());
		// OK writes into the caller's own Pair, so the message object passed in is changed.
		assertEquals("Bob", ((Pair)dear.getParameters().at(0)).second);
		assertEquals("tax", ((Pair)dear.getParameters().at(1)).second);
		assertEquals("Dear Bob, re tax", panel.getMessage());
		// The formatted text in the panel carries no highlights.
		assertEquals(0, textArea(panel).getHighlighter().getHighlights().length);
		// Listeners hear of the message once, after editing.
		assertEquals(1, recorder.chosen.size());
		assertSame(dear, recorder.chosen.get(0));
	}

	@Test
	void cancelKeepsOldValues() throws Throwable
	{
		Message dear = new Message("Letter", "Dear {0}, re {1}", new Object[] { "who", null, "topic", "tax" });
		MessageChooserPanel panel = new MessageChooserPanel();

		EditorAnswer run = new EditorAnswer("Bob", "Cancel");
		run.begin();
		initializeOnEventThread(panel, dear);
		run.check();

		assertEquals(BaseDialog.CANCEL, ((BaseDialog)run.dialog).getAction());
		assertNull(((Pair)dear.getParameters().at(0)).second);
		assertEquals("tax", ((Pair)dear.getParameters().at(1)).second);
		// A null value formats as empty, giving "Dear , re tax".
		assertEquals("Dear , re tax", panel.getMessage());
		// A value left missing shows empty, even where the pattern formats it as a number.
		Message count = new Message("Count", "{0,number} pages", new Object[] { "pages", null });
		// Without the empty substitution, a number format would be applied to null; here only "
		// pages" remains.
		assertEquals(" pages", panel.replaceNamesWithValuesInMessage(count));
	}

	@Test
	void editorValuesAreEditableButNotNames()
	{
		Array values = new Array();
		values.add(new Pair("who", "Ann"));
		// Built directly and never shown, so its table can be inspected without a modal loop.
		NamedValueEditorDialog editable = new NamedValueEditorDialog(null, false, "t", "N", "V", values, true);
		JTable table = (JTable)SwingHelper.find(editable.getContentPane(), JTable.class, null);
		assertFalse(table.isCellEditable(0, 0));
		assertTrue(table.isCellEditable(0, 1));
		// Disposed because it was never shown and nothing else closes it.
		editable.dispose();
	}

	@Test
	void enterInTextNotifiesTypedMessage()
	{
		// An empty list chooses nothing, so the recorder starts with no notifications.
		MessageChooserPanel panel = new MessageChooserPanel("Messages", new Vector());
		Recorder recorder = new Recorder();
		panel.addMessageListener(recorder);
		JTextArea text = textArea(panel);
		text.setText("Meeting at {0}");

		// keyPressed is called directly; a key other than Enter reports nothing.
		panel.keyPressed(new KeyEvent(text, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_A, 'a'));
		assertEquals(0, recorder.chosen.size());
		panel.keyPressed(new KeyEvent(text, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_ENTER, '\n'));

		assertEquals(1, recorder.chosen.size());
		ParameterizedMessage typed = (ParameterizedMessage)recorder.chosen.get(0);
		assertTrue(typed instanceof DefaultParameterizedMessage);
		// The typed text serves as both pattern and name, and it gets no parameters even though it
		// contains {0}.
		assertEquals("Meeting at {0}", typed.getPattern());
		assertEquals("Meeting at {0}", typed.getName());
		assertEquals(0, typed.getParameters().size());

		// A message added to the empty list is chosen once.
		panel.addMessage(new Message("m", "Hi", new Object[0]));
		// The panel's list was empty, so the added message is chosen and reported as the second
		// notification.
		assertEquals(2, recorder.chosen.size());
		assertEquals("Hi", panel.getMessage());
	}

	@Test
	void namesReplaceArgumentsWithQuotingNestingAndHighlights()
	{
		// Quoted and doubled quotes, a quoted brace inside an argument, nested braces in a choice.
		Message m = new Message("m", "Hi '{'{0}'' {1,number,'}'} and {0,choice,0#no|1#{1}}.", new Object[] { "user", null, "count", Integer.valueOf(5) });
		MessageChooserPanel panel = new MessageChooserPanel();
		JTextArea text = new JTextArea();
		// Writes into the given text area, not into the panel's own.
		panel.replaceValuesWithNamesInMessage(text, m);

		// Traced: '{' gives "{", {0} gives "user", '' gives "'", {1,number,'}'} gives "count", and
		// the whole choice gives "user"; the {1} nested in the choice adds no name of its own.
		assertEquals("Hi {user' count and user.", text.getText());
		Highlighter.Highlight[] h = text.getHighlighter().getHighlights();
		assertEquals(3, h.length);
		// "Hi {" is 4 characters, so "user" spans 4 to 8, "count" spans 10 to 15 after "' ", and
		// the last "user" spans 20 to 24 after " and ".
		int[][] spans = { { 4, 8 }, { 10, 15 }, { 20, 24 } };
		// The spans where {0} stood are painted yellow, and the span where {1} stood is painted
		// green.
		Color[] colors = { Color.yellow, Color.green, Color.yellow };
		for (int i = 0; i < 3; i++) {
			assertEquals(spans[i][0], h[i].getStartOffset());
			assertEquals(spans[i][1], h[i].getEndOffset());
			assertEquals(colors[i], ((DefaultHighlighter.DefaultHighlightPainter)h[i].getPainter()).getColor());
		}
	}
}
