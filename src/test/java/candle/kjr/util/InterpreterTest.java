/*
 * Checks Interpreter, which reads fields and calls methods or constructors named by strings. A
 * name is given either as a class plus a member or as one dotted string whose last part is the
 * member. A null object means a static member. Any failure gives null instead of throwing, whether
 * the class is unknown, the member is missing or not public, an instance is missing, or the call
 * itself throws.
 */
package candle.kjr.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Point;
import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * Interpreter: field values and method calls by name.
 */
class InterpreterTest {

	@Test
	void getValueOfFields() {
		// A primitive field's value comes back boxed.
		assertEquals(new Integer(Integer.MAX_VALUE), Interpreter.getValue("java.lang.Integer", "MAX_VALUE", null));
		// In the one-string form the text after the last dot is the field name.
		assertEquals(new Character(File.separatorChar), Interpreter.getValue("java.io.File.separatorChar", null));
		assertSame(Color.red, Interpreter.getValue("java.awt.Color.red", null));
		// An instance field needs the object as the third argument.
		assertEquals(new Integer(3), Interpreter.getValue("java.awt.Point", "x", new Point(3, 4)));
		// failures give null
		assertNull(Interpreter.getValue("java.awt.Point", "x", null));	// instance field, no instance
		assertNull(Interpreter.getValue("java.lang.String", "value", "abc"));	// not public
		assertNull(Interpreter.getValue("java.lang.Nothing", "x", null));
		// A name with no dot has no class part, so null.
		assertNull(Interpreter.getValue("NoDot", null));
	}

	@Test
	void invokeMethodForms() {
		// A null method name calls a constructor. The explicit types int, int let the boxed
		// Integers reach Point(int, int).
		assertEquals(new Point(3, 4), Interpreter.invokeMethod("java.awt.Point", null,
				new Object[] {new Integer(3), new Integer(4)}, new Class[] {Integer.TYPE, Integer.TYPE}, null));
		// Without types, the parameter types are taken from the argument classes, here String for
		// StringBuffer(String).
		assertEquals("ab", Interpreter.invokeMethod("java.lang.StringBuffer", null, new Object[] {"ab"}, null).toString());
		assertEquals(new Integer(7), Interpreter.invokeMethod("java.lang.Math.max",
				new Object[] {new Integer(3), new Integer(7)}, new Class[] {Integer.TYPE, Integer.TYPE}, null));
		assertEquals(new Integer(42), Interpreter.invokeMethod("java.lang.Integer.valueOf", new Object[] {"42"}, null));
		// In the two-argument form the object is the target of an instance method called with no
		// arguments.
		assertEquals(new Integer(4), Interpreter.invokeMethod("java.lang.String.length", "abcd"));
		assertEquals("x", Interpreter.invokeMethod("java.lang.String", "trim", " x "));
		// a void method runs and gives null
		StringBuffer sb = new StringBuffer("abc");
		// setLength returns void, so the call gives null but still cuts sb to its first character.
		assertNull(Interpreter.invokeMethod("java.lang.StringBuffer.setLength",
				new Object[] {new Integer(1)}, new Class[] {Integer.TYPE}, sb));
		assertEquals("a", sb.toString());
	}

	@Test
	void failuresGiveNull() {
		// argument types come from the runtime classes: Integer does not match int
		assertNull(Interpreter.invokeMethod("java.lang.Math.abs", new Object[] {new Integer(-3)}, null));
		// The NumberFormatException thrown by parseInt is turned into null.
		assertNull(Interpreter.invokeMethod("java.lang.Integer.parseInt", new Object[] {"x"}, null));	// throws
		assertNull(Interpreter.invokeMethod("java.lang.Nothing.run", null));
		assertNull(Interpreter.invokeMethod("noDot", null));
		assertNull(Interpreter.invokeMethod("java.awt.Point", null, new Object[] {"x"}, null));	// no such constructor
	}
}
