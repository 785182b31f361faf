/*
 * Checks SegmentedString's two encodings. The counted form is "#" followed, for each segment, by
 * its length, a comma and its characters. The delimited form is "@" followed by the delimiter
 * character and the segments joined by it. toString returns whichever form was produced last,
 * pushes and pops edit either end of the segment list, and malformed input raises distinct runtime
 * exceptions.
 */
package candle.kjr.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * SegmentedString: the counted and delimited forms, and the inputs it rejects.
 */
class SegmentedStringTest {

	/**
	 * Passes only when the constructor throws a RuntimeException of exactly the given class, since
	 * getClass is compared rather than instanceof.
	 */
	static void assertRejects(String encoded, Class type) {
		try {
			new SegmentedString(encoded);
			fail("accepted " + encoded);
		} catch (RuntimeException e) {
			assertEquals(type, e.getClass(), encoded);
		}
	}

	@Test
	void countedForm() {
		// Parsed as "#", then 3, a comma and the three characters "a,b", then 2, a comma and "de":
		// two segments, the first holding a comma.
		SegmentedString ss = new SegmentedString("#3,a,b2,de");
		assertEquals("#3,a,b2,de", ss.toString());
		// ';' can serve as the delimiter because no segment contains it.
		assertEquals("@;a,b;de", ss.toDelimitedString(';'));
		assertEquals("@;a,b;de", ss.toString());	// the form last produced
		assertEquals("a,b", ss.popFront());
		assertEquals("de", ss.popBack());
		// With no segments left, the counted form is just "#".
		assertEquals("#", ss.toCountedString());
	}

	@Test
	void delimitedForm() {
		SegmentedString ss = new SegmentedString("@,Red,Green");
		ss.pushBack("Blue").pushFront("Black");
		assertEquals("@,Black,Red,Green,Blue", ss.toString());
		// Each segment is written as its length, a comma and its text; "Black" becomes "5,Black".
		assertEquals("#5,Black3,Red5,Green4,Blue", ss.toCountedString());
		assertEquals("#5,Black3,Red5,Green4,Blue", ss.toString());
		// Equality compares segments, not encodings. The (String, char) constructor splits a plain
		// string with no "@" prefix.
		assertTrue(ss.equals(new SegmentedString("Black;Red;Green;Blue", ';')));
		assertFalse(ss.equals(new SegmentedString("@,Red,Green")));
	}

	@Test
	void segmentHoldingTheDelimiter() {
		SegmentedString ss = new SegmentedString("@,a,b");
		ss.pushBack("c,d");
		// A segment containing the delimiter makes the delimited form impossible. The result is
		// null, and toString gives null too because that form was the last one produced.
		assertNull(ss.toDelimitedString(','));
		assertNull(ss.toString());
		assertEquals("@;a;b;c,d", ss.toDelimitedString(';'));
		assertEquals("#1,a1,b3,c,d", ss.toCountedString());
	}

	@Test
	void malformedAndEmptyInputs() {
		// Input without a leading '#' or '@' is rejected. "#3abc" lacks the comma after the count,
		// "#x," has a count that is not a number, and "#9,ab" claims more characters than remain.
		assertRejects("", IllegalArgumentException.class);
		assertRejects("abc", IllegalArgumentException.class);
		assertRejects("#3abc", IllegalArgumentException.class);
		assertRejects("#x,abc", NumberFormatException.class);
		assertRejects("#9,ab", StringIndexOutOfBoundsException.class);
		assertEquals("#", new SegmentedString("#").toString());
		assertEquals("@;", new SegmentedString("@;").toString());
		// A bare "@" takes ',' as its delimiter.
		assertEquals("@,", new SegmentedString("@").toString());
	}
}
