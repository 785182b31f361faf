/*
 * Tests Affinity, a bit set written as a string of characters of six bits each, split into
 * systems, versions and features partitions. The helpers pad with '0' characters so a given
 * character lands at a chosen position, and combine copies so the operands stay unchanged. The
 * tests cover parsing and printing, setting, clearing and testing per partition, and the and, or
 * and xor operations. They also cover intersection and subset checks limited to chosen partitions,
 * and the application map read from two property files.
 */
package candle.kjr.util;

import static org.junit.jupiter.api.Assertions.*;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import org.junit.jupiter.api.Test;

/**
 * Affinity: the string form, the partition operations and the application map.
 */
class AffinityTest {

	/** The first character of the versions (bits 192..) and of the features (bits 204..). */
	static final int VER = 32, FEA = 34;

	/**
	 * Each '0' is six clear bits, so at(32, ...) starts its characters at bit 32 × 6 = 192.
	 */
	static String zeros(int n) {
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < n; i++) sb.append('0');
		return sb.toString();
	}

	/** An affinity with the given characters from position pos on, zeros before them. */
	static Affinity at(int pos, String chars) throws AffinityException {
		return new Affinity(zeros(pos) + chars);
	}

	static Affinity or(Affinity a, Affinity b) {
		// Works on a copy of a, so neither operand is changed.
		return new Affinity(a).or(b);
	}

	@Test
	void parseAndToStringRoundTrip() throws Exception {
		Affinity a = new Affinity("g#");	// g is 42 = 101010, most significant bit first
		// toString always writes 43 characters, padding with '0'. The asserts walk bits 0 to 11 of
		// the two given characters, and bit 12 is the first bit of the padding.
		assertEquals("g#" + zeros(41), a.toString());
		assertTrue(a.get(0));
		assertFalse(a.get(1));
		assertTrue(a.get(4));
		assertFalse(a.get(5));
		for(int i = 6; i < 12; i++) assertTrue(a.get(i));
		assertFalse(a.get(12));
		String full = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcde*#";
		assertEquals(full, new Affinity(full).toString());
		assertEquals(full, new Affinity(full + "zz").toString());	// past 43 characters ignored
		// A null string gives the same empty affinity as the no-argument constructor.
		assertEquals(new Affinity(), new Affinity((String) null));
		assertTrue(Affinity.isValid("gwup"));
	}

	@Test
	void illegalCharacter() {
		try {
			new Affinity("ab-c");
			fail("no AffinityException");
		} catch (AffinityException e) {
			// The message names the bad character and its zero-based position, which is 2 for '-'
			// in "ab-c".
			assertTrue(e.getMessage().indexOf("'-' at pos 2") != -1, e.getMessage());
		}
		assertFalse(Affinity.isValid("ab c"));
	}

	@Test
	void setAndClearPerPartition() throws Exception {
		Affinity a = new Affinity();
		a.setAll(Affinity.Versions);
		// The versions partition is characters 32 and 33, so setting it fills exactly those two.
		// The features then take the last nine characters: 32 + 2 + 9 = 43.
		assertEquals(zeros(VER) + "##" + zeros(9), a.toString());
		assertTrue(a.allSet(Affinity.Versions));
		assertTrue(a.allClear(Affinity.SystemsFeatures));
		assertFalse(a.allSet(Affinity.VersionsFeatures));

		a.setAll(Affinity.All);
		assertEquals("###########################################", a.toString());
		assertTrue(a.allSet(Affinity.All));
		// Clearing systems and features leaves versions set, and those bits make allClear(All)
		// false.
		a.clearAll(Affinity.SystemsFeatures);
		assertTrue(a.allClear(Affinity.SystemsFeatures));
		assertTrue(a.allSet(Affinity.Versions));
		assertFalse(a.allClear(Affinity.All));
		a.clearAll(Affinity.All);
		assertEquals(new Affinity(), a);
		assertTrue(a.allClear(Affinity.All));

		// the forms without a partition work on the systems
		a.setAll();
		assertEquals(Affinity.globalAffinity(), a);
		assertTrue(a.allSet());
		a.setAllFeatures();
		a.clearAll();
		assertTrue(a.allClear());
		assertFalse(a.allClear(Affinity.All));
		assertTrue(a.allSet(Affinity.Features));

		// one bit missing from the systems
		Affinity b = new Affinity();
		b.setAll(Affinity.All);
		// xor with the affinity of "1" clears whichever systems bits that character sets, since b
		// had every bit set. Any partition set that includes the systems then fails allSet, while
		// VersionsFeatures still passes.
		b.xor(new Affinity("1"));
		assertFalse(b.allSet(Affinity.SystemsVersions));
		assertTrue(b.allSet(Affinity.VersionsFeatures));
		assertFalse(b.allSet(Affinity.All));
	}

	@Test
	void andOrXorMatchSubset() throws Exception {
		Affinity g = new Affinity("g");	// 101010
		Affinity c = new Affinity("c");	// 100110
		// and, or and xor change the receiver and return it, so each works on a copy of g, which
		// stays "g".
		assertEquals(new Affinity("Y"), new Affinity(g).and(c));	// 100010
		assertEquals(new Affinity("k"), new Affinity(g).or(c));		// 101110
		assertEquals(new Affinity("C"), new Affinity(g).xor(c));	// 001100
		assertEquals(new Affinity("g"), g);

		Affinity v = at(VER, "1");
		Affinity sv = or(new Affinity("1"), v);
		// True against sv, which holds v's version bit, and false against the affinity of "1",
		// which lacks it.
		assertTrue(v.matchSubset(sv));	// any partition
		assertFalse(v.matchSubset(new Affinity("1")));
	}

	@Test
	void intersectsWithChecksOnlyThePartitionsGiven() throws Exception {
		// s, v and f carry the same character "1" at the start of the systems, versions and
		// features respectively.
		Affinity s = new Affinity("1"), v = at(VER, "1"), f = at(FEA, "1");
		Affinity svf = or(or(s, v), f);
		assertTrue(svf.intersectsWith(s));
		// Without a partition argument only the systems are compared, and v has no bits there.
		assertFalse(svf.intersectsWith(v));	// systems only
		assertTrue(svf.intersectsWith(v, Affinity.Versions));
		assertTrue(svf.intersectsWith(f, Affinity.Features));
		assertFalse(svf.intersectsWith(s, Affinity.VersionsFeatures));
		assertTrue(svf.intersectsWith(f, Affinity.VersionsFeatures));
		assertTrue(svf.intersectsWith(v, Affinity.SystemsVersions));
		assertFalse(svf.intersectsWith(f, Affinity.SystemsVersions));
		assertTrue(svf.intersectsWith(f, Affinity.SystemsFeatures));
		assertFalse(svf.intersectsWith(v, Affinity.SystemsFeatures));
		assertTrue(svf.intersectsWith(f, Affinity.All));
		// s has only systems bits and v or f have none there, so they share nothing even over All.
		assertFalse(s.intersectsWith(or(v, f), Affinity.All));
	}

	@Test
	void superSetAndProperSetMaskThePartitionLeftOut() throws Exception {
		Affinity s = new Affinity("1"), s2 = new Affinity("2");
		// otherFeature differs from svf only in the features, and otherVersion only in the
		// versions.
		Affinity svf = or(or(s, at(VER, "1")), at(FEA, "1"));
		Affinity otherFeature = or(or(s, at(VER, "1")), at(FEA, "2"));
		Affinity otherVersion = or(or(s, at(VER, "2")), at(FEA, "1"));

		assertTrue(svf.superSetOf(s));
		assertFalse(s.superSetOf(or(s, s2)));
		assertFalse(svf.superSetOf(at(VER, "1")));	// nothing in the systems
		// Leaving the features out hides the feature that differs, so svf counts as a superset;
		// once features are included it does not.
		assertTrue(svf.superSetOf(otherFeature, Affinity.SystemsVersions));
		assertFalse(svf.superSetOf(otherFeature, Affinity.SystemsFeatures));
		assertTrue(svf.superSetOf(otherVersion, Affinity.SystemsFeatures));
		assertFalse(svf.superSetOf(otherVersion, Affinity.SystemsVersions));
		assertFalse(svf.superSetOf(otherVersion, Affinity.All));
		assertTrue(svf.superSetOf(svf, Affinity.All));

		assertTrue(s.properSetOf(or(s, s2)));
		assertFalse(or(s, s2).properSetOf(s));
		assertFalse(new Affinity().properSetOf(svf));	// nothing in the systems
		assertTrue(otherFeature.properSetOf(svf, Affinity.SystemsVersions));
		assertFalse(otherFeature.properSetOf(svf, Affinity.SystemsFeatures));
		assertTrue(otherVersion.properSetOf(svf, Affinity.SystemsFeatures));
		assertFalse(otherVersion.properSetOf(svf, Affinity.SystemsVersions));
		assertTrue(at(FEA, "1").properSetOf(svf, Affinity.Features));
	}

	@Test
	void applicationMapFromPropertyFiles() throws Exception {
		// The map is static state in Affinity, filled here from the two property files under
		// candle/kjr/util; the lookups below read it.
		Affinity.loadApplicationMap("candle/kjr/util", "apps.properties", "appids.properties");
		Affinity alpha = Affinity.getAffinity("Alpha");
		assertEquals(new Affinity("g"), alpha);
		assertEquals("Alpha", alpha.getApplicationName());
		// Lookups accept an affinity or its string form, and "0c" names Beta.
		assertEquals("Beta", Affinity.getApplicationName("0c"));
		assertEquals("alp", alpha.getApplicationId());
		assertEquals("BET", Affinity.getApplicationId("0c"));
		assertNull(Affinity.getAffinity("Gamma"));
		// An affinity or string with no entry, including the invalid "a-b", gives "???" rather
		// than null or an exception.
		assertEquals("???", Affinity.getApplicationName(new Affinity("1")));
		assertEquals("???", Affinity.getApplicationId("a-b"));

		assertEquals(2, Affinity.getApplicationMap().size());	// only the name. keys
		Array ids = new Array();
		// "ALP" finds Alpha, whose id reads back as "alp".
		ids.add("ALP");	// ids are compared in upper case
		Array installed = Affinity.getInstalledApplicationMap(ids);
		assertEquals(1, installed.size());
		Pair alphaPair = (Pair) installed.at(0);
		assertEquals("Alpha", alphaPair.first);
		// Each installed entry pairs the application name with its affinity string.
		assertEquals("g", alphaPair.second);
	}
}
