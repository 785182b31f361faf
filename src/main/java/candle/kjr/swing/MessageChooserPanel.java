package candle.kjr.swing;

import candle.kjr.KjrConstants;
import candle.kjr.model.ParameterizedMessage;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.trace.Unit;
import candle.kjr.util.Colors;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.JTextComponent;

/**
 * A panel which lets the user choose a message and edit the values of its
 * parameters.
 */
public class MessageChooserPanel extends javax.swing.JPanel implements KjrConstants, KjrIds, MessageNotifier, KeyListener {

	private JButton editButton;
	private java.util.Vector messageListeners;
	private JLabel messageNameLabel;
	private JComboBox messageNameList;
	private JTextArea messageTextField;
	private JLabel messageTextLabel;

	private Bundle resources = KjrBundle.getBundle();
	static Unit unit = null;

/**
 * Creates the panel with the given border title and messages.
 */
public MessageChooserPanel(String borderString, Vector messages) {
	super();
	messageListeners = new java.util.Vector();
	initialize(borderString, messages);
}
/**
 * Creates the panel without setting up its components.
 */
public MessageChooserPanel() {
	super();
	messageListeners = new java.util.Vector();
}
/** 
 * Add a new message to messages already available.
 * @param	message	message to be added to currently available messages.
 */
public void addMessage(ParameterizedMessage message)
{
	if (message != null) {
		int count = messageNameList.getItemCount();
		messageNameList.addItem(message);
		// Selecting the new last item fires the list's action listener, so listeners are notified
		// and the editor may open if a parameter value is null. Added to an empty list, the item
		// is already selected, and fired for, by addItem.
		if (count > 0)
			messageNameList.setSelectedIndex(count);
	}
}
/**
 * Add a MessageListener for notification when a message is chosen.
 * @param	l	listener interested in knowing when a message is chosen.
 */
public void addMessageListener( MessageListener l )
{
	// Duplicates are not checked; a listener added twice is notified twice and needs two removals.
	messageListeners.addElement( l );
}

/**
 * Append the name of the parameter indexed by segments[1] to the output
 * buffer and record its highlight.
 */
private void appendName(StringBuffer[] segments, Array namedValues, Array foreground)
{
	// Get the name and value of the named value specified by the index.
	Pair nv = (Pair)namedValues.at(Integer.parseInt(segments[1].toString()));
	// Offsets index into segments[0] before and after the name is appended; e.g. with "Hi " (3
	// chars) and name "user", start is 3 and end is 7. An empty or non-numeric index such as "{}"
	// makes the parse above throw NumberFormatException.
	Highlight highlight = new Highlight();
	highlight.start = segments[0].length();
	segments[0].append(nv.first);
	highlight.end = segments[0].length();
	if (nv.second == null || nv.second.toString().length() == 0) {
		highlight.color = Color.yellow;
	} else {
		highlight.color = Color.green;
	}
	foreground.add(highlight);
	// Clear index, type and style so the next argument starts empty; type and style are never
	// shown.
	segments[1].setLength(0);
	segments[2].setLength(0);
	segments[3].setLength(0);
}

private void editButton_actionPerformed(java.awt.event.ActionEvent e) {

	ParameterizedMessage message = (ParameterizedMessage)messageNameList.getSelectedItem();

	if (message != null && messageTextField != null) {

		// Show the parameter names in the text field.
		replaceValuesWithNamesInMessage(messageTextField, message);

		// Display the Named Value Editor Dialog.
		Array parameters = message.getParameters();
		// With no parent yet, JOptionPane falls back to its shared root frame as the dialog owner.
		Frame f = JOptionPane.getFrameForComponent(getParent());
		NamedValueEditorDialog pgmNvDlg = new NamedValueEditorDialog(f, true, resources.getString("KJR290"), resources.getString("KJR060"), resources.getString("KJR070"), parameters, true);
		pgmNvDlg.show();

		// Replace names with the provided values.
		messageTextField.getHighlighter().removeAllHighlights();
		// Drop the name highlights first; their offsets do not match the formatted value text.
		messageTextField.setText(replaceNamesWithValuesInMessage(message));
	}
}
public String getMessage() {
	return this.messageTextField.getText();
}
/**
 * Preferred panel dimensions.
 */
public java.awt.Dimension getPreferredSize() {
	// Fixed regardless of content; the layout still stretches the panel.
	return new Dimension(200,100);
}
/**
 * Set up the panel for the available messages and their names.
 */
public void initialize(String messageLabel, Vector messages)
{
	// Must run once before addMessage, setMessages, removeSelectedMessage or getMessage, which use
	// these components; messages must be non-null.
	Font commonFont = new Font("dialog", Font.PLAIN, 12);
	this.setLayout( new java.awt.GridBagLayout() );
	this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), messageLabel, TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, commonFont, Colors.borderTextForeground()));
	messageNameLabel = new javax.swing.JLabel( resources.getString("KJR220") );    
	messageNameList = new javax.swing.JComboBox( messages );
	messageNameList.setRenderer(new NamedElementListCellRenderer());
	// The handler uses messageTextField and editButton, which both exist before the selection at
	// the end of this method fires it.
	messageNameList.addActionListener( new ActionListener() {
		public void actionPerformed ( ActionEvent e ) {
			MessageChooserPanel.this.messageNameList_actionPerformed( e );
		}
	} );
	messageTextLabel = new javax.swing.JLabel(  resources.getString("KJR210") );    
	messageTextField = new javax.swing.JTextArea();
	messageTextField.setBorder(BorderFactory.createLineBorder(Color.gray));
	messageTextField.setLineWrap(true);
	messageTextField.setWrapStyleWord(true);
	messageTextField.setMinimumSize(new Dimension(20,20));
	messageTextField.addKeyListener(this);
	JScrollPane jscrlText = new JScrollPane(messageTextField);
	
	// Panel for the button.
	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
	// Edit button
	editButton = new javax.swing.JButton(resources.getString("KJR010"));
	editButton.setMnemonic(resources.getMnemonic("KJR010"));
	editButton.addActionListener( new ActionListener() {
		public void actionPerformed ( ActionEvent e ) {
			MessageChooserPanel.this.editButton_actionPerformed( e );
		}
	} );
	buttonPanel.add(Box.createHorizontalGlue());
	buttonPanel.add(editButton);

	// Default Layout characteristics shared by many components.
	java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
	java.awt.Insets insetsNoTopBottom = new java.awt.Insets(0, 7, 0, 7);
	java.awt.Insets insetsTop = new java.awt.Insets(5, 7, 0, 7);
	java.awt.Insets insetsBottom = new java.awt.Insets(0, 7, 5, 7);
	java.awt.Insets insetsTopBottom = new java.awt.Insets(5, 7, 5, 7);
	

	// Message name label.
	gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.gridwidth = 1;
	gridBagConstraints.gridheight = 1;
	gridBagConstraints.fill = GridBagConstraints.NONE;
	gridBagConstraints.weightx = 0.0;
	gridBagConstraints.weighty = 0.0;
	gridBagConstraints.insets = insetsBottom;
	add(messageNameLabel, gridBagConstraints);

	// Name choice.
	gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.gridwidth = 1;
	gridBagConstraints.gridheight = 1;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.weightx = 100.0;
	gridBagConstraints.weighty = 0.0;
	gridBagConstraints.insets = insetsBottom;
	add(messageNameList, gridBagConstraints);

	// Message label.
	gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.gridwidth = 1;
	gridBagConstraints.gridheight = 1;
	gridBagConstraints.fill = GridBagConstraints.NONE;
	gridBagConstraints.weightx = 0.0;
	gridBagConstraints.weighty = 0.0;
	gridBagConstraints.insets = insetsBottom;
	add(messageTextLabel, gridBagConstraints);

	// Message text pane.
	gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.gridwidth = 1;
	gridBagConstraints.gridheight = 1;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.weightx = 100.0;
	// Only the text pane has vertical weight, so it takes all extra height.
	gridBagConstraints.weighty = 100.0;
	gridBagConstraints.insets = insetsBottom;
	add(jscrlText, gridBagConstraints);

	// Edit button.
	gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
	gridBagConstraints.gridy = 2;
	// Spans the label and list columns.
	gridBagConstraints.gridwidth = 2;
	gridBagConstraints.gridheight = 1;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.weightx = 100.0;
	gridBagConstraints.weighty = 0.0;
	gridBagConstraints.insets = insetsBottom;
	add(buttonPanel, gridBagConstraints);

	// Selecting fires the action listener, so the first message is formatted into the text area,
	// or the editor opens when a value is null.
	if (messages.size() > 0)
		messageNameList.setSelectedIndex(0);
	revalidate();
	return;
}
/**
 * Return true of the edit button is enabled, else return false.
 */
public boolean isEnabled() {
	// Reflects only the edit button; false before initialize.
	boolean isEnabled = false;
	if (editButton != null)	{
		isEnabled = editButton.isEnabled();
	}
	return isEnabled;
}
public void keyPressed(KeyEvent e) {
	ParameterizedMessage mynewmsg = null;
	if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		// The raw edited text becomes the new message, not the selected message.
		mynewmsg = new DefaultParameterizedMessage(messageTextField.getText());
		if (mynewmsg != null) {
			notifyMessageListeners(mynewmsg);
		}
	}
}
public void keyReleased(KeyEvent e) {
}
public void keyTyped(KeyEvent e) {
}
private void messageNameList_actionPerformed(java.awt.event.ActionEvent e) {

	ParameterizedMessage message = (ParameterizedMessage)messageNameList.getSelectedItem();
	if (message != null && messageTextField != null) {
		// Check whether there are any null name values.
		boolean foundNullValue = false;
		Enumeration elements = message.getParameters().elements();
		while (elements.hasMoreElements()) {
			Pair nv = (Pair)elements.nextElement();
			// Only null counts as missing; an empty string is formatted as is.
			if (nv.second == null) {
				foundNullValue = true;
				break;
			}
		}
		if (foundNullValue) {
			messageTextField.requestFocus();
			// doClick runs the edit handler at once, so listeners below see the message after
			// editing.
			editButton.doClick();
		} else {
			messageTextField.setText(replaceNamesWithValuesInMessage(message));
		}
	}
	// Runs even when nothing is selected, passing null.
	notifyMessageListeners(message);
	return;
}
/**
 * Notify all MessageListeners of the chosen message if any were
 * requested.
 * @param	m	message that was just chosen.
 */
public void notifyMessageListeners( ParameterizedMessage m )
{
	if ( messageListeners == null ) {
		return;
	}

	// Listeners are called in the order they were added.
	for ( Enumeration e = messageListeners.elements(); e.hasMoreElements(); ) {
		((MessageListener)e.nextElement()).messageChosen( m );
	}

	return;
}
/**
 * Remove a specified MessageListener from notification when a message is
 * chosen.
 * @param	l	listener for which notification is no longer desired.
 */
public void removeMessageListener( MessageListener l )
{
	messageListeners.removeElement( l );
}
/**
 * Remove the currently selected message.
 * @return		the selected message that was just removed; null if none were selected.
 */
public ParameterizedMessage removeSelectedMessage() {
	ParameterizedMessage message = (ParameterizedMessage)messageNameList.getSelectedItem();
	if (message != null) {
		// Removing the selected item moves the selection and may fire the list's action listener.
		messageNameList.removeItem(message);
	}
	return message;
}
/**
 * Format the message pattern with the values of its parameters; missing
 * values are replaced by empty strings.
 */
public String replaceNamesWithValuesInMessage(ParameterizedMessage message) {
	String messageText = "";
	if (message != null) {
		// Convert named values into an array for the MessageFormat.
		Array params = message.getParameters();
		// Values are positional: {n} in the pattern takes the value of the nth parameter.
		Object[] values = new Object[params.size()];
		MessageFormat format = new MessageFormat(message.getPattern());
		Enumeration elements = params.elements();
		int i = 0;
		while (elements.hasMoreElements()) {
			Object val = ((Pair)elements.nextElement()).second;
			if (val != null) {
				values[i] = val;
			} else {
				// MessageFormat would print a null argument as "null". The empty string is shown
				// as it is, even where the pattern gives the argument a number or date format.
				values[i] = "";
				format.setFormatByArgumentIndex(i, null);
			}
			i++;
		}
		// An index past the array stays in the output as literal "{n}".
		messageText = format.format(values);
	}
	return messageText;
}
/**
 * Replace the arguments formed within the message pattern with their names
 * and display the result in the given text component, highlighting each name.
 * Notes:
 *   1. Use single quotes, ', to "ignore" braces composed within the pattern;
 *      two single quotes stand for one.
 *   2. The name of each argument is looked up in the parameters by the index
 *      given within '{}', such as '{0}'.
 *   3. Names without a value are highlighted yellow, the others green.
 *   4. This method is a companion to replaceNamesWithValuesInMessage.
 *
 * @param   textComp  The text component used to display the message
 * @param   message   The message whose pattern and parameters are used
 */
public void replaceValuesWithNamesInMessage(JTextComponent textComp, ParameterizedMessage message) {
	int j;

	String messageText = message.getPattern();
	Array namedValues = message.getParameters();
	// Segment 0 is output text; 1 to 3 hold the index, format type and style of the current
	// argument. bracketIndex 0 means outside an argument.
	StringBuffer[] segments = { null, null, null, null };
	for (j = 0; j < segments.length; j++) {
		segments[j] = new StringBuffer();
	}
	int bracketIndex = 0;
	boolean inSingleQuotes = false;
	int bracketCount = 0;
	Array foreground = new Array();
	// Example: "Hi '{'{0}'' {1,number}" with names "user" and "count" gives "Hi {user' count",
	// highlighting 4..8 and 10..15.
	for (int i = 0; i < messageText.length(); i++) {
		char ch = messageText.charAt(i);
		if (bracketIndex == 0) {
			if (ch == '\'') {
				// A doubled quote is one literal quote and does not toggle quoting.
				if (i + 1 < messageText.length() && messageText.charAt(i+1) == '\'') {
					segments[bracketIndex].append(ch);
					++i;
				} else {
					inSingleQuotes = !inSingleQuotes;
				}
			// An unquoted '{' opens an argument.
			} else if (ch == '{' && !inSingleQuotes) {
				bracketIndex = 1;
			} else {
				// Collect the message text.
				segments[bracketIndex].append(ch);
			}
		} else {
			// Spin through "ignored" characters looking for closing single quote.
			if (inSingleQuotes) {
				// Quoted text inside an argument, closing quote included, stays in its segment.
				segments[bracketIndex].append(ch);
				if (ch == '\'') {
					inSingleQuotes = false;
				}
				continue;
			}
			switch (ch) {
			// Nested brace within the argument.
			case '{':
				// Nested braces are counted so only the matching '}' ends the argument.
				++bracketCount;
				segments[bracketIndex].append(ch);
				break;
			case '}':
				if (bracketCount == 0) {
					// Closing brace of the argument: append its name to the output buffer.
					bracketIndex = 0;
					appendName(segments, namedValues, foreground);
				} else {
					--bracketCount;
					segments[bracketIndex].append(ch);
				}
				break;
			// Mark the beginning of a single-quoted string.
			case '\'':
				inSingleQuotes = true;
				segments[bracketIndex].append(ch);
				break;
			case ',':
				// Move on to the next argument segment.
				if (bracketIndex < 3) {
					++bracketIndex;
				} else {
					// Extra delimiter; keep it in the last segment.
					segments[bracketIndex].append(ch);
				}
				break;
			default:
				segments[bracketIndex].append(ch);
				break;
			}
		}
	}
	// Only segment 0 is shown; an argument left unterminated at the end of the pattern is dropped.
	textComp.setText(segments[0].toString());

	// Transfer the styles to the text component.
	DefaultHighlighter h = new DefaultHighlighter();
	textComp.setHighlighter(h);
	for (j = 0; j < foreground.size(); j++) {
		Highlight highlight = (Highlight)foreground.at(j);
		try
		{
			// Offsets outside the text are skipped; an empty name gives start equal to end.
			h.addHighlight(highlight.start, highlight.end, new DefaultHighlighter.DefaultHighlightPainter(highlight.color));
		}
		catch (Exception e)
		{
		}
	}
}
/**
 * Set the enabled property of this panel.
 */
public void setEnabled( boolean state ) {
	// Before initialize the components are null; the exception is swallowed, so this is a no-op.
	// The panel's own enabled flag is left unchanged.
	try {
		messageNameList.setEnabled( state );
		messageTextField.setEnabled( state );
		editButton.setEnabled( state );
	} catch ( Exception e ) {
	}
}
/**
 * Sets the tool tip for the edit text field.
 */
public void setMessageTip(String tip) {

	if (messageTextField != null) {
		messageTextField.setToolTipText(tip);
	}
}
/**
 * Set new messages.
 * @param	messages	vector of messages available to the user.
 */
public void setMessages( Vector messages )
{
	// The text area is not refreshed here.
	messageNameList.setModel(new DefaultComboBoxModel(messages));
}

/**
 * Offsets into the displayed text; start inclusive, end exclusive.
 */
private class Highlight {

	Color color;
	int end;
	int start;
}
}
