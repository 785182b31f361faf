package candle.kjr.swing;

import candle.kjr.trace.Unit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Tool tip that wraps its text into lines shorter than lineLength characters and sizes itself to
 * fit.
 */
public class MultiLineToolTip extends JToolTip {

	int lineLength = 64;
	/**
	 * Returned by getPreferredSize and changed in place by setTipText; width only grows across
	 * calls, height is recomputed.
	 */
	Dimension size;
	JTextArea tipComponent;

	JPanel tipPanel = new JPanel();

	static Unit unit = null;
	
	public MultiLineToolTip (){

		tipPanel.setBorder(new EmptyBorder(2,3,2,3));
		tipPanel.setLayout(new BorderLayout());
		tipComponent = new JTextArea();

		LookAndFeel.installColorsAndFont
				(tipPanel,
				"ToolTip.background",
				"ToolTip.foreground",
				"ToolTip.font");
		LookAndFeel.installColorsAndFont
				(tipComponent,
				"ToolTip.background",
				"ToolTip.foreground",
				"ToolTip.font");

		setLayout(new BorderLayout());
		tipPanel.add(tipComponent, BorderLayout.CENTER);
		add(tipPanel,BorderLayout.CENTER);
		// Starting size taken from the empty text area.
		size = tipComponent.getPreferredSize();
		
		LookAndFeel.installColorsAndFont(this,
				"ToolTip.background",
				"ToolTip.foreground",
				"ToolTip.font");

		LookAndFeel.installBorder(this, "ToolTip.border");

	}
	public MultiLineToolTip(int lineLength){
		this();
		this.lineLength = lineLength;
	}
	public Dimension getPreferredSize(){
		return size;
	}
	public void setTipText(String tipText) {

		// The tool tip keeps the text as given, for getTipText and its listeners.
		super.setTipText(tipText);

		// Proceed only for non-empty tip text.

		if((tipText != null)&&(tipText.length()>0)){

			/* Get the tooltip's font and fontmetrics */
			Font f = tipComponent.getFont();
			FontMetrics fm = tipComponent.getToolkit ().getFontMetrics (f);

			int outLines = 0;
			String splitString = "";
			
			/* Split every word longer than the lineLength property into
				pieces of lineLength characters. */
			
			StringTokenizer tokens = new StringTokenizer(tipText);
			// Example with lineLength 4: "abcdefghij" becomes "abcd efgh ij". Runs of whitespace,
			// newlines included, collapse to one space.
			while(tokens.hasMoreTokens()){
				String tok = tokens.nextToken();
				while(tok.length() > lineLength){ 
					if(splitString.length()>0)
						splitString += " ";	
					splitString += tok.substring(0,lineLength);
					tok = tok.substring(lineLength);
				}
				if(tok.length()>0){
					if(splitString.length() > 0)
						splitString += " ";
					splitString += tok;
				}
			}
			
			String s = "";
			
			String thisLine = "";			
		
			/* Pack the words into lines shorter than lineLength, widening
				the tip to fit each line. */
			tokens = new StringTokenizer(splitString);
			while(tokens.hasMoreTokens()){
				String tok = tokens.nextToken();
				// The first word always starts the first line. Example with lineLength 10: "aa bbb
				// cccc" packs as "aa bbb" (6) then "cccc", because 6+1+4 is 11.
				if(thisLine.length() == 0 || thisLine.length() + 1 + tok.length() < lineLength){
					if(thisLine.length() > 0){
						thisLine += " ";
					}
					thisLine += tok;
				}
				else{
					if(s.length() > 0){
						s += "\n";
					}
					s += thisLine;
					outLines++;
					// Eight pixels of padding beyond the text width.
					int max = SwingUtilities.computeStringWidth (fm, thisLine) + 8;
					if (size.width < max) 
						size.width = max;
					thisLine = tok;
				}
			}
			if(thisLine.length() > 0){
				if(s.length() > 0)
					s += "\n";
				s += thisLine;
				outLines++;
			}

			tipComponent.setText(s);
			// Example: font height 15 and 2 lines give 16*2+6 = 38.
			size.height = (fm.getHeight() + 1) * outLines + 6;

			// The last line is not measured inside the loop.
			int max = SwingUtilities.computeStringWidth (fm, thisLine) + 8;
			if (size.width < max) 
					size.width = max;
		}
		return;
	}

	/**
	 * Counts bytes per character in the platform default charset; multi-byte characters and
	 * whitespace are break candidates. Each wrapped line ends with " \n".
	 */
	public void setTipText_OldVersion(String tipText) {

		if (tipText != null) {
			int breakMark = 0;
			int breakIndex = 0;
			int tipLength = tipText.length();
			String tip = new String();

			/* Get the tooltip's font and fontmetrics */
			Font f = tipComponent.getFont();
			FontMetrics fm = tipComponent.getToolkit ().getFontMetrics (f);

			int totalBTipLine = 0;
			// Starts at 1 to count the final partial line.
			int lineCount = 1;
			int i = 0;
			int breakCount = 0;

			/* Collect characters by bytes and break the line at the last
				candidate (whitespace or multi-byte character) once it reaches lineLength. */

			while (i < tipLength) {
				char ch = tipText.charAt(i);
				int charBytes = new Character(ch).toString().getBytes().length;
				totalBTipLine = totalBTipLine + charBytes;
				if ((charBytes > 1) || Character.isWhitespace(ch)) {
					breakMark = breakCount;
					breakIndex = i;
				}
				if (totalBTipLine >= lineLength) {
					if (totalBTipLine == lineLength) {
						if (breakMark != 0) {
							breakCount = breakMark;
							i = breakIndex;
						}
					} else if (totalBTipLine > lineLength) {
						breakCount--;
						i--;
					}
					String tipString = tipText.substring(i - breakCount, i);

					String ltipString = tipString + " \n";
					lineCount++;
					totalBTipLine = 0;
					breakCount = 0;
					// A break candidate of the line just wrapped does not count for the next one.
					breakMark = 0;
					tip = tip + ltipString;

					int max = SwingUtilities.computeStringWidth (fm, ltipString) + 8;
					if (size.width < max) 
						size.width = max;
				}
				i++;
				breakCount++;
			}
			String tipString = tipText.substring(i - breakCount, i);
			String fullTip = tip + tipString;

			size.height = (fm.getHeight() + 1) * lineCount + 6;
			int max = SwingUtilities.computeStringWidth (fm, tipString) + 8;
			if (size.width < max) 
				size.width = max;

			tipComponent.setText(fullTip);
			return;
		}
	}
}
