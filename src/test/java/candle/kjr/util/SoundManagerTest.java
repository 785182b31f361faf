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

	/** Writes 0.1 s of 8 kHz 8-bit mono silence as a WAV file. */
	static File writeWav(File folder, String name) throws Exception {
		AudioFormat format = new AudioFormat(8000f, 8, 1, true, false);
		File file = new File(folder, name);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[800]), format, 800),
			AudioFileFormat.Type.WAVE, file);
		return file;
	}

	static File writeBad(File folder, String name) throws Exception {
		File file = new File(folder, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write("not a sound".getBytes());
		out.close();
		return file;
	}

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
	static int linesOpened(Class type, Vector before, int want, long ms) throws Exception {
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
		return seen.size();
	}

	@BeforeAll
	static void setUp() throws Exception {
		writeWav(dir, "beep.wav");
		SoundManager.setResourceBaseURL(dir.toURI().toURL().toString());
		SoundManager.setSoundInterval(1);
	}

	@Test
	void queuedSoundPlaysEachIntervalUntilCancelled() throws Exception {
		assertNotNull(SoundManager.getManager());
		SoundManager.setMuteSound(false);
		try {
			Vector before = openLines();
			SoundManager.playSound("beep.wav", false, "reg1");
			// at once, then again after the 1 s interval
			assertEquals(2, linesOpened(SourceDataLine.class, before, 2, 3000));
			SoundManager.cancelSound("beep.wav", "reg1");
			Thread.sleep(600);
			assertEquals(0, linesOpened(SourceDataLine.class, openLines(), 1, 1500));
		} finally {
			SoundManager.setMuteSound(true);
		}
	}

	@Test
	void immediateSoundPlaysAsClip() throws Exception {
		SoundManager.setMuteSound(false);
		try {
			Vector before = openLines();
			SoundManager.playSound("beep.wav", true);
			assertEquals(1, linesOpened(Clip.class, before, 2, 100));
			assertEquals(0, linesOpened(SourceDataLine.class, before, 1, 1300));
		} finally {
			SoundManager.setMuteSound(true);
		}
	}

	@Test
	void mutedByDefaultPlaysNothing() throws Exception {
		assertTrue(SoundManager.getMuteSound());
		Vector before = openLines();
		SoundManager.playSound("beep.wav", true);
		SoundManager.playSound("beep.wav", false, "reg2");
		assertEquals(0, linesOpened(Line.class, before, 1, 500));
		SoundManager.cancelSound("beep.wav", "reg2");
	}

	@Test
	void loaderFindsClassResourceAndCachesIt() throws Exception {
		File pkg = new File(SoundManagerTest.class.getResource("").toURI());
		writeWav(pkg, "classbeep.wav").deleteOnExit();
		SoundLoader loader = new SoundLoader();
		SoundObject sound = loader.getSound("candle/kjr/util/classbeep.wav");
		assertNotNull(sound);
		assertSame(sound, loader.getSound("/candle/kjr/util/classbeep.wav"));
		// class resources are also tried in lower case
		assertNotNull(loader.getSound("/CANDLE/KJR/UTIL/CLASSBEEP.WAV"));
	}

	@Test
	void unreadableOrMissingFileGivesNoSound() throws Exception {
		writeBad(dir, "bad.wav");
		writeBad(new File(SoundManagerTest.class.getResource("").toURI()), "classbad.wav").deleteOnExit();
		SoundLoader loader = new SoundLoader();
		loader.setResourceBasePath(dir.toURI().toURL().toString());
		assertNull(loader.getSound("", "bad.wav", false, true, null));
		assertNull(loader.getSound("", "missing.wav", false, true, null));
		assertNull(loader.getSound("/candle/kjr/util/classbad.wav"));
	}
}
