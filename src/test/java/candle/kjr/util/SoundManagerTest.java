/*
 * Tests SoundManager, SoundTask, SoundObject and SoundLoader by watching the source lines that
 * open on the system's audio mixers. Before all tests, silent WAV files are written to a temporary
 * folder, which is set as the resource base, and the repeat interval is set to 1 s. Queued sounds
 * repeat each interval and immediate sounds play as a Clip. Tests that unmute through the manager
 * restore muting in a finally block. The helpers poll the mixers every 5 ms to see which lines
 * newly open and how far a line plays before it closes.
 */
package candle.kjr.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SoundManager and SoundLoader against the sound card stand-in; plays are seen as lines opened on
 * the mixers.
 */
class SoundManagerTest {

	@TempDir
	static File dir;

	/** Writes bytes / 8000 s of 8 kHz 8-bit mono silence as a WAV file. */
	static File writeWav(File folder, String name, int bytes) throws Exception {
		// 8000 Hz, 8-bit signed, mono, little-endian gives one byte per frame. So 800 bytes last
		// 0.1 s and 8400 bytes last 1.05 s.
		AudioFormat format = new AudioFormat(8000f, 8, 1, true, false);
		File file = new File(folder, name);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[bytes]), format, bytes),
			AudioFileFormat.Type.WAVE, file);
		return file;
	}

	static File writeBad(File folder, String name) throws Exception {
		File file = new File(folder, name);
		FileOutputStream out = new FileOutputStream(file);
		// Plain text with no audio header, so reading it as sound fails.
		out.write("not a sound".getBytes());
		out.close();
		return file;
	}

	/**
	 * Mixer.getSourceLines lists the lines currently open on a mixer, so this collects every open
	 * source line in the system.
	 */
	static Vector openLines() {
		Vector lines = new Vector();
		Mixer.Info[] infos = AudioSystem.getMixerInfo();
		for(int i = 0; i < infos.length; i++) {
			Line[] open = AudioSystem.getMixer(infos[i]).getSourceLines();
			for(int j = 0; j < open.length; j++) lines.addElement(open[j]);
		}
		return lines;
	}

	/** Lines of the given type, not open before, seen open on any mixer within ms milliseconds (at most want). */
	static Vector newLines(Class type, Vector before, int want, long ms) throws Exception {
		// Polls every 5 ms until want lines are found or ms pass. A line counts once, and only if
		// it was not in before, so lines already open are ignored.
		Vector seen = new Vector();
		long end = System.currentTimeMillis() + ms;
		while(System.currentTimeMillis() < end && seen.size() < want) {
			Vector now = openLines();
			for(int i = 0; i < now.size(); i++) {
				Object line = now.elementAt(i);
				if(type.isInstance(line) && !before.contains(line) && !seen.contains(line)) seen.addElement(line);
			}
			Thread.sleep(5);
		}
		return seen;
	}

	/** The furthest frame a line is seen to reach before it closes. */
	static long framesPlayed(SourceDataLine line) throws Exception {
		long frames = 0;
		// Keeps the largest frame position seen while the line is open and returns once it closes,
		// so it waits out the play.
		while(line.isOpen()) {
			frames = Math.max(frames, line.getLongFramePosition());
			Thread.sleep(5);
		}
		return frames;
	}

	/** Counts the plays; each still plays through SoundObject. */
	static class CountedSound extends SoundObject {
		int plays;

		CountedSound(File file, String name) throws Exception {
			// Each sound reads its own stream from the file, so the three sounds made from one
			// file do not share one.
			super(AudioSystem.getAudioInputStream(file), name);
		}

		public void play() {
			plays++;
			super.play();
		}
	}

	static void waitForPlays(CountedSound sound, int plays) throws Exception {
		// Waits at most 100 × 50 ms = 5 s.
		for(int i = 0; i < 100 && sound.plays < plays; i++) Thread.sleep(50);
	}

	@BeforeAll
	static void setUp() throws Exception {
		writeWav(dir, "beep.wav", 800);
		// Named sounds are looked up under the temporary folder's URL; the interval of 1 makes
		// queued sounds repeat each second.
		SoundManager.setResourceBaseURL(dir.toURI().toURL().toString());
		SoundManager.setSoundInterval(1);
	}

	@Test
	void queuedSoundPlaysInFullEachUnmutedIntervalUntilCancelled() throws Exception {
		assertNotNull(SoundManager.getManager());
		writeWav(dir, "long.wav", 8400);
		SoundManager.setMuteSound(false);
		try {
			Vector before = openLines();
			// false queues the sound under region "reg1" to repeat, instead of playing it once as
			// a Clip.
			SoundManager.playSound("long.wav", false, "reg1");
			// at once, then again after the 1 s interval, from its first frame to its last
			Vector lines = newLines(SourceDataLine.class, before, 2, 4000);
			assertEquals(2, lines.size());
			// More than 8000 of the 8400 frames shows the repeat plays to its end, not just its
			// start.
			assertTrue(framesPlayed((SourceDataLine)lines.elementAt(1)) > 8000);
			// muted, the queued sound waits; unmuted, it plays again
			SoundManager.setMuteSound(true);
			// The lines open now are the baseline, so only a fresh play would count.
			assertEquals(0, newLines(SourceDataLine.class, openLines(), 1, 1500).size());
			SoundManager.setMuteSound(false);
			lines = newLines(SourceDataLine.class, openLines(), 1, 1500);
			assertEquals(1, lines.size());
			SoundManager.cancelSound("long.wav", "reg1");
			// Waits out the play already under way so its line is closed before checking that
			// cancelling stops further plays.
			framesPlayed((SourceDataLine)lines.elementAt(0));
			assertEquals(0, newLines(SourceDataLine.class, openLines(), 1, 1500).size());
		} finally {
			SoundManager.setMuteSound(true);
		}
	}

	@Test
	void durationAndRemovalByNameAndRegion() throws Exception {
		File file = new File(dir, "beep.wav");
		SoundTask task = new SoundTask();
		CountedSound timed = new CountedSound(file, "timed");
		CountedSound kept = new CountedSound(file, "kept");
		// Shares the name "kept" but sits in region "q", so removal must match both name and
		// region.
		CountedSound other = new CountedSound(file, "kept");
		SoundManager.setMuteSound(false);
		try {
			// "timed" has a duration of 1 s; the other two have 0 and keep playing each round
			// until removed.
			task.addSound(timed, 1, "r");
			task.addSound(kept, 0, "r");
			task.addSound(other, 0, "q");
			waitForPlays(kept, 2);
			// a 1 s sound is dropped by the next round; the kept ones play each round
			assertEquals(1, timed.plays);
			assertEquals(2, kept.plays);
			int timedPlays = timed.plays;

			// The first two calls match nothing: there is no "kept" in region "x" and no "timed"
			// in region "q". The third removes only the "kept" in region "r".
			task.removeSound("kept", "x");
			task.removeSound("timed", "q");
			task.removeSound("kept", "r");
			int keptPlays = kept.plays;
			int otherPlays = other.plays;
			waitForPlays(other, otherPlays + 2);
			assertEquals(timedPlays, timed.plays);
			// kept may play once more if a round was already under way when it was removed.
			assertTrue(kept.plays <= keptPlays + 1, "kept " + kept.plays);
			assertTrue(other.plays >= otherPlays + 2, "other " + other.plays);
			task.removeSound("kept", "q");
		} finally {
			SoundManager.setMuteSound(true);
		}
	}

	@Test
	void immediateSoundPlaysAsClipAndClosesIt() throws Exception {
		SoundManager.setMuteSound(false);
		try {
			Vector before = openLines();
			SoundManager.playSound("beep.wav", true);
			// Asks for up to two clips within 100 ms, so a second clip would be seen too.
			Vector clips = newLines(Clip.class, before, 2, 100);
			assertEquals(1, clips.size());
			// No SourceDataLine opens within 1.3 s, so the immediate sound is not queued to
			// repeat, and by then its clip is closed.
			assertEquals(0, newLines(SourceDataLine.class, before, 1, 1300).size());
			assertFalse(((Clip)clips.elementAt(0)).isOpen());
			// a stream of the caller's plays as a Clip too
			before = openLines();
			SoundManager.playAsClip(AudioSystem.getAudioInputStream(new File(dir, "beep.wav")));
			assertEquals(1, newLines(Clip.class, before, 1, 100).size());
		} finally {
			SoundManager.setMuteSound(true);
		}
	}

	@Test
	void soundMadeFromPathPlays() throws Exception {
		// Built from a file path; play runs on its own thread while this thread polls the mixers.
		final SoundObject sound = new SoundObject(new File(dir, "beep.wav").getPath());
		Vector before = openLines();
		new Thread(new Runnable() {
			public void run() {
				sound.play();
			}
		}).start();
		assertEquals(1, newLines(SourceDataLine.class, before, 1, 1000).size());
	}

	@Test
	void soundInAFormatNoLineTakesIsConvertedOrNotPlayed() throws Exception {
		// a float sound plays in the fallback format, 8-bit
		AudioFormat floats = new AudioFormat(AudioFormat.Encoding.PCM_FLOAT, 8000f, 32, 1, 4, 8000f, false);
		// 32-bit floats take 4 bytes per frame, so 3200 bytes are the 800 frames given, 0.1 s at
		// 8000 Hz.
		final SoundObject sound = new SoundObject(new AudioInputStream(new ByteArrayInputStream(new byte[3200]), floats, 800));
		Vector before = openLines();
		new Thread(new Runnable() {
			public void run() {
				sound.play();
			}
		}).start();
		Vector lines = newLines(SourceDataLine.class, before, 1, 1000);
		// The line opened for it uses 8-bit samples, the converted format.
		assertEquals(8, ((SourceDataLine)lines.elementAt(0)).getFormat().getSampleSizeInBits());
		// a Clip that no line takes plays nothing, and does not fail
		AudioFormat none = new AudioFormat(new AudioFormat.Encoding("NONE"), 8000f, 8, 1, 1, 8000f, false);
		new SoundObject(new AudioInputStream(new ByteArrayInputStream(new byte[800]), none, 800)).playAsClip();
	}

	@Test
	void mutedByDefaultPlaysNothing() throws Exception {
		// Relies on muting being on, since the other tests restore it in their finally blocks.
		assertTrue(SoundManager.getMuteSound());
		Vector before = openLines();
		SoundManager.playSound("beep.wav", true);
		SoundManager.playSound("beep.wav", false, "reg2");
		// Line.class matches both clips and data lines, looked for within 0.5 s.
		assertEquals(0, newLines(Line.class, before, 1, 500).size());
		// Removes the queued entry so it cannot play in a later test once sound is unmuted.
		SoundManager.cancelSound("beep.wav", "reg2");
	}

	@Test
	void loaderFindsClassResourceOrFileUnderResourceBaseAndCachesIt() throws Exception {
		// The folder of this class's package among the test classes. The WAV written there is
		// found as a class resource and deleted when the JVM exits.
		File pkg = new File(SoundManagerTest.class.getResource("").toURI());
		writeWav(pkg, "classbeep.wav", 800).deleteOnExit();
		SoundLoader loader = new SoundLoader();
		SoundObject sound = loader.getSound("candle/kjr/util/classbeep.wav");
		assertNotNull(sound);
		// A leading slash reaches the same cached object.
		assertSame(sound, loader.getSound("/candle/kjr/util/classbeep.wav"));
		// class resources are also tried in lower case
		assertNotNull(loader.getSound("/CANDLE/KJR/UTIL/CLASSBEEP.WAV"));
		// then the resource base folder
		loader.setResourceBasePath(dir.toURI().toURL().toString());
		sound = loader.getSound("beep.wav");
		assertNotNull(sound);
		assertSame(sound, loader.getSound("/beep.wav"));
	}

	@Test
	void unreadableOrMissingFileGivesNoSound() throws Exception {
		writeBad(dir, "bad.wav");
		writeBad(new File(SoundManagerTest.class.getResource("").toURI()), "classbad.wav").deleteOnExit();
		SoundLoader loader = new SoundLoader();
		loader.setResourceBasePath(dir.toURI().toURL().toString());
		// An unreadable or missing file under the base gives null rather than an exception.
		assertNull(loader.getSound("", "bad.wav", false, true, null));
		assertNull(loader.getSound("", "missing.wav", false, true, null));
		// A class resource that is no sound also gives null.
		assertNull(loader.getSound("/candle/kjr/util/classbad.wav"));
		// a sound made from a missing file plays nothing as a Clip
		Vector before = openLines();
		new SoundObject(new File(dir, "missing.wav").getPath()).playAsClip();
		assertEquals(0, newLines(Clip.class, before, 1, 100).size());
	}
}
