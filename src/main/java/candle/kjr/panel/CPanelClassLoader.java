/*
 * Looks up a class by its fully qualified name with Class.forName and hands any lookup failure
 * straight back to the caller.
 */
package candle.kjr.panel;

import candle.kjr.trace.Unit;

/**
 * Loads panel classes by name.
 */

class CPanelClassLoader {

  static final long serialVersionUID = 0x040000L;

  static Unit unit = null;

  public Class loadClass(String theClassName, boolean bResolve)
    throws ClassNotFoundException {
    try {
      // bResolve is never read; Class.forName loads through this class's own loader and
      // initializes the class.
      return Class.forName(theClassName);
    }
    catch (ClassNotFoundException e) {
      throw e;
    }
  }
}
