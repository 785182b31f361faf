package candle.kjr.util;

import candle.kjr.JR_AppContext;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.ResourceLoaderPeer;
import candle.kjr.trace.Unit;

import java.applet.Applet;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * Loads Properties resources. Nothing is cached, so each call reads the resource again.
 */
public class PropertiesLoader
       implements ResourceLoaderPeer
{
   static Unit unit = null;

   static final long serialVersionUID = 0x40000;
   

   public PropertiesLoader()
   {
   }


/**
 * Get properties from properties resource file
 *
 * @return Properties    : the properties
 * @param path :       resource path
 *                             e.g. "/resource/props01.properties"
 */
public Properties getProperties(String path)
{
   Properties props = null;
   InputStream inpStr = null;

   // A leading slash makes Class.getResourceAsStream resolve from the classpath root instead of
   // this class's package.
   if ((path != null) && (!path.startsWith("/")))
                   path = "/" + path;

   try
   {
      //..try getting properties as resource
      inpStr = this.getClass().getResourceAsStream(path);

      //..if can't load properties as resource, try converting to
      //..lower case then upper case
      if (inpStr == null)
      {
         // Lookup order is exact path, lower case, upper case, then the applet code base.
         inpStr = this.getClass().getResourceAsStream(path.toLowerCase());
         if (inpStr == null)
         {
            inpStr = this.getClass().getResourceAsStream(path.toUpperCase());

            //..if can't load properties as resource, try loading props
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
                     //..get properties as stream
                     inpStr = new URL(applet.getCodeBase(), path).openStream();
                  }
               }  catch (MalformedURLException mue){}
               catch (Exception e){}

            }  
         }
      }                  

      //..load properties from stream
      props = getPropertiesFromFile(inpStr);
   }
   catch (Exception e)
   {
   }   
   finally
   {
      // The stream opened here is closed here; Properties.load leaves it open.
      try
      {
         if (inpStr != null)
            inpStr.close();
      }
      catch (IOException e) {}
   }

   return props;

}


/**
 * Get properties from a properties resource file
 *
 * @return Properties :     the properties
 * @param subPath  :       resource directory
 *                             e.g. "resources" 
 * @param name  :       name of the resource
 *                             e.g. "props01.properties"
 *                             
 */
public Properties getProperties(String subPath, String name)
{
   Properties props = null;

   //..try to load resource as bundle resource
   try
      {
         props = getProperties("/" + subPath + "/" + name);
      } 
   catch (Exception e) {}

   return (props);

}


/**
 * Load properties from a stream
 *
 * @param stream :       stream holding the properties
 * @exception IOException
 */
public Properties getPropertiesFromFile(InputStream stream) throws IOException 
{
   Properties props = new Properties();

   try 
   {
      if (stream == null) 
      {
         // This is not an IOException, so it passes the catch below and reaches the caller.
         throw new NullPointerException("stream == null");
      }
      // Properties.load reads the stream as ISO 8859-1 and leaves it open.
      props.load(stream);
   }
   catch (IOException e) 
   {
      throw e;
   }

   return props;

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
   Properties props = null;

   try
   {
      // Passes when entryClass is Properties or one of its supertypes, such as Hashtable or
      // Object.
      if ((res != null) && entryClass.isAssignableFrom(Class.forName
                                ("java.util.Properties")))
      {
         if (resourceId instanceof String)
            props = getProperties(res.getResourceBase(), (String)resourceId);
      }
   }
   catch (Exception e) {}

   return (props);
}


} // end of PropertiesLoader class
