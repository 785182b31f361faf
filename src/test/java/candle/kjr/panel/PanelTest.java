/*
 * Loads panel definitions through PanelLoader and checks the CPanel that results: its named
 * components and their types, the map from field numbers to names, where the layout places each
 * component, and the handler with its context. Most tests read the classpath file sample.xml
 * through load, while parse builds a panel from inline XML, and the compressed test also feeds
 * gzip and serialized CPanelDialog bytes. setData fills the widgets from a PanelDataPool keyed by
 * field number, and getData writes edits back into that same pool. CountingHandler and
 * GroupResources serve only the group test, which loads two panels from a bundle and counts
 * validity checks through a static field.
 */
package candle.kjr.panel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.kjr.resource.Bundle;
import candle.kjr.swing.ColorComboBox;
import candle.kjr.swing.DurationSpinner;
import candle.kjr.util.PanelLoader;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.ListResourceBundle;
import java.util.zip.GZIPOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

import org.junit.jupiter.api.Test;

class PanelTest {

	/** A handler counting isValid calls; the panel named "Bad" is invalid. */
	public static class CountingHandler extends CPanelBaseHandler {
		/**
		 * Static because the loader builds each handler itself, so the test can only read the
		 * count through the class; panelGroupFromBundleKey zeroes it first, since the value
		 * persists between tests in the same JVM.
		 */
		static int calls = 0;

		public boolean isValid() {
			calls++;
			// The comparison is made on the literal, so a panel with a null name counts as valid,
			// and only the exact name Bad fails.
			return !"Bad".equals(tPanel().getName());
		}
	}

	/** A bundle whose group key names two panels, each an xml file under candle/kjr/panel. */
	public static class GroupResources extends ListResourceBundle {
		/**
		 * Group maps to an array of further keys in this bundle, and each key names a panel file;
		 * the array order, Bad then Good, is the tab order the group test expects.
		 */
		protected Object[][] getContents() {
			return new Object[][] {
				{"Group", new String[] {"BadPanel", "GoodPanel"}},
				{"BadPanel", "bad.xml"},
				{"GoodPanel", "good.xml"},
			};
		}
	}

	private static CPanel load(Hashtable context) {
		// Loads the shared definition by its full resource path; the context passed in, which may
		// be null, is the table the handler is expected to hold as the same instance.
		return new PanelLoader().getPanel("candle/kjr/panel/sample.xml", context, false);
	}

	private static CPanel parse(String xml) {
		// The two false flags mean plain XML, neither gzip nor a serialized CPanelDialog, as the
		// compressed test shows; getBytes uses the platform charset, which is enough for the ASCII
		// markup passed here.
		return new PanelLoader().getPanelFromFile(new ByteArrayInputStream(xml.getBytes()), null, false, false);
	}

	private static byte[] sampleBytes() throws Exception {
		// A relative name resolves against this class's package, so this is the same sample.xml
		// that load reads, and the compressed and plain cases start from identical bytes.
		InputStream in = PanelTest.class.getResourceAsStream("sample.xml");
		return in.readAllBytes();
	}

	@Test
	void nestedDefinitionBuildsAndRegistersEveryComponent() {
		Hashtable context = new Hashtable();
		context.put("user", "me");
		CPanel panel = load(context);
		assertNotNull(panel);
		assertEquals("Sample", panel.getName());
		assertEquals("Sample panel", panel.getLongName());
		assertEquals("KJR200A", panel.getIconId());
		CPanelBaseHandler handler = (CPanelBaseHandler)panel.getClassHandler();
		assertSame(context, handler.context);

		// Each row holds a name, the expected class, and a field number or null where the
		// component has none; the three DEFAULT_ names are the standard buttons an XML-loaded
		// panel gets, which the serialized case below lacks.
		Object[][] named = {
			{"main", JPanel.class, "100"}, {"tabs", JTabbedPane.class, null}, {"texts", JPanel.class, null},
			{"title", JLabel.class, "1"}, {"user", JTextField.class, "2"}, {"code", JTextField.class, "3"},
			{"notes", JTextArea.class, "4"}, {"memo", JTextArea.class, null},
			{"bool", JCheckBox.class, "10"}, {"text", JRadioButton.class, "11"}, {"number", JCheckBox.class, "12"},
			{"split", JSplitPane.class, null}, {"scroll", JScrollPane.class, null},
			{"single", JList.class, "20"}, {"multi", JList.class, "21"},
			{"combo", JComboBox.class, "30"}, {"slider", JSlider.class, "31"},
			{"seconds", DurationSpinner.class, "32"}, {"minutes", DurationSpinner.class, "33"},
			{"back", BasicArrowButton.class, null}, {"go", AbstractButton.class, null},
			{"color", ColorComboBox.class, "40"}, {"tree", JTree.class, null}, {"table", JTable.class, null},
			{"state", JLabel.class, null},
			{"DEFAULT_RESET_BUTTON", AbstractButton.class, null}, {"DEFAULT_DEFAULT_BUTTON", AbstractButton.class, null},
			{"DEFAULT_HELP_BUTTON", AbstractButton.class, null},
		};
		// isInstance is false for null, so a name that resolves to nothing fails with that name as
		// the message.
		for (int i = 0; i < named.length; i++) {
			JComponent c = panel.getComponent((String)named[i][0]);
			assertTrue(((Class)named[i][1]).isInstance(c), (String)named[i][0]);
			if (named[i][2] != null)
				assertEquals(named[i][0], panel.getFieldNumberReference((String)named[i][2]));
		}
		// Fifteen rows above carry a number, so this check leaves no numbered component in the
		// definition untested.
		assertEquals(15, panel.getNumberOfFieldNumberKeys());

		// placement by layout number and constraint
		JPanel main = (JPanel)panel.getComponent("main");
		assertSame(main, panel.getComponent(0));
		BorderLayout border = (BorderLayout)main.getLayout();
		assertSame(panel.getComponent("tabs"), border.getLayoutComponent(BorderLayout.CENTER));
		assertSame(panel.getComponent("state"), border.getLayoutComponent(BorderLayout.SOUTH));
		assertEquals("Ready", ((JLabel)panel.getComponent("state")).getText());
		JTabbedPane tabs = (JTabbedPane)panel.getComponent("tabs");
		assertEquals(4, tabs.getTabCount());
		assertEquals("Texts", tabs.getTitleAt(0));
		assertEquals("Values", tabs.getTitleAt(3));
		GridLayout grid = (GridLayout)((JPanel)panel.getComponent("texts")).getLayout();
		assertEquals(2, grid.getColumns());
		JPanel toggles = (JPanel)panel.getComponent("toggles");
		GridBagLayout bag = (GridBagLayout)toggles.getLayout();
		assertEquals(GridBagConstraints.REMAINDER, bag.getConstraints(panel.getComponent("text")).gridwidth);
		assertEquals(1, bag.getConstraints(panel.getComponent("bool")).gridwidth);
		JSplitPane split = (JSplitPane)panel.getComponent("split");
		assertEquals(JSplitPane.VERTICAL_SPLIT, split.getOrientation());
		assertSame(panel.getComponent("scroll"), split.getTopComponent());
		assertSame(panel.getComponent("multi"), split.getBottomComponent());
		assertSame(panel.getComponent("single"), ((JScrollPane)panel.getComponent("scroll")).getViewport().getView());
		JPanel cards = (JPanel)panel.getComponent("cards");
		assertTrue(cards.getLayout() instanceof CardLayout);
		((CardLayout)cards.getLayout()).show(cards, "second");
		assertTrue(panel.getComponent("others").isVisible());
		assertFalse(panel.getComponent("values").isVisible());

		// what each producer reads from its attributes
		int[][] arrows = {{SwingConstants.WEST}, {SwingConstants.EAST}, {SwingConstants.NORTH}, {SwingConstants.SOUTH}};
		String[] arrowNames = {"back", "forward", "up", "down"};
		for (int i = 0; i < arrows.length; i++)
			assertEquals(arrows[i][0], ((BasicArrowButton)panel.getComponent(arrowNames[i])).getDirection());
		assertEquals("Go", ((AbstractButton)panel.getComponent("go")).getText());
		assertEquals("Boolean", ((AbstractButton)panel.getComponent("bool")).getText());
		assertEquals(20, ((JTextField)panel.getComponent("user")).getColumns());
		assertEquals(3, ((JTextArea)panel.getComponent("notes")).getRows());
		JComboBox combo = (JComboBox)panel.getComponent("combo");
		assertEquals(3, combo.getItemCount());
		assertEquals("High", combo.getItemAt(2));
		assertEquals("Blue", ((JList)panel.getComponent("multi")).getModel().getElementAt(2));
		JSlider slider = (JSlider)panel.getComponent("slider");
		assertEquals(10, slider.getMaximum());
		assertEquals(3, slider.getValue());
		JTree tree = (JTree)panel.getComponent("tree");
		assertEquals(2, tree.getModel().getChildCount(tree.getModel().getRoot()));
		JTable table = (JTable)panel.getComponent("table");
		assertEquals("Value", table.getColumnName(1));
		assertEquals(2, table.getRowCount());
		JComboBox color = (JComboBox)panel.getComponent("color");
		// The color list is expected to hold thirteen Color items, and its renderer to paint a
		// color as the cell background.
		assertEquals(13, color.getItemCount());
		assertTrue(color.getItemAt(0) instanceof java.awt.Color);
		JLabel swatch = (JLabel)color.getRenderer().getListCellRendererComponent(new JList(), java.awt.Color.red, 0, false, false);
		assertEquals(java.awt.Color.red, swatch.getBackground());
	}

	@Test
	void setDataAndGetDataMoveValuesBothWays() {
		CPanel panel = load(null);
		JList single = (JList)panel.getComponent("single");
		// Set before setData so this list holds at most one selection; the multi list keeps its
		// own mode and is read back as an array.
		single.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		PanelDataPool pool = new PanelDataPool();
		// Field 1 has only a default, so the title shows that default; field 2 has both an initial
		// and a current value, and the current one wins.
		pool.setDefaultValue("1", "From default");
		pool.setInitialValue("2", "initial");
		pool.setCurrentValue("2", "current");
		pool.setCurrentValue("10", Boolean.TRUE);
		// Field 11 drives a radio button from the string 0, and field 12 drives a check box from
		// Integer 0, so both start unselected; getData later writes 1 back to each in the type it
		// came in.
		pool.setCurrentValue("11", "0");
		pool.setCurrentValue("12", Integer.valueOf(0));
		pool.setCurrentValue("20", "Green");
		pool.setCurrentValue("21", new Object[] {"Purple", "Blue"});
		pool.setCurrentValue("30", "Mid");
		pool.setCurrentValue("31", Integer.valueOf(8));
		// Seconds takes 90 as its duration, while minutes gets 120 and shows 2; getData reverses
		// this, so 3 minutes becomes 180.
		pool.setCurrentValue("32", Integer.valueOf(90));
		pool.setCurrentValue("33", Integer.valueOf(120));
		panel.setData(pool);

		assertEquals("From default", ((JLabel)panel.getComponent("title")).getText());
		JTextField user = (JTextField)panel.getComponent("user");
		assertEquals("current", user.getText());
		AbstractButton bool = (AbstractButton)panel.getComponent("bool");
		AbstractButton text = (AbstractButton)panel.getComponent("text");
		AbstractButton number = (AbstractButton)panel.getComponent("number");
		assertTrue(bool.isSelected());
		assertFalse(text.isSelected());
		assertFalse(number.isSelected());
		assertEquals("Green", single.getSelectedValue());
		JList multi = (JList)panel.getComponent("multi");
		// an element that matches no item selects nothing
		assertArrayEquals(new int[] {2}, multi.getSelectedIndices());
		JComboBox combo = (JComboBox)panel.getComponent("combo");
		assertEquals("Mid", combo.getSelectedItem());
		JSlider slider = (JSlider)panel.getComponent("slider");
		assertEquals(8, slider.getValue());
		DurationSpinner seconds = (DurationSpinner)panel.getComponent("seconds");
		DurationSpinner minutes = (DurationSpinner)panel.getComponent("minutes");
		assertEquals(90, seconds.getDuration());
		assertEquals(Integer.valueOf(2), minutes.getValue());

		user.setText("typed");
		bool.setSelected(false);
		text.setSelected(true);
		number.setSelected(true);
		single.setSelectedIndex(2);
		multi.setSelectedIndices(new int[] {0, 1});
		combo.setSelectedItem("High");
		slider.setValue(7);
		seconds.setValue(Integer.valueOf(45));
		minutes.setValue(Integer.valueOf(3));
		// getData takes no pool; it writes into the one handed to setData, which the panel keeps.
		panel.getData();

		assertEquals("typed", pool.getCurrentValue("2"));
		assertEquals(Boolean.FALSE, pool.getCurrentValue("10"));
		assertEquals("1", pool.getCurrentValue("11"));
		assertEquals(Integer.valueOf(1), pool.getCurrentValue("12"));
		assertEquals("Blue", pool.getCurrentValue("20"));
		assertArrayEquals(new Object[] {"Red", "Green"}, (Object[])pool.getCurrentValue("21"));
		assertEquals("High", pool.getCurrentValue("30"));
		assertEquals(Integer.valueOf(7), pool.getCurrentValue("31"));
		assertEquals(Integer.valueOf(45), pool.getCurrentValue("32"));
		assertEquals(Integer.valueOf(180), pool.getCurrentValue("33"));
	}

	@Test
	void resetAndDefaultsButtons() {
		CPanel panel = load(null);
		PanelDataPool pool = new PanelDataPool();
		// With no current values set, setData shows the initial ones; the defaults differ from
		// them so the effect of each button can be seen.
		pool.setInitialValue("2", "initial");
		pool.setDefaultValue("2", "default");
		pool.setInitialValue("31", Integer.valueOf(2));
		pool.setDefaultValue("31", Integer.valueOf(9));
		panel.setData(pool);
		JTextField user = (JTextField)panel.getComponent("user");
		JSlider slider = (JSlider)panel.getComponent("slider");
		assertEquals("initial", user.getText());
		assertEquals(2, slider.getValue());

		user.setText("typed");
		panel.getData();
		assertEquals("typed", pool.getCurrentValue("2"));
		((AbstractButton)panel.getComponent("DEFAULT_DEFAULT_BUTTON")).doClick();
		assertEquals("default", user.getText());
		assertEquals(9, slider.getValue());
		assertEquals("default", pool.getCurrentValue("2"));
		((AbstractButton)panel.getComponent("DEFAULT_RESET_BUTTON")).doClick();
		assertEquals("initial", user.getText());
		assertEquals(2, slider.getValue());
		assertEquals("initial", pool.getCurrentValue("2"));
	}

	@Test
	void cleanupTakesTheHandlersFocusListenersOff() {
		CPanel panel = parse("<panel handler=\"candle.kjr.panel.CPanelBaseHandler\"><JPanel name=\"p\">"
			+ "<JTextField name=\"t\" field=\"1\"/></JPanel></panel>");
		JTextField field = (JTextField)panel.getComponent("t");
		CPanelHandler handler = panel.getClassHandler();
		// The handler itself listens for focus on the numbered field; cleanup must remove it so
		// the field no longer refers to the handler.
		assertTrue(Arrays.asList(field.getFocusListeners()).contains(handler));
		panel.cleanup();
		assertFalse(Arrays.asList(field.getFocusListeners()).contains(handler));
	}

	@Test
	void compressedSerializedMalformedAndUnknownDefinitions() throws Exception {
		PanelLoader loader = new PanelLoader();
		Hashtable context = new Hashtable();

		// gzip data is decompressed only when the flag is set; plain data passes the flag untouched
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(zipped);
		gz.write(sampleBytes());
		gz.close();
		// The third argument asks for gzip decompression and the fourth for a serialized object;
		// the context reaches the handler just as it does for XML.
		CPanel unzipped = loader.getPanelFromFile(new ByteArrayInputStream(zipped.toByteArray()), context, true, false);
		assertTrue(unzipped.getComponent("user") instanceof JTextField);
		assertSame(context, ((CPanelBaseHandler)unzipped.getClassHandler()).context);
		// Compressed bytes read without the flag give null rather than an exception, while plain
		// bytes read with the flag still load.
		assertNull(loader.getPanelFromFile(new ByteArrayInputStream(zipped.toByteArray()), context, false, false));
		assertNotNull(loader.getPanelFromFile(new ByteArrayInputStream(sampleBytes()), context, true, false));

		// a serialized definition is created with the context, without the standard buttons
		CPanelDialog dialog = new CPanelDialog();
		dialog.setName("Serialized");
		dialog.setHandlerClassName("candle.kjr.panel.CPanelBaseHandler");
		CPanelTreeNode main = new CPanelTreeNode("JPanel");
		main.setAttribute("name", "main");
		CPanelTreeNode field = new CPanelTreeNode("JTextField");
		field.setAttribute("name", "user");
		field.setAttribute("field", "7");
		main.addChild(field);
		dialog.setMainWindow(main);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(dialog);
		out.close();
		// Only the serialized flag is set, so the object written above is read back and built into
		// a panel.
		CPanel serialized = loader.getPanelFromFile(new ByteArrayInputStream(bytes.toByteArray()), context, false, true);
		assertEquals("Serialized", serialized.getName());
		assertEquals("user", serialized.getFieldNumberReference(7));
		assertNull(serialized.getComponent("DEFAULT_RESET_BUTTON"));
		assertSame(context, ((CPanelBaseHandler)serialized.getClassHandler()).context);

		// malformed, without a main window, or an unloadable handler
		assertNull(parse("<panel name=\"x\"><JPanel name=\"p\"></panel>"));
		assertNull(parse("<panel name=\"x\"/>"));
		// A handler class that cannot be loaded still yields a panel, only one without a handler.
		CPanel noHandler = parse("<panel handler=\"no.such.Handler\"><JLabel name=\"l\"/></panel>");
		assertNull(noHandler.getClassHandler());

		// an unknown type: a JComponent class is built with its children, anything else is a label
		CPanel unknown = parse("<panel><JPanel name=\"p\"><Gizmo name=\"g\"/>"
			+ "<javax.swing.JToolBar name=\"bar\"><JButton name=\"b\" text=\"B\"/></javax.swing.JToolBar>"
			+ "<java.lang.String name=\"s\"/></JPanel></panel>");
		// Gizmo names no class and java.lang.String is not a JComponent, so both become labels
		// showing the type name as written.
		assertEquals("Gizmo", ((JLabel)unknown.getComponent("g")).getText());
		JToolBar bar = (JToolBar)unknown.getComponent("bar");
		// The fully qualified JToolBar is built, and its nested button becomes its first child.
		assertSame(unknown.getComponent("b"), bar.getComponent(0));
		assertEquals("java.lang.String", ((JLabel)unknown.getComponent("s")).getText());
	}

	@Test
	void fixedLengthAndCheckRange() throws Exception {
		CPanel panel = load(null);
		JTextField code = (JTextField)panel.getComponent("code");
		// The code field holds at most five characters, and longer text is cut to fit.
		code.setText("abcdefg");
		assertEquals("abcde", code.getText());
		// At the limit an insert is dropped whole; after one character is removed, inserting xy
		// keeps only the x, the one character there is room for.
		code.getDocument().insertString(0, "x", null);
		assertEquals("abcde", code.getText());
		code.getDocument().remove(0, 1);
		code.getDocument().insertString(0, "xy", null);
		assertEquals("xbcde", code.getText());
		JTextArea memo = (JTextArea)panel.getComponent("memo");
		memo.setText("123456789");
		assertEquals("12345678", memo.getText());

		CPanelBaseHandler handler = (CPanelBaseHandler)panel.getClassHandler();
		JTextField user = (JTextField)panel.getComponent("user");
		// The last argument marks the value as required: a missing component passes when it is not
		// required and fails when it is.
		assertTrue(handler.checkRange(null, 1, 10, false));
		assertFalse(handler.checkRange(null, 1, 10, true));
		assertTrue(handler.checkRange(user, 1, 10, false));
		assertFalse(handler.checkRange(user, 1, 10, true));
		// Text that is not a number fails, and the bounds 1 and 10 are inclusive, so 0 and 11 fall
		// outside.
		String[] texts = {"x1", "0", "1", "10", "11"};
		boolean[] ok = {false, false, true, true, false};
		for (int i = 0; i < texts.length; i++) {
			user.setText(texts[i]);
			assertEquals(ok[i], handler.checkRange(user, 1, 10, true), texts[i]);
		}
	}

	@Test
	void panelWithoutHandlerLaysOutChildrenAddedLater() {
		CPanel panel = new CPanel();
		JFrame frame = new JFrame();
		try {
			frame.getContentPane().add(panel);
			frame.pack();
			JLabel later = new JLabel("later");
			panel.add(later);
			// A nonzero width shows that the panel's layout placed a label added after the first
			// layout pass.
			panel.validate();
			assertTrue(later.getWidth() > 0);
		} finally {
			frame.dispose();
		}
	}

	@Test
	void panelGroupFromBundleKey() {
		Bundle bundle = new Bundle("candle.kjr.panel.PanelTest$GroupResources");
		// The loader lets the bundle turn the file names in GroupResources into panels.
		bundle.addResourceLoader(new PanelLoader());
		CPanelGroup group = bundle.getPanelGroup("Group", false);
		JTabbedPane tabs = group.getTabbedPane();
		assertEquals(2, tabs.getTabCount());
		// The titles are the names of the two panels, in the order of the Group array.
		assertEquals("Bad", tabs.getTitleAt(0));
		assertEquals("Good", tabs.getTitleAt(1));
		CountingHandler.calls = 0;
		assertFalse(group.isValid());
		// A single call means the group stopped at the first panel, which is invalid, and never
		// asked the second.
		assertEquals(1, CountingHandler.calls);
	}
}
