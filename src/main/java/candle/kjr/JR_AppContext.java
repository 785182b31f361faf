package candle.kjr;

import candle.kjr.trace.Unit;
import candle.kjr.util.SingletonManager;

import java.applet.Applet;

/**
 * Holds the applet set through setApplet; a null argument never clears a stored applet.
 */
public class JR_AppContext {
	private static Applet appInstance = null;
	
	static Unit unit = null;

	/**
	 * Returns the object used as the applet
	 * @return Returns an applet instance.
	 */
	public static Applet getApplet(){
		return appInstance;
	}

	
	/**
	 * Allows a passed applet instance to be stored.
	 * @param instance - An instance of the applet being used.
	 */
	public static void setApplet(Applet instance){
		if (instance != null){
			appInstance = instance;
			SingletonManager.add(appInstance);
		}
	}

}
