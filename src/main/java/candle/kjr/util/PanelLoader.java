package candle.kjr.util;

import candle.kjr.JR_AppContext;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.xml.XML_RunParser;
import candle.kjr.resource.Bundle;
import candle.kjr.resource.ResourceLoaderPeer;
import candle.kjr.trace.Unit;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;

import java.applet.Applet;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/**
 * Builds CPanel instances by parsing XML or serialized panel resources with XML_RunParser.
 */
public class PanelLoader
       implements ResourceLoaderPeer
{
   private Hashtable panelCache;
   static Unit unit = null;
   
   static final long serialVersionUID = 0x40000;
   

   /**
    * Constructor: create with initial capactiy and load factor
    */
   public PanelLoader(int initCapacity, float loadFactor)
   {
      panelCache = new Hashtable(initCapacity, loadFactor);
   }
   
   /**
    * Constructor: create with initial capacity
    */
   public PanelLoader(int initCapacity)
   {
      panelCache = new Hashtable(initCapacity);
   }
   
   /**
    * Constructor: create
    */
   public PanelLoader()
   {
      panelCache = new Hashtable();
   }


/**
 * Get a panel instance from an xml resource file
 *
 * @return CPanel :       the actual panel
 * @param xmlPath :       resource path
 *                             e.g. "/resources/panel.xml"
 */
public CPanel getPanel(String xmlPath, Hashtable context, boolean isCompressed)
{
   CPanel panel = null;
   InputStream inpStr = null;

   // A leading slash makes Class.getResourceAsStream resolve from the classpath root instead of
   // this class's package.
   if ((xmlPath != null) && (!xmlPath.startsWith("/")))
                   xmlPath = "/" + xmlPath;

   if (panel == null)
   {
      try
      {
         //..try getting panel as resource
         inpStr = this.getClass().getResourceAsStream(xmlPath);

         //..if can't load panel as resource, try converting to
         //..lower case then upper case
         if (inpStr == null)
         {
            // Lookup order is exact path, lower case, upper case, then the applet code base.
            inpStr = this.getClass().getResourceAsStream(xmlPath.toLowerCase());
            if (inpStr == null)
            {
               inpStr = this.getClass().getResourceAsStream(xmlPath.toUpperCase());

               //..if can't load panel as resource, try loading panel
               //..from URL
               if (inpStr == null)
               {
                  try
                  {
                     Applet applet = JR_AppContext.getApplet();
                     //..strip leading "/"
                     xmlPath = xmlPath.substring(1);
                     if (applet != null)
                     {
                        //..get panel as stream
                        inpStr = new URL(applet.getCodeBase(), xmlPath).openStream();
                     }
                  }  catch (MalformedURLException mue){}
                  catch (Exception e){}
               }  
            }
         }                  

         //..parse panel from stream
         panel = getPanelFromFile(inpStr, context,
                                  isCompressed,
                                  xmlPath.toLowerCase().endsWith(".ser"));
      }
      catch (Exception e)
      {
      }   
   }

   return panel;

}


/**
 * Get a panel instance from an xml resource file
 *
 * @return CPanel :       the actual panel
 * @param xmlPath :       resource path
 *                             e.g. "/resources/panel.xml"
 */
public CPanel getPanel(String xmlPath, Hashtable context, Boolean isCompressed)
{
   // A null isCompressed throws NullPointerException, because this overload has no catch.
   return getPanel(xmlPath, context, isCompressed.booleanValue());

}


/**
 * Get a panel instance from an xml resource file
 *
 * @return CPanel :       the actual panel
 * @param xmlPath  :       resource path
 *                             e.g. "/resources/panel.xml"
 */
public CPanel getPanel(String xmlPath, boolean isCompressed)
{
   CPanel panel = null;

   //..try to load resource as bundle resource
   try
      {
          // The cast picks the Hashtable overload; a bare null would be ambiguous with
          // getPanel(String, String, boolean) and would not compile.
          panel = getPanel(xmlPath, (Hashtable)null, isCompressed);
      } 
   catch (Exception e) {}

   return panel;

}


/**
 * Get a panel instance from an xml resource file
 *
 * @return CPanel :       the actual panel
 * @param subPath  :       resource directory
 *                             e.g. "resources" 
 * @param xmlName  :       name of the resource
 *                             e.g. "panel.xml"
 */
public CPanel getPanel(String subPath, String xmlName, Hashtable context,
                       boolean isCompressed)
{
   CPanel panel = null;

   //..try to load resource as bundle resource
   try
      {
          // For example, "resources" and "panel.xml" become "/resources/panel.xml".
          panel = getPanel("/" + subPath + "/" + xmlName, context,
                           isCompressed);
      } 
   catch (Exception e) {}

   return panel;

}
  

/**
 * Get a panel instance from an xml resource file
 *
 * @return CPanel :       the actual panel
 * @param subPath  :       resource directory
 *                             e.g. "resources" 
 * @param xmlName  :       name of the resource
 *                             e.g. "panel.xml"
 */
public CPanel getPanel(String subPath, String xmlName, boolean isCompressed)
{
   CPanel panel = null;

   //..try to load resource as bundle resource
   try
      {
          panel = getPanel("/" + subPath + "/" + xmlName, isCompressed);
      } 
   catch (Exception e) {}

   return panel;

}
  

/**
 * Parse a panel from an xml stream
 *
 * @param stream :       stream holding the panel description
 * @return CPanel :      the panel, or null if parsing failed
 */
public CPanel getPanelFromFile(InputStream stream,
                               Hashtable context,
                               boolean isCompressed, boolean isXmlSerialize) 
{
    CPanel panel = null;

    if (stream == null) 
    {
        // This is thrown outside the try, so a null stream reaches the caller.
        throw new NullPointerException("stream == null");
    }

    XML_RunParser parser = null;

    try 
    {
        parser = new XML_RunParser(stream, context,
                                       isCompressed, isXmlSerialize);

        // An unsuccessful parse yields null rather than a partly built panel.
        if (parser.parseWasSuccessful())
        {
           panel = parser.getPanel();
        }
    }
    catch (Exception e) 
    {
       // Parse errors are printed, and null is returned.
       e.printStackTrace();
    }

    return panel;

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
   CPanel panel = null;

   try
   {
      // The check passes when entryClass is CPanel or one of its supertypes.
      if ((res != null) && entryClass.isAssignableFrom(CPanel.class))
      {
         // A Pair id holds the path (String) and the compressed flag (Boolean), with no context.
         if (resourceId instanceof Pair)
         {
            String path = (String)((Pair)resourceId).first;
            Boolean compFlag = (Boolean)((Pair)resourceId).second;

            panel = getPanel(res.getResourceBase(), path,
                             compFlag.booleanValue());
         }
         else if (resourceId instanceof Array)
         {
            String path = (String)((Array)resourceId).at(0);
            
            Hashtable context =(Hashtable)((Array) resourceId).at(1);

            Boolean compFlag = (Boolean)((Array)resourceId).at(2);

            panel = getPanel(res.getResourceBase(), path,
                             context,
                             compFlag.booleanValue());
         }   
      }
   }
   catch (Exception e) {}

   return panel;
}


} // end of PanelLoader class
