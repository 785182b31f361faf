package candle.kjr.panel;

import candle.kjr.trace.Unit;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * The data of a panel: initial, default and current values by pool key.
 * A null value removes the key.
 */
public class PanelDataPool implements Serializable
{
	private Hashtable initialValues = new Hashtable();
	private Hashtable defaultValues = new Hashtable();
	private Hashtable currentValues = new Hashtable();

	static final long serialVersionUID = 0x40000L;
	static Unit unit = null;

	private static void put(Hashtable values, String key, Object value)
	{
		if (value == null)
			values.remove(key);
		else
			values.put(key, value);
	}

	public Object getInitialValue(String key)
	{
		return initialValues.get(key);
	}

	public void setInitialValue(String key, Object value)
	{
		put(initialValues, key, value);
	}

	public Object getDefaultValue(String key)
	{
		return defaultValues.get(key);
	}

	public void setDefaultValue(String key, Object value)
	{
		put(defaultValues, key, value);
	}

	public Object getCurrentValue(String key)
	{
		return currentValues.get(key);
	}

	public void setCurrentValue(String key, Object value)
	{
		put(currentValues, key, value);
	}

	/**
	 * Makes the current values a copy of the initial ones.
	 */
	public void setCurrentValuesFromInitial()
	{
		currentValues = (Hashtable)initialValues.clone();
	}

	/**
	 * Makes the current values a copy of the default ones.
	 */
	public void setCurrentValuesFromDefault()
	{
		currentValues = (Hashtable)defaultValues.clone();
	}
}
