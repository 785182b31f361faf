/*
 * Checks EGG1's scramble modes. Each mode changes the text, and unScramble with the same mode
 * restores it. Characters outside a mode's alphabet stay in place, NotScrambled leaves the text as
 * it is, and null or empty input gives null in both directions.
 */
package candle.kjr.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * EGG1: both scramblers, the characters they keep, and the inputs that give null.
 */
class EGG1Test {

	@Test
	void scrambleAndUnScrambleRoundTrip() {
		String plain = "Hello World 2024 xyz";
		String overEasy = EGG1.scramble(plain, EGG1.OverEasy);
		String softBoiled = EGG1.scramble(plain, EGG1.SoftBoiled);
		assertNotEquals(plain, overEasy);
		assertNotEquals(plain, softBoiled);
		assertNotEquals(overEasy, softBoiled);
		// The OverEasy form keeps the input's length.
		assertEquals(plain.length(), overEasy.length());
		assertEquals(plain, EGG1.unScramble(overEasy, EGG1.OverEasy));
		assertEquals(plain, EGG1.unScramble(softBoiled, EGG1.SoftBoiled));
		// CandleDefault is the same mode as OverEasy.
		assertEquals(EGG1.OverEasy, EGG1.CandleDefault);
	}

	@Test
	void charactersOutsideTheAlphabetAreKept() {
		String scrambled = EGG1.scramble("a-b_c!\u00e9", EGG1.SoftBoiled);
		// Positions 1, 3, 5 and 6 of "a-b_c!é" hold characters outside SoftBoiled's alphabet, and
		// they come back at the same positions.
		assertEquals("-_!\u00e9", "" + scrambled.charAt(1) + scrambled.charAt(3) + scrambled.charAt(5) + scrambled.charAt(6));
		assertEquals("a-b_c!\u00e9", EGG1.unScramble(scrambled, EGG1.SoftBoiled));
		// the space belongs to OverEasy's alphabet only
		assertEquals(' ', EGG1.scramble("a b", EGG1.SoftBoiled).charAt(1));
		assertNotEquals(' ', EGG1.scramble("a b", EGG1.OverEasy).charAt(1));
		// NotScrambled returns its input unchanged.
		assertEquals("a b", EGG1.scramble("a b", EGG1.NotScrambled));
	}

	@Test
	void nullAndEmptyGiveNull() {
		assertNull(EGG1.scramble(null, EGG1.OverEasy));
		// Empty input gives null, not an empty string, for either mode.
		assertNull(EGG1.scramble("", EGG1.SoftBoiled));
		assertNull(EGG1.unScramble(null, EGG1.SoftBoiled));
		assertNull(EGG1.unScramble("", EGG1.OverEasy));
	}
}
