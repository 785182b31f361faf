package candle.kjr.util;

import candle.kjr.trace.Unit;

import java.util.Vector;

/**
 * Queue of the sounds SoundManager plays repeatedly. A daemon thread plays every queued sound
 * once each SoundManager.getSoundInterval() seconds until it is removed or its duration has run out.
 *
 */

public class SoundTask implements Runnable {

	/**
	 * The queued sounds, as QueuedSound entries.
	 */
	private Vector sounds = new Vector();

	/**
	 * 
	 */
	static Unit unit =  null;

	/**
	 * Create the task and start its daemon thread.
	 */
	public SoundTask() {
		Thread thread = new Thread(this, "SoundTask");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Queue a sound under a region and wake the thread, so it plays at once.
	 * @param sound The sound to play.
	 * @param duration Seconds the sound stays queued, 0 until it is removed.
	 * @param reg The region the sound is queued under.
	 */
	public synchronized void addSound(SoundObject sound, int duration, String reg) {
		long end = duration > 0 ? System.currentTimeMillis() + duration * 1000L : 0;
		sounds.addElement(new QueuedSound(sound, reg, end));
		notify();
	}

	/**
	 * Drop the queued sounds of the given name and region.
	 * @param name The sound name (SoundObject.getSoundName()).
	 * @param reg The region.
	 */
	public synchronized void removeSound(String name, String reg) {
		for(int i = sounds.size() - 1; i >= 0; i--) {
			QueuedSound qs = (QueuedSound)sounds.elementAt(i);
			if(name.equals(qs.sound.getSoundName()) && reg.equals(qs.region)) sounds.removeElementAt(i);
		}
	}

	/**
	 * Drops the expired sounds and plays the others, one after another, unless the SoundManager is
	 * muted, then waits an interval.
	 * The sounds play outside the lock, so adding and removing never wait for a playback.
	 */
	public void run() {
		while(true) {
			Vector due = null;
			synchronized(this) {
				long now = System.currentTimeMillis();
				for(int i = sounds.size() - 1; i >= 0; i--) {
					QueuedSound qs = (QueuedSound)sounds.elementAt(i);
					if(qs.end != 0 && qs.end <= now) sounds.removeElementAt(i);
				}
				due = (Vector)sounds.clone();
			}
			for(int i = 0; i < due.size() && !SoundManager.getMuteSound(); i++) {
				try { ((QueuedSound)due.elementAt(i)).sound.play(); } catch (Exception e) { }
			}
			synchronized(this) {
				try { wait(SoundManager.getSoundInterval() * 1000L); } catch (InterruptedException e) { }
			}
		}
	}

	/**
	 * A queued sound, its region and the time it expires (0: never).
	 */
	static class QueuedSound {
		SoundObject sound;
		String region;
		long end;

		QueuedSound(SoundObject sound, String region, long end) {
			this.sound = sound;
			this.region = region;
			this.end = end;
		}
	}
}
