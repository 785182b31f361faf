package candle.kjr.util;

import candle.kjr.trace.Unit;

import java.applet.Applet;
import java.applet.AudioClip;
import java.net.MalformedURLException;
import java.net.URL;

import javax.sound.sampled.AudioInputStream;

/**
 * Sound manager. Loads sounds through a SoundLoader and either queues them on a SoundTask
 * or plays them directly as a Clip.
 *
 */

public class SoundManager {
 
	/**
	 * 
	 */
	private static SoundTask soundTask;
  
	/**
	 * 
	 */
	private static SoundLoader soundLoader;

	/**
	 * 
	 */
	private static SoundManager singleton = null;
	
	/**
	 * 
	 */
	public static final boolean STREAM_SOUND_DEFAULT = false;

	/**
	 * 
	 */
	public static final boolean PLAY_IMMEDIATELY_DEFAULT = false;
	
	/**
	 * 
	 */
	public static final boolean MUTE_DEFAULT = true;
  
	/**
	 * 
	 */
	private static boolean muteSound = MUTE_DEFAULT;
	
	/**
	 * 
	 */
	private static int PLAY_SOUND_INTERVAL = 10;
	 
	static  final long serialVersionUID = 0x40000L;

	/**
	 * 
	 */
	static Unit unit =  null;

	static {
		unit = null;
		// The singleton is built when the class loads. Any failure is swallowed, leaving
		// getManager returning null and the playback calls doing nothing.
		make();
	}
	/**
	 * 
	 * @exception InstantiationException
	 */
	private SoundManager() throws InstantiationException {
		initialize();
	}

	/**
	 * 
	 * @param name
	 * @param reg
	 */
	public static void cancelSound(String name, String reg) {
		if(soundTask != null) soundTask.removeSound(name,reg);
	}

	/**
	 * 
	 * @return
	 */
	public static SoundManager getManager() { return(singleton);}
		/**
	 * 
	 * @return
	 */
	public static boolean getMuteSound() { 
		return(muteSound);
	}
		/**
	 * 
	 * @return
	 */
	public static int getSoundInterval() {
		return(PLAY_SOUND_INTERVAL);
	}

	/**
	 * 
	 * @exception InstantiationException
	 */
	private void initialize() throws InstantiationException {
		
		SoundManager.soundLoader = new SoundLoader();
		if(SoundManager.soundLoader != null) {
			// The loader is registered before the task is created. The singleton is published only
			// after both exist.
			SingletonManager.add(SoundManager.soundLoader);
      
			if(SoundManager.soundLoader.resourceBasePath() == null) {
			}
		} else throw new InstantiationException("SoundManager can't instantiate SoundLoader. No Sound Support!");

		SoundManager.soundTask = new SoundTask();
		if(SoundManager.soundTask != null) {
		} else throw new InstantiationException("SoundManager can't instantiate SoundTask. No Sound Support!");

		// Assigned last, so make() never sees a partly built manager as the singleton.
		singleton = this;
		SingletonManager.add(singleton);

	}
	/**
	 * 
	 */
	private static void make() {
		if(singleton == null)  {
			try {new SoundManager();} catch (Exception e) { }  
		}
	}

	public static void playAsAudioClip(String soundFile, String reg) {
		
		URL resBase = null;

		try {
			if(soundLoader != null) {
				String sdb = soundLoader.resourceBasePath();
				if(sdb != null) resBase = new URL(sdb);
			}
				
			if(resBase != null) {
				String aus = resBase.toString() + "/" + reg + "/" + soundFile;
				
				AudioClip ac = Applet.newAudioClip(new URL(aus));
					
				if(ac != null) ac.play();
			}
		} catch (Exception e) { }
	}

	public static void playAsClip(AudioInputStream ais) {
		new SoundObject(ais).playAsClip();
	}

	/**
	 * Play the sound resource as specified in the source parameter. If now is set it is played
	 * immediately as a Clip, otherwise it is queued on the sound task under the given region.
	 * 
	 * @param source String value indication location of resource.
	 * @param streaming Passed on to the sound loader.
	 * @param reg Region the sound is queued under.
	 * @param now If true the sound is played immediately.
	 * @param documentBase Optional base URL to load the sound from.
	 */
	public static void playSound(String source, boolean streaming, String reg, boolean now, URL documentBase) {
		try {
			// Muted by default because MUTE_DEFAULT is true, so nothing plays until
			// setMuteSound(false) is called.
			if (soundLoader != null &&  muteSound == false){
  
				// With an empty base the loader builds "/" + source, for example "/a.wav". Replace
				// is true, so each call reloads and overwrites the cache entry.
				SoundObject sop = soundLoader.getSound("", source, streaming, true, documentBase);
				if(sop != null) {
					if(soundTask != null) {
						int duration = 0;
						sop.setSoundName(source);
						// Immediate sounds play as a Clip and never reach the task. Queued ones
						// are added with duration 0 under reg.
						if(now) {
                  
							duration = 999;
							sop.playAsClip();
						} else {
							soundTask.addSound(sop, duration, reg);
                  
						}
					}
				} else {}
			}
		} catch (Exception e) {}
	}
	/**
	 * 
	 * @param name
	 * @param stream
	 * @param reg
	 * @param now
	 */

	public static void playSound(String name, boolean stream, String reg, boolean now) {
		playSound(name, stream, reg, now, null);
	}
	/**
	 * 
	 * @param name
	 * @param stream
	 * @param reg
	 */
	public static void playSound(String name, boolean stream, String reg) {
		playSound(name, stream, reg, PLAY_IMMEDIATELY_DEFAULT, null);
	}
	/**
	 * 
	 * @param name
	 * @param stream
	 * @param now
	 */
	public static void playSound(String name, boolean stream, boolean now) {
		
		playSound(name, stream, "", now, null);
	}
	/**
	 * 
	 * @param name
	 * @param now
	 */
	public static void playSound(String name, boolean now) {
		playSound(name, STREAM_SOUND_DEFAULT, "", now, null);
	}
	/**
	 * 
	 * @param name
	 */
	public static void playSound(String name) {
		playSound(name, STREAM_SOUND_DEFAULT, "", PLAY_IMMEDIATELY_DEFAULT, null);
	}
	/**
	 * @param muteSound
	 */
	public static void setMuteSound(boolean muteSound) {
		SoundManager.muteSound = muteSound;
		if(SoundManager.muteSound) { 
		}
	}
	/**
	 * 
	 */
	public static void setResourceBaseURL(String basePath) throws MalformedURLException {
		try {
			if(soundLoader != null) {
				soundLoader.setResourceBasePath(basePath);
			} else throw new NullPointerException("No soundLoader!");
		} catch (MalformedURLException ex) {throw ex;}
	}
	/**
	 * 
	 * @param interval
	 */

	public static void setSoundInterval(int interval) {
		// No range check is made, so any int, including zero or a negative value, is stored.
		PLAY_SOUND_INTERVAL = interval;
	}
}
