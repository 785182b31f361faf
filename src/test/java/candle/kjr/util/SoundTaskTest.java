package candle.kjr.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SoundTask: durations and removal by name and region.
 */
class SoundTaskTest {

	@TempDir
	File dir;

	/** Counts the plays; each still plays through SoundObject. */
	static class CountedSound extends SoundObject {
		int plays;

		CountedSound(File file, String name) throws Exception {
			super(AudioSystem.getAudioInputStream(file), name);
		}

		public void play() {
			plays++;
			super.play();
		}
	}

	static void waitForPlays(CountedSound sound, int plays) throws Exception {
		for(int i = 0; i < 100 && sound.plays < plays; i++) Thread.sleep(50);
	}

	@Test
	void durationAndRemovalByNameAndRegion() throws Exception {
		File file = SoundManagerTest.writeWav(dir, "tick.wav");
		SoundManager.setSoundInterval(1);
		SoundTask task = new SoundTask();
		CountedSound timed = new CountedSound(file, "timed");
		CountedSound kept = new CountedSound(file, "kept");
		CountedSound other = new CountedSound(file, "kept");
		task.addSound(timed, 1, "r");
		task.addSound(kept, 0, "r");
		task.addSound(other, 0, "q");
		waitForPlays(kept, 2);
		// a 1 s sound is dropped by the next round; the kept ones play each round
		assertEquals(1, timed.plays);
		assertEquals(2, kept.plays);
		int timedPlays = timed.plays;

		task.removeSound("kept", "x");
		task.removeSound("timed", "q");
		task.removeSound("kept", "r");
		int keptPlays = kept.plays;
		int otherPlays = other.plays;
		waitForPlays(other, otherPlays + 2);
		assertEquals(timedPlays, timed.plays);
		assertTrue(kept.plays <= keptPlays + 1, "kept " + kept.plays);
		assertTrue(other.plays >= otherPlays + 2, "other " + other.plays);
		task.removeSound("kept", "q");
	}
}
