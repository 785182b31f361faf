package candle.kjr.util;

import candle.kjr.trace.Unit;

import java.io.File;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * Encapsulation of AudioInputStream with ability to play it as a stream or 
 * as a Clip.
 * 
 */

public class SoundObject {

	/**
	 * 
	 */
	String soundName;

	
	/**
	 * 
	 */
	URL soundURL;

	/**
	 * 
	 */
	AudioInputStream audioInputStream;


	/**
	 * 
	 */
	Clip line = null;

	/**
	 * 
	 */
	SoundLineListener clipLineListener = null;

	/**
	 * 
	 */
	double duration;

	/**
	 * 
	 */
	double seconds;


	/**
	 * 
	 */
	boolean playSound;

	/**
	 * 
	 */
	final int bufSize = 16384;
 
	
	/**
	 * 
	 */
	PlaySoundTask playSoundTask = null;

	/**
	 * 
	 */
	static  final long serialVersionUID = 0x40000L;
  
	/**
	 * 
	 */
	static Unit unit =  null;

	/**
	 * Create a sound variable with an association to a sampled sound.
	 * @param ais The sampled sound AudioInputStream.
	 * @param name The name of the sound.
	 */
	public SoundObject(AudioInputStream ais, String name) {
		soundName = name;
		audioInputStream = ais;
		collectMetaData();
	}
	/**
	 * 
	 * @param ais
	 */
	public SoundObject(AudioInputStream ais) {
		// The name stays null here. SoundManager supplies it through setSoundName after loading.
		soundName = null;
		audioInputStream = ais;
		collectMetaData();
	}
	/**
	 * 
	 * @param url
	 */
	public SoundObject(URL url) {
		soundName = null;
		audioInputStream = null;
		openAudioInputStream(url);
		
	}
	/**
	 * Create a sound from the sound file at the given path, which is also its name.
	 *
	 * 
	 * @param name The name of a Sound.
	 */
	public SoundObject(String name) {
		soundName = name;
		audioInputStream = null;
		openAudioInputStream(name);
	}
	
	/**
	 * Called to perform some clean up after a line has completed playing it's stream (only Clips).
	 */
	public void cleanupLine() {
		// Requires a line opened by playAsClip. The line is stopped and closed before its listener
		// is detached.
		line.stop();
		line.close();
		line.removeLineListener(clipLineListener);
		clipLineListener = null;
	}
	/**
	 * 
	 */
	private void collectMetaData() {
		// Duration in seconds, truncated to whole milliseconds. For example 22050 frames at 44100
		// frames/s give 500 ms, then 0.5. An unknown length of -1 frames gives a negative value.
		duration = (long)(audioInputStream.getFrameLength() * 1000L /
			audioInputStream.getFormat().getFrameRate());
		duration = duration / 1000L;
		// The stream is marked where its audio data starts, so each play rewinds to its first frame.
		audioInputStream.mark(Integer.MAX_VALUE);
	}
	/**
	 * 
	 * @return
	 */
	public String getSoundName() { return(soundName); }
	/**
	 * Collect format information for the given format.
	 * @param af AudioFormat for the line of interest, Line or Clip.
	 */
	public void logFormat(AudioFormat af) {
		String encode = "Undefined";
		AudioFormat.Encoding ae = af.getEncoding();
		if (ae == AudioFormat.Encoding.ULAW) { encode = "ULAW"; }
		else if (ae == AudioFormat.Encoding.ALAW) { encode = "ALAW"; }
		else if (ae == AudioFormat.Encoding.PCM_SIGNED) { encode = "PCM_SIGNED"; }
		else if (ae == AudioFormat.Encoding.PCM_UNSIGNED) { encode = "PCM_UNSIGNED"; }
		else encode = "Undefined";

		String range = Float.toString(af.getFrameRate());

		String resolution = "0";
		// Only 8-bit and 16-bit samples are recognised. Every other size is reported as "0".
		switch(af.getSampleSizeInBits()) {
			case 8: resolution = "8"; break;
			case 16: resolution = "16"; break;
			default: resolution = "0"; break;
		}
		String endian = null;
		if(af.isBigEndian()) endian = "big";
		else endian = "little";

		String numChan = Integer.toString(af.getChannels());
		String channels = "";
		// Any channel count other than one is labelled STEREO.
		if(af.getChannels() == 1) channels = "MONO";
		else channels = "STEREO";

	}
	/**
	 * 
	 * @param path
	 */
	private void openAudioInputStream(String path) {
		try {
			audioInputStream = AudioSystem.getAudioInputStream(new File(path));
			if(audioInputStream != null) collectMetaData();
		} catch (Exception e) { e.printStackTrace(); }
	}
	/**
	 * Open the audio input stream from the given URL.
	 * @param url
	 */
	
	private void openAudioInputStream(URL url) {
		try {
			audioInputStream = AudioSystem.getAudioInputStream(url);
			if(audioInputStream != null) {
				collectMetaData();
				soundName = url.getFile();
			}
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * 
	 * 
	 */
	public void play() {
      
		if(audioInputStream == null) {
			if(soundURL != null) {
				openAudioInputStream(soundURL);
			} else {
				if(soundName != null) openAudioInputStream(soundName);
			}
		}
      
		// PlaySoundTask.start runs the playback on the calling thread, so play() returns only
		// after playback ends or is stopped.
		if(playSoundTask == null) playSoundTask = new PlaySoundTask();
		if(playSoundTask.thread == null) {
			playSound = true;
			playSoundTask.start();
		}
	}


	/**
	 * 
	 */
	public void playAsClip() {

		if(audioInputStream == null) {
			if(soundURL != null) {
				openAudioInputStream(soundURL);
			} else {
				if(soundName != null) openAudioInputStream(soundName);
			}
		}

		boolean failed = audioInputStream == null;
		// With no stream there is nothing to play.
		if(failed) return;
		
		AudioFormat format = audioInputStream.getFormat();
		
  		// The clip buffer holds the whole stream. For example 22050 frames of 4 bytes each need
  		// 88200 bytes.
  		int audioLength = (int)audioInputStream.getFrameLength();
        int frameSize = format.getFrameSize();
        int bufferSize = audioLength * frameSize;
		 
        DataLine.Info info = new DataLine.Info(Clip.class, format, bufferSize);
        if (!AudioSystem.isLineSupported(info)) {
        }
        if(info != null) {
			try {
				line = (Clip)AudioSystem.getLine(info);
				// Opening the clip reads the stream through to its end, so the stream must be
				// rewound before it is played again.
				line.open(audioInputStream);
				clipLineListener = new SoundLineListener(line);
				line.addLineListener(clipLineListener);
			}
			catch (LineUnavailableException lue) {
				lue.printStackTrace();
				failed = true;
			}
			catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			// A line that could not be had or opened is not started.
			if(!failed) {
				line.start();
			} else {
			}    
		}
	}
	/**
	 * 
	 * @param soundName
	 */
	public void setSoundName(String soundName) { this.soundName = soundName; }
	/**
	 * 
	 * 
	 */
	public void stop() {
		playSound = false;
		if(playSoundTask != null) playSoundTask.stop();
	}
	/**
	 *
	 * <b>PlaySound</b><br>
	 *
	 */

	public class PlaySoundTask implements Runnable {
		// Volatile, so that stop() on another thread ends the loop in run().
		volatile Thread thread = null;

		/**
		 * 
		 */
		private SourceDataLine line = null;

		public void run() {
      
			if (audioInputStream == null) {
                shutDown("No audio stream to play back");
                return;
			}

            try {
                // Rewinds to the mark so a replay starts from the beginning. If reset fails,
                // playback continues from the current position.
                audioInputStream.reset();
            } catch (Exception ex) {
            }

            AudioFormat format = audioInputStream.getFormat();
            logFormat(format);
            // The stream played, converted below when the line does not take its format.
            AudioInputStream playStream = audioInputStream;

            if (format == null) {
                shutDown("Unable to read format of sound stream.");
                return;
            }
			DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
            if (!AudioSystem.isLineSupported(info)) {
                	// Fallback format is 8 kHz, 8-bit, mono, signed and big-endian.
                	AudioFormat defAudioFormat = supportedFormat();
                    playStream = AudioSystem.getAudioInputStream(defAudioFormat, audioInputStream);
                    format = defAudioFormat;
	    		info = new DataLine.Info(SourceDataLine.class, defAudioFormat);
                if (!AudioSystem.isLineSupported(info)) {
			    	shutDown("Line matching "+info+" not supported.");
			    	return;
                } else {
                	logFormat(defAudioFormat);
                }    
            }


            try {
                line = (SourceDataLine) AudioSystem.getLine(info);
                line.open(format, bufSize);
            } catch (LineUnavailableException ex) { 
                shutDown("Unable to open the line: " + ex);
            	ex.printStackTrace();
                return;
            } catch (Exception ex) { 
                shutDown("EXCEPTION: "+ex);
            	ex.printStackTrace();
                return;
            }

            int frameSizeInBytes = format.getFrameSize();
            // Chunk size is one eighth of the granted buffer times the frame size. For example
            // 16384 / 8 = 2048, and 2048 × 4 bytes = 8192 bytes per read.
            int bufferLengthInFrames = line.getBufferSize() / 8;
            final int bufferLengthInBytes = bufferLengthInFrames * frameSizeInBytes;
            byte[] data = new byte[bufferLengthInBytes];
            int numBytesRead = 0;
            
            line.start();

            // stop() clears thread, which ends the loop after the chunk being written.
            while (thread != null) {
                try {
                    // Read the next chunk of data from the stream.
                    if((numBytesRead = playStream.read(data)) == -1) break;
                    
                    int numBytesRemaining = numBytesRead;
                    while (numBytesRemaining > 0) {
                        numBytesRemaining -= line.write(data, 0, numBytesRemaining);
                    }
                    continue;
                } catch (Exception ex) {
                	shutDown("Error during playback: " + ex);
                	ex.printStackTrace();
                }	
                break;
            }

            // Drained only when playback was not stopped, so stop() cuts off queued audio instead
            // of waiting for it.
            if (thread != null) {
                line.drain();
            }
            line.stop();
            line.close();
            line = null;
            shutDown(null);
          
		}
		/**
		 * 
		 * @param message
		 */
		private void shutDown(String message) {
			if (message != null) {
			}
			if (thread != null) {
				thread = null;
			}
			// This resolves to PlaySoundTask.stop(). It clears thread so the playback loop and the
			// guard in play() both see the task as idle.
			stop();
		}
		/**
		 * Runs the playback on the calling thread.
		 * 
		 */
		public void start() {
			// The current thread is recorded so that clearing it can end the loop in run().
			thread = Thread.currentThread();

			run();
		}
		/**
		 * 
		 * 
		 */
		public void stop() {
			thread = null;
		}

		/**
		 * 
		 * @return
		 */
		private AudioFormat supportedFormat() {
		     float sampleRate = 8000.0F;	    
		     int sampleSizeInBits = 8;
		     int channels = 1;		     
		     boolean signed = true;	    
		     boolean bigEndian = true;
		    	return new AudioFormat(sampleRate, sampleSizeInBits, channels, signed, bigEndian);
		    }			
		
	}

 	/*
 	 *
 	 * <b>SoundLineListener</b><br>
 	 *
 	 * Receives line events for Clip based sounds.
 	 * 
 	 */
 	@SuppressWarnings("unused")
 	private class SoundLineListener implements LineListener {
		public SoundLineListener(Line line) { }
		/**
		 * 
		 */
		public void update(LineEvent event) {
			Line ll = null;
			Object src = null;
			LineEvent.Type type = null;
			
			try {
				ll = event.getLine();
				type = event.getType();

			} catch (Exception e) { }
			
			if(type == LineEvent.Type.STOP) {

				long frame = event.getFramePosition();
				cleanupLine();
			} else {if(type == LineEvent.Type.CLOSE){ } }
			
		}
	}

}
