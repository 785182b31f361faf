package candle.kjr.panel;

import candle.kjr.swing.ColorComboBox;
import candle.kjr.swing.DurationSpinner;
import candle.kjr.trace.Unit;
import candle.kjr.util.Interpreter;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.text.JTextComponent;

/**
 * The idea behind the CPanelHandler hierarchy is to connect the
 * Swing components with the data that they directly support.
 * The CPanelHandler also provides for a central point for
 * reporting data from the Swing components.  CPanelBaseHandler
 * is the base class for all Panel handlers.
 */

public class CPanelBaseHandler implements CPanelHandler, FocusListener, Serializable {

  static final long serialVersionUID = 0x040000L;

  private static Unit unit = null;

  protected CPanelDialog xDi = null;
  protected Hashtable context = null;
  protected CPanel tPanel;
  private JComponent needsFocus;
  private PanelDataPool thePool;

  public CPanelBaseHandler() {
    tPanel = null;
    needsFocus = null;
    thePool = null;
  }

  /**
   * Called by the CPanel.  Subclasses can use to make final
   * changes to the panel.
   */
  public void afterDataLoaded() {
  }

  /**
   * A chance to drill down into the CPanel attached to this class
   * handler and set up some more stuff.
   */
  public void afterPanelBuilt() {
    Component kid;
    CPanel tPan = tPanel;

    // Only the direct children are walked here; driller recurses into nested containers.
    // savePanelReference must have been called first.
    int i = 0;
    int n = tPan.getComponentCount();
    for (i = 0; i < n; i++) {
      kid = tPan.getComponent(i);
      driller(kid);
    }
  }

  public void beforePanelBuilt(CPanelDialog xD) {
    xDi = xD;
  }

  /**
   * A missing component or empty text passes only when OKtoWipe is false. Non-integer text always
   * fails; otherwise the bounds are inclusive, e.g. nMin 1 and nMax 10 accept "1" and "10" but
   * reject "11".
   */
  public boolean checkRange(JTextComponent tc, int nMin, int nMax,
    boolean OKtoWipe) {
    String s;
    boolean bOK = false;
    int nValue = 0;

    if (tc == null) {
      bOK = !OKtoWipe;
      return bOK;
    }

    s = tc.getText();
    if (s.length() < 1) {
      bOK = !OKtoWipe;
      return bOK;
    }

    try {
      nValue = Integer.parseInt(s);
    }
    catch (Exception e) {
      bOK = false;
      return bOK;
    }

    bOK = true;
    if ((nValue < nMin) || (nValue > nMax))
      bOK = false;

    return bOK;
  }

  /**
   * Called during focusLost events.  Subclasses can override to do
   * special validity checking depending on the source component.
   * @param source the component getting a focus lost event
   */
  public boolean checkValidity(JTextComponent source) {
    return true;
  }

  /**
   * Recursive method that removes the focus listener.
   */
  private void cleaner(Component kid) {
    // A text component returns here, so its own children are never visited. This walk descends
    // only through scroll pane views and JPanel children.
    if (kid instanceof JTextComponent) {
      JTextComponent tx = (JTextComponent)kid;
      tx.removeFocusListener(this);
      return;
    }

    if (kid instanceof JComboBox) {
      try {
        JComboBox jcb = (JComboBox)kid;
        if (tPanel != null)
          jcb.removeFocusListener(this);
      }
      catch (Exception e) {
      }
      return;
    }

    if (kid instanceof ColorComboBox) {
      try {
        ColorComboBox ccb = (ColorComboBox)kid;
        if (tPanel != null)
          ccb.removeFocusListener(this);
      }
      catch (Exception e) {
      }
      return;
    }

    if (kid instanceof JSlider) {
      try {
        JSlider sl = (JSlider)kid;
        if (tPanel != null)
          sl.removeFocusListener(this);
      }
      catch (Exception e) {
      }
      return;
    }

    if (kid instanceof JScrollPane) {
      JScrollPane sp = (JScrollPane)kid;
      JViewport vp = sp.getViewport();
      if (vp != null) {
        Component c = vp.getView();
        if (c != null)
          cleaner(c);
      }
      return;
    }

    // The same containers that driller descends into.
    if (kid instanceof JPanel
      || kid instanceof JTabbedPane
      || kid instanceof JSplitPane) {
      JComponent jp = (JComponent)kid;
      int i = 0;
      int n = jp.getComponentCount();
      for (i = 0; i < n; i++) {
        Component c = jp.getComponent(i);
        cleaner(c);
      }
      return;
    }

    return;
  }

  /**
   * Subclasses can override and call the base method.
   * Handy place to put clean up code.
   */
  public void cleanup() {
    int i = 0;
    int n = 0;

    /* iterate through panel for listeners */
    CPanel tPan = tPanel;
    Component kid;
    // Listeners come off before removeAll below drops the children this loop walks.
    n = tPan.getComponentCount();
    for (i = 0; i < n; i++) {
      kid = tPan.getComponent(i);
      cleaner(kid);
    }
    if (context != null) {
      context.clear();
      context = null;
    }
    // After this, anything that reads tPanel needs savePanelReference again.
    if (null != tPanel) {
      tPanel.removeAll();
      tPanel = null;
    }
    needsFocus = null;
    thePool = null;
    xDi = null;
  }

  /**
   * Try to map field numbers to existing keys in the pool.  Falls
   * back to the key itself.
   * @param key the field number to map
   * @return the pool key
   */
  private String convertToPoolKey(String key) {
    String poolKey = null;
    // Keys starting with a digit are used as they are; other keys go through Interpreter.getValue,
    // and a null result falls back to the key itself. An empty key makes charAt throw.
    if (!Character.isDigit(key.charAt(0)))
      poolKey = (String)Interpreter.getValue(key, null);
    if (poolKey == null)
      poolKey = new String(key);
    return poolKey;
  }

  /**
   * Subclasses can override to set the default data.
   */
  public void defaultData() {
    // Copies defaults into the current values, then pushes them to the components through setData.
    if (thePool != null) {
      thePool.setCurrentValuesFromDefault();
      setData(thePool);
    }
  }

  /**
   * Recursive method that adds focus listeners and groups radio
   * buttons inside panels.
   * @param kid the child start point
   */
  private void driller(Component kid) {
    if (kid instanceof JTextComponent) {
      JTextComponent tx = (JTextComponent)kid;
      tx.addFocusListener(this);
    }

    if (kid instanceof JComboBox) {
      JComboBox jcb = (JComboBox)kid;
      // Limits each combo box popup to four visible rows.
      jcb.setMaximumRowCount(4);
      // Listeners are attached only once a panel reference has been saved.
      if (tPanel != null)
        jcb.addFocusListener(this);
    }
    else if (kid instanceof ColorComboBox) {
      ColorComboBox ccb = (ColorComboBox)kid;
      if (tPanel != null)
        ccb.addFocusListener(this);
    }
    else if (kid instanceof JSlider) {
      JSlider slid = (JSlider)kid;
      if (tPanel != null)
        slid.addFocusListener(this);
    }
    else if (kid instanceof JScrollPane) {
      JScrollPane sp = (JScrollPane)kid;
      JViewport vp = sp.getViewport();
      if (vp != null) {
        Component c = vp.getView();
        if (c != null) {
          driller(c);
        }
      }
    }
    else
    if (kid instanceof JPanel
      || kid instanceof JTabbedPane
      || kid instanceof JSplitPane) {
      JComponent jp = (JComponent)kid;
      // Radio buttons directly in this container share one group, made before its children are
      // visited.
      radioSetup(jp);
      int i = 0;
      int n = jp.getComponentCount();
      for (i = 0; i < n; i++) {
        Component c = jp.getComponent(i);
        driller(c);
      }
    }
  }

  public void focusGained(FocusEvent evt) {
    Component jtc = evt.getComponent();
    JComponent jc = null;
    // A combo box is populated on every focus gain. A ColorComboBox is populated only once,
    // because its listener is removed right after.
    if (jtc instanceof JComboBox) {
      populate((JComboBox)jtc);
    }
    if (jtc instanceof ColorComboBox) {
      jc = (JComponent)jtc;
      populate(jc);
      jc.removeFocusListener(this);
    }

    // A field that failed validation in focusLost takes the focus back when the next component
    // gains it; clearing the request makes this happen once.
    if (needsFocus != null) {
      needsFocus.grabFocus();
      needsFocus = null;
    }
  }

  /**
   * Checks validity of text fields; an invalid one gets the focus
   * back on the next focus gained event.
   */
  public void focusLost(FocusEvent evt) {
    JComponent jc;
    Component jtc = evt.getComponent();
    jtc.removeFocusListener(this);
    // Only JTextField sources are checked; other components pass through unchanged.
    if (jtc instanceof JTextField) {
      jc = (JTextComponent)jtc;
      if (!checkValidity((JTextComponent)jc))
        needsFocus = jc;
    }
    jtc.addFocusListener(this);
  }

  public void getData() {
    /**
     * There's no point in doing this unless there's an initial data point.
     * Initial data is a pre-condition that is present if the pool is present.
     */
    if (thePool != null) {
      // Copies component state back into the pool's current values, keyed through
      // convertToPoolKey.
      String fieldnumber;
      for (Enumeration e = tPanel.getFieldNumberKeys(); e.hasMoreElements();) {
        fieldnumber = (String)e.nextElement();
        String poolkey = convertToPoolKey(fieldnumber);
        String componentkey = tPanel.getFieldNumberReference(fieldnumber);
        // Read before the component so that a toggle button keeps the type already stored.
        Object currentData = thePool.getCurrentValue(poolkey);
        if (componentkey != null) {
          JComponent jkomponente = tPanel.getComponent(componentkey);
          if (null != jkomponente) {
            /**
             * Text components.
             */
            if (jkomponente instanceof JTextComponent) {
              JTextComponent tc = (JTextComponent)jkomponente;
              thePool.setCurrentValue(poolkey, tc.getText());
            }
            else if (jkomponente instanceof JToggleButton) {
              JToggleButton jtb = (JToggleButton)jkomponente;
              boolean bitSetP = jtb.isSelected();
              /**
               * Keep the type of the current value if it is a Boolean,
               * a String or a Number.
               */
              if (currentData != null) {
                // A toggle button keeps the stored type: a String becomes "1" or "0", a Number
                // becomes Integer 1 or 0. Any other non-null type is left unchanged.
                if (currentData instanceof Boolean) {
                  thePool.setCurrentValue(poolkey, new Boolean(bitSetP));
                  continue;
                }
                if (currentData instanceof String) {
                  String s = "0";
                  if (bitSetP)
                    s = "1";
                  thePool.setCurrentValue(poolkey, s);
                  continue;
                }
                if (currentData instanceof Number) {
                  int i = 0;
                  if (bitSetP)
                    i = 1;
                  thePool.setCurrentValue(poolkey, new Integer(i));
                  continue;
                }
              }
              else {
                /**
                 * Default to boolean.
                 */
                thePool.setCurrentValue(poolkey, new Boolean(bitSetP));
              }
            }
            else if (jkomponente instanceof DurationSpinner) {
              DurationSpinner ds = (DurationSpinner)jkomponente;
              int nDuration = ds.getDuration();
              thePool.setCurrentValue(poolkey, new Integer(nDuration));
            }
            else if (jkomponente instanceof JList) {
              JList jl = (JList)jkomponente;
              // Single selection stores one value; other modes store an Object array, even for one
              // selected item. No selection stores null.
              if (!jl.isSelectionEmpty()) {
                if (jl.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION)
                  thePool.setCurrentValue(poolkey, jl.getSelectedValue());
                else
                  thePool.setCurrentValue(poolkey, jl.getSelectedValues());
              }
              else
                thePool.setCurrentValue(poolkey, null);
            }
            else if (jkomponente instanceof JComboBox) {
              JComboBox jcb = (JComboBox)jkomponente;
              thePool.setCurrentValue(poolkey, jcb.getSelectedItem());
            }
            /**
             * Slider component requires an Integer back.
             */
            else if (jkomponente instanceof JSlider) {
              JSlider slid = (JSlider)jkomponente;
              thePool.setCurrentValue(poolkey, new Integer(slid.getValue()));
            } // slider.
          } // not null?
        } // check componentKey to double check.
      } // loop thru FN hash.
    } // apparently legitimate pool?
    return;
  }

  /**
   * Subclasses can over-ride to check data values, ranges, etc.
   * Basically, it just returns true in the base class.
   * @return boolean isValid
   */
  public boolean isValid() {
    return true;
  }

  /**
   * Default behavior is to do nothing.
   * Subclasses can override if better things
   * can be done with a combo box depending on
   * the pool object it is tied to, the active context,
   * etc.
   * @param box the combo box to populate (optional)
   */
  public void populate(JComboBox box) {
  }

  /**
   * Def populate method that does nothing for other types.
   * @param jComponent the component to populate
   */
  public void populate(JComponent jComponent) {
  }

  /**
   * Puts the radio buttons directly inside the component into one
   * button group.
   */
  private void radioSetup(JComponent jc) {
    ButtonGroup bg = null;

    int i = 0;
    int n = 0;
    n = jc.getComponentCount();
    for (i = 0; i < n; i++) {
      Component kid = jc.getComponent(i);
      if (kid instanceof JRadioButton) {
        JRadioButton rb = (JRadioButton)kid;
        if (bg == null)
          bg = new ButtonGroup();
        bg.add(rb);
      } // radio button?
    }
    return;
  }

  public void resetData() {
    if (thePool != null) {
      thePool.setCurrentValuesFromInitial();
      setData(thePool);
    }
  }

  public void savePanelReference(CPanel tPan) {
    tPanel = tPan;
  }

  /**
   * Saves the context table.  Implementers may choose to ignore the
   * context entirely or pull specific values out of it at some time,
   * e.g., when setting up the panel's data.
   * @param cont the context table
   */
  public void setContext(Hashtable cont) {
    context = cont;
  }

  /**
   * Normally, derived classes would override to transfer data to
   * their special pieces of the CPanel and this methods would only
   * be called for the CPanel's benefit.
   */
  public void setData(Object object) {
    // Anything other than a PanelDataPool is ignored. The pool is kept for getData, resetData and
    // defaultData.
    if (object instanceof PanelDataPool) {
      thePool = (PanelDataPool)object;
      String fieldnumber;
      /**
       * Opposite of get data.
       */
      for (Enumeration e = tPanel.getFieldNumberKeys(); e.hasMoreElements();) {
        fieldnumber = (String)e.nextElement();
        String poolkey = convertToPoolKey(fieldnumber);
        String componentkey = tPanel.getFieldNumberReference(fieldnumber);
        if (componentkey != null) {
          // The current value wins over the initial one and the initial over the default; a field
          // with none of them leaves its component untouched.
          Object initial = thePool.getCurrentValue(poolkey);
          if (initial == null)
            initial = thePool.getInitialValue(poolkey);
          if (initial == null)
            initial = thePool.getDefaultValue(poolkey);
          if (initial == null)
            continue;
          JComponent jkomponente = tPanel.getComponent(componentkey);
          if (null != jkomponente) {
            /**
             * If this is a text component, just stick the text back in it.
             */
            if (null != initial) {
              if (jkomponente instanceof JTextComponent) {
                JTextComponent tc = ((JTextComponent)jkomponente);
                // Text components expect String values; any other type throws ClassCastException.
                tc.setText((String)initial);
              }
              if (jkomponente instanceof JLabel) {
                JLabel lbl = ((JLabel)jkomponente);
                lbl.setText((String)initial);
                continue;
              }
              if (jkomponente instanceof JToggleButton) {
                JToggleButton jtb = ((JToggleButton)jkomponente);
                boolean bitSetP = false;
                /**
                 * Boolean?
                 */
                if (initial instanceof Boolean)
                  bitSetP = ((Boolean)initial).booleanValue();
                else if (initial instanceof String) {
                  // Only "0" and the empty string mean unselected; any other text, e.g. "false",
                  // selects the button.
                  if (((String)initial).equals("0")
                    || ((String)initial).length() == 0) {
                    bitSetP = false;
                  }
                  else
                    bitSetP = true;
                }
                else if (initial instanceof Number) {
                  // intValue truncates, so 0.5 counts as 0 and leaves the button unselected.
                  int i = ((Number)initial).intValue();
                  if (i == 0)
                    bitSetP = false;
                  else
                    bitSetP = true;
                }
                // Any other value type leaves the button unselected.
                jtb.setSelected(bitSetP);
                continue;
              } // toggle button
              if (jkomponente instanceof DurationSpinner) {
                DurationSpinner ds = (DurationSpinner)jkomponente;
                if (initial instanceof Number)
                  ds.setDuration(((Number)initial).intValue());
                continue;
              } // duration spinner
              if (jkomponente instanceof JList) {
                JList jl = (JList)jkomponente;
                // Each array element is matched with equals. When the model holds an equal element
                // twice, the later index is the one selected; an element matching no item selects
                // nothing (-1).
                if (initial.getClass().isArray()) {
                  ListModel lm = jl.getModel();
                  Object[] oArg = (Object[])initial;
                  int[] nIndices = new int[oArg.length];
                  Arrays.fill(nIndices, -1);
                  for (int i = 0; i < lm.getSize(); i++) {
                    for (int j = 0; j < oArg.length; j++) {
                      if (oArg[j].equals(lm.getElementAt(i)))
                        nIndices[j] = i;
                    }
                  }
                  jl.setSelectedIndices(nIndices);
                }
                else {
                  // false means the list does not scroll to the selection.
                  jl.setSelectedValue(initial, false);
                }
                continue;
              }
              if (jkomponente instanceof JComboBox) {
                JComboBox jcb = ((JComboBox)jkomponente);
                jcb.setSelectedItem(initial);
                continue;
              }
              if (jkomponente instanceof JSlider) {
                JSlider slid = ((JSlider)jkomponente);
                // Requires an Integer, which is the type getData stores for sliders.
                slid.setValue(((Integer)initial).intValue());
              } // slider.
            } // init value.
          } // if jcom not null.
        } // if compkey not null.
      } // for each fn in this pane.
    } // is pool?
    return;
  }

  /**
   * Accessor.
   */
  public CPanel tPanel() {
    return tPanel;
  }
}
