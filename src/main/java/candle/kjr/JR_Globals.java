/*
 * Declares shared constants: a licence notice string and a tracing switch fixed at false.
 */
package candle.kjr;

public interface JR_Globals {
	public static final String IBMCopyright="\n"+
	  "Licensed Materials - Property of Example Corp\n" +
	  "5724-C04\n" +
	  "Copyright Example Corp. 2005 All Rights Reserved\n" +
	  "US Government Users Restricted Rights - Use, duplication or\n" +
	  "disclosure restricted by GSA ADP Schedule Contract with\n" +
	  "Example Corp.\n";
	/**
	 * A compile-time constant, so classes reading it must be recompiled after changing it.
	 */
	public static final boolean IS_TRACING=false;
}
