package candle.kjr.util;

import candle.kjr.trace.Unit;

import com.objectspace.jgl.SList;
import com.objectspace.jgl.SListIterator;

import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * An ordered list of string segments with two text forms: counted, such as "#3,abc2,de", and
 * delimited, such as "@,abc,de". The form last set or produced decides what toString returns.
 */
public class SegmentedString
{
   public static final char COUNTED = '#';
   public static final char DELIMITED = '@';

   private char delimiter;

   private char encoding;

   private SList segments;
   static Unit unit = null;


   /**
    * Constructor: create from string encoded with specified delimiter
    */
   public SegmentedString(String str, char delim)
   {
      setFromDelimitedString(str, delim);
   }
  
   /**
    * Constructor: create from string beginning with an encoding indicator
    */
   public SegmentedString(String str)
   {
      setFromEncodedString(str);
   }
  
   /**
    * Constructor: create blank for specified delimiter
    */
   public SegmentedString(char delim)
   {
      this.encoding = DELIMITED;
      this.delimiter = delim;
      this.segments = new SList();
   }
  
   /**
    * Constructor: create blank for inline counting
    */
   public SegmentedString()
   {
      this.encoding = COUNTED;
      this.segments = new SList();
   }
  

/**
 * Get enumeration of all segments
 */
public Enumeration elements()
{
   return this.segments.elements();
}
  

/**
 * Compare this with the specified segmented string
 */
public boolean equals(SegmentedString ss)
{
   boolean isEqual = false;

   if (ss != null)
   {
      // Compares segments only; encoding and delimiter are ignored.
      isEqual = this.segments.equals(ss.segments);
   }

   return isEqual;  
}
  

/**
 * Remove and return the last segment
 */
public String popBack()
{
   return ((String)this.segments.popBack());
}
  

/**
 * Remove and return the first segment
 */
public String popFront()
{
   return ((String)this.segments.popFront());
}
  
   
/**
 * Append a new segment to the end
 */
public SegmentedString pushBack(String str)
{
   this.segments.pushBack(str);
   return this;
}
  

/**
 * Prepend a new segment to the beginning
 */
public SegmentedString pushFront(String str)
{
   this.segments.pushFront(str);
   return this;
}
  

/**
 * Set from counted string
 */
public void setFromCountedString(String countedStr)
{
   final char lDelim = ',';
   // Each segment is "<length>,<chars>", so "3,abc2,de" gives ["abc","de"]. The length prefix lets
   // segments hold commas: "3,a,b" gives ["a,b"]. A non-numeric length throws
   // NumberFormatException, a length past the end throws StringIndexOutOfBoundsException, and an
   // empty string gives no segments.
   int charStart = 0;
   int charStop = 0;
   String segmentStr;
   int segmentLen;

   this.encoding = COUNTED;
   this.segments = new SList();

   //..select each segment and load into segments array
   while (charStart < countedStr.length())
   {
      charStop = countedStr.indexOf(lDelim, charStart);

      if (charStop == -1)
      {
         throw new IllegalArgumentException("EXCEPTION: Failed to find " +
                                            "segment length delimiter in SegmentedString");
      }

      segmentStr = countedStr.substring(charStart, charStop);
      segmentLen = Integer.valueOf(segmentStr).intValue();
      charStart = charStop + 1;
      charStop = charStart + segmentLen;
      segmentStr = countedStr.substring(charStart, charStop);
      this.segments.pushBack(segmentStr);
      charStart = charStop;
   }
}
  

/**
 * Set from delimited string
 */
public void setFromDelimitedString(String delimitedStr, char delim)
{
   this.encoding = DELIMITED;
   this.delimiter = delim;
   this.segments = new SList();

   //..use string tokenizer to separate segments and load into segments array
   StringTokenizer st = new StringTokenizer(delimitedStr, String.valueOf(delim), false);

   while (st.hasMoreTokens())
   {
      this.segments.pushBack(st.nextToken());
   }
}
  

/**
 * Set from encoded string
 */
public void setFromEncodedString(String encodedStr)
{
   char indicator = ' ';

   // An empty string leaves the indicator as a space and fails in the default case.
   if (encodedStr.length() > 0)
      indicator = encodedStr.charAt(0);

   switch (indicator)
   {
      case COUNTED:
      {
         if (encodedStr.length() > 1)
            setFromCountedString(encodedStr.substring(1));
         else
            setFromCountedString("");
         break;
      }
      case DELIMITED:
      {
         // The layout is '@', the delimiter, then the body: "@;a;b" gives ["a","b"] with ';'. "@;"
         // alone gives no segments, and "@" alone defaults to ','.
         if (encodedStr.length() > 2)
            setFromDelimitedString(encodedStr.substring(2), encodedStr.charAt(1));
         else
            if (encodedStr.length() > 1)
               setFromDelimitedString("", encodedStr.charAt(1));
            else
               setFromDelimitedString("", ',');
         break;
      }
      default:
      {
         throw new IllegalArgumentException("EXCEPTION: String did not begin with an " +
                                            "encoding indicator");
      }
   }
}
  

/**
 * Convert set of strings to counted string
 */
public String toCountedString()
{
   StringBuffer cs = new StringBuffer();
   SListIterator i;
   String str;

   cs.append(COUNTED);

   i = this.segments.begin();

   while (i.hasMoreElements())
   {
      str = (String)i.nextElement();
      // For example, ["abc","de"] gives "#3,abc2,de", which setFromEncodedString reads back
      // unchanged.
      cs.append(String.valueOf(str.length()));
      cs.append(",");
      cs.append(str);
   }

   // Converting also switches toString to the counted form.
   this.encoding = COUNTED;
   return cs.toString();
}
  

/**
 * Convert set of strings to delimited string; returns null if a
 * segment contains the delimiter
 */
public String toDelimitedString(char delim)
{
   String delimitedString = null;
   StringBuffer ds = new StringBuffer();
   SListIterator i;
   String str;
   boolean delimiterFound = false;

   ds.append(DELIMITED);
   ds.append(delim);

   i = this.segments.begin();

   while (i.hasMoreElements() && !delimiterFound)
   {
      str = (String)i.nextElement();

      if (str.indexOf(delim) == -1)
      {
         ds.append(str);
      }
      else
      {
         delimiterFound = true;
         // A segment containing the delimiter makes the result null and leaves encoding and
         // delimiter unchanged.
         ds = null;
      }

      // Delimiters go only between segments: ["a","b"] with ',' gives "@,a,b".
      if (!delimiterFound && !i.atEnd())
         ds.append(delim);
   }

   if (!delimiterFound)
   {
      this.encoding = DELIMITED;
      this.delimiter = delim;
      delimitedString = ds.toString();
   }

   return (delimitedString);
}
  

/**
 * Convert set of strings to string
 */
public String toString()
{
   String rc = null;
   
   if (this.encoding == COUNTED)
   {
      rc = this.toCountedString();
   }
   else
   {
      if (this.encoding == DELIMITED)
      {
         // This can be null if a segment pushed later contains the delimiter.
         rc = this.toDelimitedString(this.delimiter);
      }
   }

   return rc;
}

} // end of SegmentedString class
