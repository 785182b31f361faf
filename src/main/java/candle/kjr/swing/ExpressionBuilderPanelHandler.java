package candle.kjr.swing;

import candle.kjr.model.ExpressionPeer;
import candle.kjr.model.LinkPeer;
import candle.kjr.model.WorkplacePeer;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelComponentProducer;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.panel.CPanelTreeNode;
import candle.kjr.panel.PanelDataPool;
import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.swing.wizard.Slide;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.DList;
import com.objectspace.jgl.DListIterator;
import com.objectspace.jgl.Pair;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 *	Handles the JPanel for building an expression.
 */
public class ExpressionBuilderPanelHandler extends CPanelBaseHandler implements KjrIds {
	// number of toolbar shortcut slots
	private static final int TOOL_SLOTS = 10;
	private static final Dimension BUTTON_SIZE = new Dimension(16, 16);
	private Bundle bundle = KjrBundle.getBundle();
	private CaretListener caretListener;
	private JButton clearButton;
	private ActionListener clearButtonListener;
	private DocumentListener documentListener;
	private ExpressionPeer expression;
	private JTextArea expressionText;
	private LinkPeer link;
	private Object node;
	private PanelDataPool panelData;
	private JButton testButton;
	private ActionListener testButtonListener;
	private JPanel toolBar;
	private JButton[] toolButtons = new JButton[TOOL_SLOTS];
	private ActionListener toolButtonListener;
	private static Unit unit = null;
	private JTree valueTree;
	private TreeSelectionListener valueTreeListener;
	private WorkplacePeer workplace;
	private Slide slide;
	/**
	 * Slot indexes ordered by use, most recent at the front, so the back is the slot to reuse
	 * next.
	 */
	private DList shortcutUsageList; // list of toolbar shortcuts - indexes
	private Object[] shortcuts;		// array of toolbar nodes

	/**
	 * Only the slot array is made here; afterPanelBuilt fills the usage list and clears the slots.
	 */
	public ExpressionBuilderPanelHandler() {
		// for re-ordering
		shortcuts = new Object[TOOL_SLOTS];
		shortcutUsageList = new DList();
	}
  /**
   * This method adds a term to the expression and puts it on a toolbar
   * shortcut, reusing the least recently used slot if it is not there yet
   */
	private void addTerm(Object n) {
		// A null result means no shortcut is made or refreshed; otherwise first is the button icon
		// and second its tooltip.
		Pair p = expression.insertTerm(n);
		Pair s = expression.toExternalString();
		expressionText.setText((String) s.first);
		// setText and setCaretPosition both fire the document and caret listeners, which re-read
		// the expression from the text.
		expressionText.setCaretPosition(((Integer) s.second).intValue());
		expressionText.repaint();
		if (p != null) {
			int i = -1;
			DListIterator iter = shortcutUsageList.begin();
			while (iter.hasMoreElements()) {
				int slot = ((Integer) iter.get()).intValue();
				Object o = shortcuts[slot];
				if (o != null && o.equals(n)) {
					i = slot;
					// Moves the hit to the front as most recently used; the loop must stop at once
					// because the list has just changed under the iterator.
					shortcutUsageList.pushFront(shortcutUsageList.remove(iter.index()));
					break;
				}
				iter.advance();
			}
			// Not on the toolbar yet: the back slot is reused and its old term is overwritten.
			if (i == -1) {
				Integer leastRecent = (Integer) shortcutUsageList.popBack();
				shortcutUsageList.pushFront(leastRecent);
				i = leastRecent.intValue();
				shortcuts[i] = n;
				toolButtons[i].setVisible(true);
				toolButtons[i].setEnabled(true);
				toolButtons[i].setIcon((Icon) p.first);
				toolButtons[i].setToolTipText((String) p.second);
			}
		}
	}

	/**
	 * Looks up the panel's components, fills the toolbar with the shortcut,
	 * clear and test buttons and attaches the listeners
	 */
	public void afterPanelBuilt() {
		super.afterPanelBuilt();
		expressionText = (JTextArea) tPanel.getComponent("expressionText");
		expressionText.setLineWrap(true);
		expressionText.setWrapStyleWord(true);
		clearButton = (JButton) tPanel.getComponent("clearButton");
		testButton = (JButton) tPanel.getComponent("testButton");
		valueTree = (JTree) tPanel.getComponent("valueTree");
		toolBar = (JPanel) tPanel.getComponent("toolBar");
		toolButtonListener = new ActionListener() {

			/*
			 * adds the term stored under the pressed shortcut button
			 */
			@Override
			public void actionPerformed(ActionEvent e) {
				// The action command is the slot index set when the button was made.
				int n = Integer.valueOf(e.getActionCommand()).intValue();
				node = shortcuts[n];
				addTerm(node);
			}
		};
		// pushFront in order 0..9 leaves 9 at the front and 0 at the back, so the first new terms
		// fill slots 0, 1, 2 and so on. Buttons stay hidden until a term is put on them.
		for (int i = 0; i < TOOL_SLOTS; i++) {
			JButton b = new JButton();
			toolButtons[i] = b;
			shortcuts[i] = null;
			shortcutUsageList.pushFront(Integer.valueOf(i));
			b.setActionCommand(String.valueOf(i));
			b.setVisible(false);
			b.setEnabled(false);
			b.setMaximumSize(BUTTON_SIZE);
			b.setPreferredSize(BUTTON_SIZE);
			toolBar.add(b);
			b.addActionListener(toolButtonListener);
		}
		// Glue pushes the clear and test buttons to the right end of the row.
		toolBar.add(Box.createHorizontalGlue());
		clearButton.setMaximumSize(BUTTON_SIZE);
		toolBar.add(clearButton);
		testButton.setMaximumSize(BUTTON_SIZE);
		toolBar.add(testButton);
		// Without a context or value tree, no listeners are attached and edits in the text area do
		// not reach the expression.
		if (context != null && valueTree != null) {
			valueTreeListener = new TreeSelectionListener() {
				/*
				 * listens to changes in the JTree, adds a selected leaf node
				 * to the expression
				 */
				@Override
				public void valueChanged(TreeSelectionEvent es) {
					node = getSelectedNode(valueTree);
					// Only leaves are terms; picking an inner node does nothing.
					if (node != null && valueTree.getModel().isLeaf(node)) {
						addTerm(node);
					}
					// Clearing lets the same leaf be picked again, since Swing reports only
					// changes of selection; the clearing event gives a null node and adds nothing.
					valueTree.clearSelection();
				}
			};
			valueTree.addTreeSelectionListener(valueTreeListener);
			/*
			 * inner class which handles the events of the test button.
			 */
			testButtonListener = new ActionListener() {
				@ Override
				public void actionPerformed(ActionEvent ae) {
					testExpression(ae);
				}
			};
			testButton.addActionListener(testButtonListener);
			/*
			 * inner class which clears out the text String contained in the a
			 * JTextArea when the clear JButton is pressed.
			 */
			clearButtonListener = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// setText already fires removeUpdate, which re-reads the expression; the next
					// line sets it again directly.
					expressionText.setText("");
					expression.setFromExternalString(expressionText.getText());
				}
			};
			//add this event listener to the clear button
			clearButton.addActionListener(clearButtonListener);
			/*
			 * handles the changes in caret position
			 */
			caretListener = new CaretListener() {
				@Override
				public void caretUpdate(CaretEvent evt) {
					// Parse first, so the caret position is matched against the current text.
					synchronized (expression) {
						expression.setFromExternalString(expressionText.getText());
						selectTermAt(evt.getDot());
					}
				}
			};
			expressionText.addCaretListener(caretListener);
			/*
			 * listens to if the document has changed or not...sets the
			 * expression equal to the JTextArea's text value
			 */
			documentListener = new DocumentListener() {
				@Override
				public void changedUpdate(DocumentEvent de) {
					synchronized (expression) {
						expression.setFromExternalString(expressionText.getText());
					}
				}

				@Override
				public void insertUpdate(DocumentEvent de) {
					synchronized (expression) {
						expression.setFromExternalString(expressionText.getText());
					}
				}

				@Override
				public void removeUpdate(DocumentEvent de) {
					synchronized (expression) {
						expression.setFromExternalString(expressionText.getText());
					}
				}
			};
			expressionText.getDocument().addDocumentListener(documentListener);
		}
	}

	/**
	 * nothing to do after the data is loaded
	 */
	public void afterDataLoaded() {
	}

	/**
	 * reads the slide, the workplace and the link from the context and
	 * registers the component producers for the value tree and the toolbar
	 */
	public void beforePanelBuilt(CPanelDialog p) {
		super.beforePanelBuilt(p);
		if (context != null) {
			slide = (Slide) context.get("slide");
			workplace = (WorkplacePeer) context.get("workplace");
			link = (LinkPeer) context.get("link");
		}
		p.add(new ValueTreeProducer(), "ValueTree");
		p.add(new ToolBarProducer(), "ToolBar");
	}

	public boolean checkValidity(JTextComponent c) {
		return true;
	}

	/**
	 * this method has multiple components which destruct themselves and then
	 * finalize
	 */
	public void cleanup() {
		panelData = null;
		super.cleanup();
		if (toolBar != null) {
			toolBar.removeAll();
			toolBar = null;
		}
		if (shortcutUsageList != null) {
			shortcutUsageList.clear();
			shortcutUsageList = null;
		}
		if (valueTree != null) {
			// freeNextTermTree needs the expression, so it runs here before expression is cleared
			// below.
			valueTree.removeTreeSelectionListener(valueTreeListener);
			valueTreeListener = null;
			if (expression != null) {
				expression.freeNextTermTree();
			}
			valueTree = null;
		}
		if (clearButton != null) {
			clearButton.removeActionListener(clearButtonListener);
			clearButtonListener = null;
			clearButton = null;
		}
		if (testButton != null) {
			testButton.removeActionListener(testButtonListener);
			testButtonListener = null;
			testButton = null;
		}
		// Both listeners must come off before the text area is dropped, or later edits would reach
		// a cleared expression.
		if (expressionText != null) {
			expressionText.removeCaretListener(caretListener);
			caretListener = null;
			expressionText.getDocument().removeDocumentListener(documentListener);
			documentListener = null;
			expressionText = null;
		}
		bundle = null;
		slide = null;
		workplace = null;
		link = null;
		expression = null;
		shortcuts = null;
		toolButtonListener = null;
		toolButtons = null;
		node = null;
		try {
			finalize();
		} catch (Throwable e) {
		}
	}

	/**
	 * Expands the first rows of the value tree.
	 */
	private void expandValueTree() {
		// Row numbers count visible rows, so once row 0 is expanded, rows 2 and 3 are among its
		// children.
		valueTree.expandRow(0);
		valueTree.expandRow(2);
		valueTree.expandRow(3);
	}

	/**
	 * Delegates to the base handler.
	 */
	public void getData() {
		super.getData();
	}

	/**
	 * return the selected value in the tree
	 */
	private Object getSelectedNode(JTree t) {
		Object n = null;
		TreePath p = t.getSelectionPath();
		if (p != null) {
			n = p.getLastPathComponent();
		}
		return n;
	}

	public boolean isValid() {
		return true;
	}

	public void populate(JComboBox c) {
	}

	public void populate(JComponent c) {
	}

	/**
	 * selects the term of the expression at the given caret position
	 */
	private void selectTermAt(int i) {
		expression.selectTermAt(i);
	}

	/**
	 * takes the initial expression from the panel data and shows it in the
	 * text area
	 */
	public void setData(Object o) {
		// This replaces any expression made by ValueTreeProducer, and expressionText must already
		// be set by afterPanelBuilt.
		super.setData(o);
		if (o instanceof PanelDataPool) {
			panelData = (PanelDataPool) o;
			expression = (ExpressionPeer) panelData.getInitialValue("expression");
			Pair p = expression.toExternalString();
			// The caret position in the pair is not used here.
			expressionText.setText((String) p.first);
		} else {
			panelData = null;
		}
	}

	/**
	 * Evaluate the resulting expression and show the result in a message
	 * dialog
	 */
	private void testExpression(ActionEvent e) {
		String s = "";
		try {
			Object o = expression.evaluate();
			// A null result is shown as the word null rather than left blank.
			if (o == null) {
				s = "null"; //$NON-NLS-1$
			} else {
				s = o.toString();
			}
		} catch (Exception ex) {
			s = bundle.getString("KJRl001");
		}
		JOptionPane.showMessageDialog(slide, s, bundle.getString("KJRg002"),
				JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * Builds the horizontal toolbar panel
	 */
	private class ToolBarProducer extends CPanelComponentProducer {

		public ToolBarProducer() {
			name = "ToolBar"; // JPanel
		}

		public JComponent build(CPanelTreeNode n, CPanelDialog p, boolean first, CPanel panel) {
			JPanel b = new JPanel();
			// X_AXIS puts the shortcut buttons in one row, which the glue added later depends on.
			b.setLayout(new BoxLayout(b, BoxLayout.X_AXIS));
			return b;
		}

	}// end of private class ToolBarProducer extends CPanelComponentProducer

	/**
	 * Builds the value tree from a new expression of the workplace
	 */
	private class ValueTreeProducer extends CPanelComponentProducer {

		public ValueTreeProducer() {
			name = "ValueTree"; // JTree
		}

		public JComponent build(CPanelTreeNode n, CPanelDialog p, boolean first, CPanel panel) {
			// Without a workplace an empty tree is returned and expression stays unset.
			if (workplace == null) {
				return new JTree();
			}
			expression = workplace.makeExpression(link);
			valueTree = expression.getNextTermTree();
			if (valueTree != null) {
				TreeSelectionModel tm = valueTree.getSelectionModel();
				tm.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
				valueTree.setToolTipText(bundle.getString("KJRk002"));
				valueTree.setRootVisible(false);
				valueTree.setShowsRootHandles(true);
				expandValueTree();
			}
			// May be null when the expression gives no term tree.
			return valueTree;
		}

	}// end of private class ValueTreeProducer extends CPanelComponentProducer

}// end of public class ExpressionBuilderPanelHandler extends CPanelBaseHandler
