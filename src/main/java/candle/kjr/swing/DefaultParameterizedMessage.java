package candle.kjr.swing;

import candle.kjr.model.ParameterizedMessage;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;

/**
 * A message typed by the user: its pattern is also its name, and it has no parameters.
 */
public class DefaultParameterizedMessage implements ParameterizedMessage
{
	private Array parameters = new Array();
	private String pattern;
	static Unit unit = null;

public DefaultParameterizedMessage(String pattern) {
	this.pattern = pattern;
}
public String getName() {
	return pattern;
}
public Array getParameters() {
	return parameters;
}
public String getPattern() {
	return pattern;
}
}
