package candle.kjr.panel;

import candle.kjr.trace.Unit;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * CPanel hosts Swing components as well as supplying these components with
 * a CPanelHandler class which is the glue that connects the components to
 * each other and to the reporting mechanisms used by the CANDLE system.
 */

public class CPanel extends JPanel implements Serializable {

  static final long serialVersionUID = 0x040000L;

  private CPanelHandler classHandler;
  private boolean cleanUpPerformed;
  /**
   * Component key to component; the first add under a key is kept, and 50 is only the initial
   * capacity.
   */
  private Hashtable components = new Hashtable(50);
  /**
   * Field number text to component key, so field number 7 is stored under "7".
   */
  private Hashtable fieldNumberReference = new Hashtable(50);
  private String iconName;
  private String longName;
  private String shortName;

  static Unit unit = null;

  public CPanel() {
    super();
    classHandler = null;
    shortName = null;
    longName = null;
    iconName = null;
    cleanUpPerformed = false;
  }

  /**
   * A duplicate key leaves the table unchanged and returns false. A null key or component makes
   * Hashtable throw.
   */
  public boolean addComponent(String key, JComponent jTheComponent) {
    if (components.containsKey(key))
      return false;
    components.put(key, jTheComponent);
    return true;
  }

  /**
   * Unlike addComponent, a repeated field number replaces the earlier key.
   */
  public void addFieldNumberReference(String fieldNumber, String key) {
    fieldNumberReference.put(fieldNumber, key);
  }

  /**
   * Forwards to the class handler when data is loaded so that it
   * has a last chance at changing stuff before display.
   */
  public void afterDataLoaded() {
    if (classHandler != null)
      classHandler.afterDataLoaded();
  }

  /**
   * Cleans up resource objects that would otherwise not get cleaned up.
   * Runs only once.
   */
  public void cleanup() {
    // The flag is set before any work, so a second call, including the one from finalize, returns
    // at once.
    if (cleanUpPerformed)
      return;
    cleanUpPerformed = true;
    // The handler takes its listeners off the children before they are removed.
    if (null != classHandler)
      classHandler.cleanup();
    removeAll();
    if (null != components) {
      components.clear();
      // After cleanup both tables are null, so the getters that read them throw
      // NullPointerException.
      components = null;
    }
    if (null != fieldNumberReference) {
      fieldNumberReference.clear();
      fieldNumberReference = null;
    }
    shortName = null;
    longName = null;
    iconName = null;
    classHandler = null;
  }

  public void defaultData() {
    if (classHandler != null)
      classHandler.defaultData();
  }

  public void finalize() {
    if (!cleanUpPerformed)
      cleanup();
  }

  public Enumeration getAllComponents() {
    return components.elements();
  }

  public Enumeration getAllFieldNumbers() {
    return fieldNumberReference.elements();
  }

  public CPanelHandler getClassHandler() {
    return classHandler;
  }

  public JComponent getComponent(String key) {
    if (components.containsKey(key))
      return (JComponent)components.get(key);
    else
      return null;
  }

  public Enumeration getComponentKeys() {
    return components.keys();
  }

  public void getData() {
    if (classHandler != null)
      classHandler.getData();
  }

  public Enumeration getFieldNumberKeys() {
    return fieldNumberReference.keys();
  }

  /**
   * Looks up the decimal text, e.g. 7 becomes "7"; any failure yields null.
   */
  public String getFieldNumberReference(int i) {
    String s = null;
    try {
      s = getFieldNumberReference(Integer.toString(i));
    }
    catch (Exception e) {
      s = null;
    }
    return s;
  }

  public String getFieldNumberReference(String s) {
    if (fieldNumberReference.containsKey(s))
      return (String)fieldNumberReference.get(s);
    else
      return null;
  }

  public String getIconId() {
    return iconName;
  }

  public String getLongName() {
    return longName;
  }

  /**
   * Returns the short name, null until setName is called; toString returns the same value.
   */
  public String getName() {
    return shortName;
  }

  public int getNumberOfFieldNumberKeys() {
    return fieldNumberReference.size();
  }

  /**
   * Subclasses can over-ride to check data values, ranges, etc.
   * Basically, it just returns true if the class handler is null.
   * Named apart from Component.isValid, which Swing's layout asks.
   * @return boolean isDataValid
   */
  public boolean isDataValid() {
    // With no handler, every panel counts as valid.
    if (null != classHandler)
      return classHandler.isValid();

    return true;
  }

  public void resetData() {
    if (classHandler != null)
      classHandler.resetData();
  }

  public void setClassHandler(CPanelHandler handler) {
    classHandler = handler;
  }

  /**
   * Entry point for setting the data.  data will most likely be
   * a PanelDataPool.
   * @param object the data or pool of data
   */
  public void setData(Object object) {
    if (classHandler != null)
      classHandler.setData(object);
  }

  public void setIconName(String s) {
    iconName = s;
  }

  public void setLongName(String s) {
    longName = s;
  }

  public void setName(String s) {
    shortName = s;
  }

  public String toString() {
    return getName();
  }
}
