package candle.kjr.util;

import candle.kjr.JR_AppContext;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.ResourceLoaderPeer;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;

import java.applet.Applet;
import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Loads image resources as ARGB BufferedImages and caches each decoded image per loader instance,
 * keyed by resource path.
 */
public class ImageLoader
       implements ResourceLoaderPeer
{
   /**
    * Hashtable rejects null keys and values, so only images that decoded successfully are stored.
    */
   private Hashtable imageCache;
   /**
    * Shared by every loader; a MediaTracker needs a Component, and the Panel built below serves
    * that role without ever being shown.
    */
   private static MediaTracker mediaTracker;
   static Unit unit = null;
   
   static final long serialVersionUID = 0x40000;
   

   static
   {
      mediaTracker = new MediaTracker(new Panel());
         
   } // end of static initializer block
   

   /**
    * Constructor: create with initial capactiy and load factor
    */
   public ImageLoader(int initCapacity, float loadFactor)
   {
      imageCache = new Hashtable(initCapacity, loadFactor);
   }
   
   /**
    * Constructor: create with initial capacity
    */
   public ImageLoader(int initCapacity)
   {
      imageCache = new Hashtable(initCapacity);
   }
   
   /**
    * Constructor: create
    */
   public ImageLoader()
   {
      imageCache = new Hashtable();
   }


/**
 * Get the following kind of information for an image resource
 *
 * @return BufferedImage : the actual image
 * @param path :       resource path
 *                             e.g. "/resource/chip04.gif"
 */
public BufferedImage getImage(String path)
{
   BufferedImage buff = null;
   InputStream inpStr = null;
   Function trace = null;

   Toolkit tk = Toolkit.getDefaultToolkit();

   // A leading slash makes Class.getResourceAsStream resolve from the classpath root instead of
   // this class's package, and lets "chip04.gif" and "/chip04.gif" hit one cache entry.
   if ((path != null) && (!path.startsWith("/")))
                   path = "/" + path;

   // A null path throws NullPointerException here, outside the try, because Hashtable rejects null
   // keys.
   buff = (BufferedImage) imageCache.get(path);

   if (buff == null)
   {
      try
      {
         //..try getting image as resource
         inpStr = this.getClass().getResourceAsStream(path);

         //..if can't load image as resource, try converting to
         //..lower case then upper case
         if (inpStr == null)
         {
            // Lookup order is exact path, lower case, upper case, then the applet code base.
            inpStr = this.getClass().getResourceAsStream(path.toLowerCase());
            if (inpStr == null)
            {
               inpStr = this.getClass().getResourceAsStream(path.toUpperCase());

               //..if can't load image as resource, try loading image
               //..from URL
               if (inpStr == null)
               {
                  try
                  {
                     Applet applet = JR_AppContext.getApplet();
                     //..strip leading "/"
                     path = path.substring(1);
                     if (applet != null)
                     {
                        //..get image as stream
                        inpStr = new URL(applet.getCodeBase(), path).openStream();
                     }
                  }  catch (MalformedURLException mue){}
                  catch (Exception e){}
               }  
            }
         }                  

         //..read image from stream
         if (inpStr != null)
         {
            buff = getImageFromFile(inpStr, tk);
         }  
                                 
         if (buff != null)
         {
            //..assure that image it not still loading
            Thread.currentThread().yield();             
            // Waits at most 100 ms; the outcome of the wait is not checked.
            mediaTracker.addImage(buff, 0);  
            mediaTracker.waitForAll(100);  
            // The shared tracker lets go of the image once it has waited for it.
            mediaTracker.removeImage(buff, 0);
   
            //..save in cache for next fetch
            imageCache.put(path, buff);
         }  
      }
      catch (Exception e)
      {
         trace.print("EXCEPTION: '" + e.toString() +
                     "', loading image id: " + path);
  
      }   
   }

   return (buff);

}


/**
 * Get the following kind of information for an image resource
 *
 * @param subPath  :       resource directory
 *                             e.g. "images" 
 * @param name  :       name of the resource
 *                             e.g. "flower.gif"
 *                             
 * @return Image      : the image
 */
public Image getImage(String subPath, String name)
{
   BufferedImage image = null;

   //..try to load resource as bundle resource
   try{
         // For example, "images" and "flower.gif" become "/images/flower.gif".
         image = getImage("/" + subPath + "/" + name);
      } 
   catch (Exception e) {}

   return (image);

}
  

/**
 * Read an image from a stream and draw it into a BufferedImage
 *
 * @param stream :       stream holding the image data
 * @param tk :           toolkit used to decode the image
 * @exception IOException
 */
public BufferedImage getImageFromFile(InputStream stream, Toolkit tk) 
                     throws IOException 
{
    BufferedImage buff = null;
    BufferedInputStream bis;
    byte[][] data = new byte[1][];
    
    try 
    {
        if (stream == null) 
        {
            throw new NullPointerException("stream == null");
        }
        bis = new BufferedInputStream(stream);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
        data[0] = new byte[1024];

        int size = -1;

        //..loop through and read data from stream into byte array
        while (( size = bis.read(data[0])) > 0)
        {
            bos.write(data[0], 0, size);
        }

        // Closing the BufferedInputStream also closes the caller's stream.
        bis.close();
        bos.flush();

        //..convert ByteArrayOutputStream to byte array
        data[0] = bos.toByteArray();
    }
    catch (IOException e) 
    {
        // The stream is closed on failure too, as bis.close() closes it on success.
        stream.close();
        throw e;
    }

    if (data[0] == null) 
    {
        throw new NullPointerException("image not found");
    }
    // An empty stream is rejected before decoding.
    if (data[0].length == 0) 
    {
        throw new NullPointerException("image is zero-length");
    }
    Image tmpImg = tk.createImage(data[0]);
    // ImageIcon blocks until the image has loaded, so its width and height are known; undecodable
    // data gives -1 and the BufferedImage constructor then throws IllegalArgumentException.
    ImageIcon tmpIcon = new ImageIcon(tmpImg);

    buff = new BufferedImage(tmpIcon.getIconWidth(), 
                             tmpIcon.getIconHeight(),
                             BufferedImage.TYPE_INT_ARGB);
                                      
    Graphics2D ig2 = buff.createGraphics();

    // Src copies pixels including alpha instead of blending them over the transparent background.
    ig2.setComposite(AlphaComposite.Src);
    ig2.drawImage(tmpImg, 0, 0, null);
    ig2.dispose();

    return buff;

}


/**
 * Load a bundle resource
 * @param res  - the Bundle that the resource is being loaded from
 * @param resourceId - the id of the resource to be loaded
 * @param entryClass - the class of the entry being resolved by the loader
 *                      
 */
public Object load(Bundle res, Object resourceId, Class entryClass)
{
   Image image = null;

   try
   {
      // The check passes when entryClass is Image or one of its supertypes, such as Object.
      if ((res != null) && entryClass.isAssignableFrom(Image.class))
      {
         // Ids that are not Strings yield null.
         if (resourceId instanceof String)
            image = getImage(res.getResourceBase(), (String)resourceId);
      }
   }
   catch (Exception e) {}

   return (image);
}


} // end of ImageLoader class
