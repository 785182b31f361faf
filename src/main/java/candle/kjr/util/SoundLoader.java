package candle.kjr.util;

import candle.kjr.JR_AppContext;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.ResourceLoaderPeer;
import candle.kjr.trace.Unit;

import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Internal class to handle cache loading of sounds. <br>
 * 
 * It gets InputStreams from class resources or URLs and returns an AudioInputStream. It uses a
 * Hashtable to cache the loaded sounds and return them thru the get calls
 *
 */

public class SoundLoader implements ResourceLoaderPeer {

	/**
	 * 
	 */
	private Hashtable resourceCache;

	/**
	 * 
	 */
	private URL resourceBaseURL = null;

	static  final long serialVersionUID = 0x40000L;

	/**
	 * 
	 */
	static Unit unit =  null;

	/**
		* Create an instance of the SoundLoaderobject with the specified initial capacity
		* and resize limit.
		* @param initialCapacity The initial capacity
		* @param loadFactor The resize limit
	 */
	public SoundLoader(int initialCapacity, float loadFactor) {
		// Both values go straight to Hashtable, which throws IllegalArgumentException for a
		// negative capacity or a non-positive load factor.
		resourceCache = new Hashtable(initialCapacity, loadFactor);
		initialize();
	}
	/**
	 * Create an instance of the SoundLoaderobject with the specified initial capacity.
	 * @param initialCapacity The initial capacity.
	 */
	public SoundLoader(int initialCapacity) {
		resourceCache = new Hashtable(initialCapacity);
		initialize();
	}

	/**
	 * Create an instance of the SoundLoaderobject with a default initial capacity 
	 * (the same as a Hashtable object's default).
	 */
	public SoundLoader() {
		resourceCache = new Hashtable();
		initialize();
	}
	/**
	 * 
	 * @see java.lang.Object#finalize()
	 */
	@SuppressWarnings("unused")
	protected void finalize() throws Throwable {
		super.finalize();

	}

	/**
	 * Get the sound resource specified in the path parameter.
	 * @param path Name of the resource.
	 * @return SoundObject object as an SoundObject.
	 */
	public SoundObject getSound(String path) {
		AudioInputStream audioStream = null;
		InputStream is = null;
		
		// Cache keys always begin with "/", so "a.wav" and "/a.wav" share one entry. A null path
		// reaches the Hashtable lookup below, which throws NullPointerException outside the try.
		if(path != null && !path.startsWith("/")) path = "/" + path;
		SoundObject sound = null;
		if ((sound = (SoundObject)resourceCache.get(path)) == null) {
			try {
            	is = this.getClass().getResourceAsStream(path);
				// Class resources are tried as given, then all lower case, then all upper case,
				// and only then through the resource base URL. The first non-null stream wins, and
				// the cache key stays the path as given.
				if (is == null) {			
                	is = this.getClass().getResourceAsStream(path.toLowerCase());
					if (is == null) {	
						is = this.getClass().getResourceAsStream(path.toUpperCase());
						if (is == null) {						
							audioStream = openAudioInputStream(path, null);
						}
					}
				}
				
				if(is != null){
					audioStream = getSoundFromFile(is);
				}

                
				// Only a decoded stream is cached, so a failed load leaves no entry and the next
				// call repeats the whole lookup.
				if (audioStream != null) { 
					Thread.currentThread().yield();
					sound = new SoundObject(audioStream);
					// Every later hit for this path returns this same SoundObject, which holds one
					// AudioInputStream and its read position.
					resourceCache.put(path, sound);
				}
			}
			catch (Exception e) {}
		}  
		return sound;
	}

	/**
	 * Get the sound resource specified in the source parameter.
	 * @param source Name of the resource relative to basePath.
	 * @return SoundObject object as an SoundObject.
	 */
	public SoundObject getSound(String basePath, String source) {
		SoundObject sound = null;
		try {
			sound = getSound(basePath + "/" + source);
		}
		catch (Exception e) {}
		return sound;
	}
	
	/**
	 * Get a SoundObject and cache it. If replace is not specified and the object is already 
	 * cached, the cached entry is kept. <br>
	 * 
	 * If lazy is not specified the call is repeated with lazy set.
	 * 
	 * @param source Name of the resource relative to basePath.
	 * @param lazy If true resource will be loaded synchronously
	 * @param replace If true and resource is already loaded in cache it is replaced.
	 * 
	 * @return SoundObject as loaded.
	 */
	public SoundObject getSound(String basePath, String source, boolean lazy, boolean replace, URL documentBase) {
		SoundObject sound = null;
		boolean found = false;
		AudioInputStream audioStream = null;				
		
		if( (source != null) && !source.equals("")) {
			if(lazy) {
				
				String path = basePath + "/" + source;
				if(!path.startsWith("/")) path = "/" + path;

				if (sound == null) {
					try {
						// This path always opens through the URL. It never tries class resources
						// and never reads the cache first.
						audioStream = openAudioInputStream(path, documentBase);
              
						sound = new SoundObject(audioStream);
              
						// With replace false an existing entry is kept, but the freshly built
						// object is still the one returned.
						if(!replace && resourceCache.get(path) != null) found = true;
              
						if(!found) {
							resourceCache.put(path, sound);
						}
               
					}
					catch (Exception e) {}
				}
			} else {
				// Non-lazy requests recurse with lazy set, so both modes end in the same URL load.
				sound = getSound(basePath, source, true, replace, documentBase);
			}
		}
		 
		return sound;
	}

	/**
	 * Reads the whole input into memory so AudioSystem receives a ByteArrayInputStream, which
	 * supports the mark/reset that format detection relies on.
	 */
	public AudioInputStream getSoundFromFile(InputStream is) throws IOException {
		final byte[][] data = new byte[1][];
		AudioInputStream ais = null;

		try {
            if(is == null) throw new NullPointerException("stream == null");
			// wrap the input streams into buffered
			BufferedInputStream in = new BufferedInputStream(is);
			final ByteArrayOutputStream byteOut = new ByteArrayOutputStream(1024);
			int count = 0; 
			data[0] = new byte[1024];
			// read all available bytes
			while ((count = in.read(data[0])) > 0) {
				byteOut.write(data[0], 0, count);
			}
			// Closing the buffered wrapper also closes the caller's stream.
			in.close();
			byteOut.flush();
			// read data out of the streams
			data[0] = byteOut.toByteArray();
		}
		catch (IOException e) {
			throw e;
		}

		if (data[0] == null) {
			throw new NullPointerException("sound not found");
		}
		// Empty input is reported as NullPointerException rather than IOException, and getSound
		// swallows both.
		if (data[0].length == 0) {
			throw new NullPointerException("sound is zero-length");
		}

		AudioInputStream retVal = null;
		try {
			InputStream bais = new ByteArrayInputStream(data[0]);
			if(bais != null && ais == null) {
				retVal = AudioSystem.getAudioInputStream(bais);
			}
		}
		catch (UnsupportedAudioFileException e) {
			// An unrecognised audio format yields null instead of an exception.
			retVal = null;
		}

		return retVal;
	}
	/**
	 * 
	 */
	private void initialize() {
		Applet app = JR_AppContext.getApplet();
		if(app != null && resourceBaseURL == null) {
			try {
				// The base URL comes from the applet code base only when an applet is present.
				// Otherwise it stays null until setResourceBasePath is called.
				resourceBaseURL = new URL(app.getCodeBase().toString());
			} catch (Exception e) {}
		}
	}
	/**
	 * Load the resource specified by source as an object of type resourceClass as specified by the
	 * default Bundle object.
	 * @param source Name of a resource that can be coerced to an object of the type specified.
	 * @param resourceClass A class that can be coerced from the source parameter.
	 * @return An object of the class specified.
	 */
	public Object load(Bundle defaultBundle, Object source, Class resourceClass) {
		SoundObject sound = null;
		try {
			boolean match = defaultBundle != null;
			if(match) {
				// Only requests for SoundObject or one of its supertypes are answered.
				match = resourceClass.isAssignableFrom(SoundObject.class);
			}
			if(match) {
				// A source that is not a String yields null.
				if(source instanceof String) sound = getSound(defaultBundle.getResourceBase(), (String)source);
			}
		}
		catch (Exception e) {}
		return sound;
	}

	private AudioInputStream openAudioInputStream(String path, URL base) {

			String source = path;
			AudioInputStream ais = null;
		
			if(source != null) {
				try {
               
				if(!source.startsWith("/")) source = "/" + source;
				
				// With no applet base and no setResourceBasePath call this throws, the catch below
				// absorbs it, and null is returned.
				String sdb = resourceBaseURL.toString();
				// A non-empty explicit base takes precedence over the loader's own base URL.
				if(base != null && !base.toString().equals("")) sdb = base.toString();
               
				sdb = sdb.trim();
				if(sdb.endsWith("/") && sdb.length() > 1) sdb = sdb.substring(0,sdb.length()-1);
               
				String path2load = sdb + source;
               
					URL u = new URL(path2load);
					AudioInputStream ain = AudioSystem.getAudioInputStream(u);
 
					if(ain != null && ais == null) {
						ais = ain;
					} else {
						ais = null;
					}
				} catch (FileNotFoundException fe){
				} catch (Exception e){
				}
			}

			return ais;
		}
	/**
	 * Return the base path were resources are located, or null if no valid path has been set.
	 * @return A String representing the resource base path.
	 */
	public String resourceBasePath() {
		String path = null;
		if(resourceBaseURL != null) path = resourceBaseURL.toString();
		return(path);
	}
	/**
	 * Set the base path (a URL) where resources can be loaded from.
	 * @exception java.net.MalformedURLException
	 * @param basePath A String representing a valid URL.
	 */
	public void setResourceBasePath(String basePath) throws MalformedURLException {
		try {
			if(basePath != null) {
				URL url = new URL(basePath);
				// A null basePath leaves the current base unchanged, and a malformed one throws
				// before it is replaced.
				if(url != null) resourceBaseURL = url;
			}
		} catch (MalformedURLException ex) {throw ex;}
	}

}
