package candle.kjr.util;

import candle.kjr.trace.Unit;

/**
 * @ngs.title <P><FONT SIZE="+2">EGG1</FONT></P>
 */

public class EGG1
{

//////////////////////////////////////////////////////////////////////
//                  interface data members
//////////////////////////////////////////////////////////////////////

	/** @ngs.field NotScrambled
	 * no scrambling, value 0; */
	public final static int NotScrambled = 0;
	/** @ngs.field SunnySideUp
	 * named constant for EGG1.NotScrambled; */
	public final static int SunnySideUp = NotScrambled;
	/** @ngs.field CandleDefault
	 * named constant for EGG1.OverEasy; */
	public final static int CandleDefault = 1;
	/** @ngs.field OverEasy
	 * OverEasy scrambler, value 1; */
	public final static int OverEasy = CandleDefault;
	/** @ngs.field SoftBoiled
	 * SoftBoiled scrambler, value 2; */
	public final static int SoftBoiled = 2;

	static Unit unit = null;

////////////////////////////////////////////////////////////////
//               class method(s)
////////////////////////////////////////////////////////////////
	/** @ngs.func scramble( p, scrambler )
	 * scrambles p with the given scrambler
	 * @ngs.param (required) String p plain text
	 * @ngs.param (required) int scrambler scrambler number
	 * @ngs.return (String) scrambled String
	 */
        public static String scramble(String p, int scrambler)
        {
	   return process(p,scrambler,true); //scramble, not un-scramble
        }

	/** @ngs.func unScramble( c, scrambler )
	 * unscrambles c with the given scrambler
	 * @ngs.param (required) String c cipher text
	 * @ngs.param (required) int scrambler scrambler number
	 * @ngs.return (String) unscrambled String
	 */
        public static String unScramble(String c, int scrambler)
        {
          return process(c,scrambler,false); //un-scramble, not scramble
        }

////////////////////////////////////////////////////////////////////
	/** @ngs.func convert( c, scramble )
	 * maps c from source to target, or from target to source when unscrambling;
	 * characters not in the alphabet are kept
	 * @ngs.param (required) char c String character to be converted
	 * @ngs.param (required) boolean scramble boolean: true for plain-text, & false for cipher text
	 * @ngs.param (required) String source plain text alphabet
	 * @ngs.param (required) String target cipher text alphabet
	 * @ngs.return (char) converted c-character
	 */
        private static char convert(
		char c,
		boolean scramble,
		String source,
		String target)
        {
          char map_to_c = c;
		  int index1;

	  if(!scramble){ //exchange source and target
            String temp = source;
            source = target;
	    target = temp;
	  }

	  index1 = source.indexOf(String.valueOf(c));
	  if(index1 != -1){ // c was found in source
	    map_to_c = target.charAt(index1);
	  }

          return map_to_c;
        } // convert()

	/** @ngs.func overEasy( c )
	 * @ngs.param (required) char c plain text char
	 * @ngs.return (char) char c mapped
	 */
	private static char overEasy(char c, boolean scramble)
	{
		return convert(c,scramble,
		"abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ",
		"BcEfHiJkMnOpRsTuVxYzabCeFghIjKlmoPqrStUvwyZ012345678 ADGLQWdNX9");
	}

	/** @ngs.func softBoiled( c )
	 * @ngs.param (required) char c plain text char
	 * @ngs.return (char) mapped char
	 */
	private static char softBoiled(char c, boolean scramble)
	{
		return convert(c,scramble,
		"abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789",
		"3cEfHiJkMnOpRsTuVxYzabCeFghIjKlmoPqr7tUvw6Z01B9A5yS842DGLQWdNX");
	}

	private static String process(String source, 
				      int eggType, boolean scramble)
	{
		String target_string = null;

		if(source != null && source.length() > 0){
		  StringBuffer sb = new StringBuffer(source);
		  switch(eggType){
		    case CandleDefault:
			for(int i=0; i< source.length(); i++){
		          sb.setCharAt(i, overEasy(sb.charAt(i),scramble));
			}
		      break;
		    case SoftBoiled:
			for(int i=0; i< source.length(); i++){
		          sb.setCharAt(i, softBoiled(sb.charAt(i),scramble));
			}
		      break;
		  }
		  target_string = sb.toString();
		}
		return target_string;
	} //process()

} // end of class definiton for EGG1
