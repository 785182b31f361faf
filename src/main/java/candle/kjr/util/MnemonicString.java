package candle.kjr.util;

import candle.kjr.trace.Unit;

import java.io.Serializable;

/**
 * A string that carries a mnemonic: an '&' marks the next character as the mnemonic, as in
 * "&Edit...", and is not part of the text.
 */
public class MnemonicString implements Serializable
{
	private String text;
	private int mnemonic;

	static final long serialVersionUID = 0x40000;
	static Unit unit = null;

	public MnemonicString(String value)
	{
		this.text = value;
		this.mnemonic = 0;
		int ix = value.indexOf('&');
		if (ix >= 0 && ix + 1 < value.length())
		{
			this.text = value.substring(0, ix) + value.substring(ix + 1);
			this.mnemonic = Character.toUpperCase(value.charAt(ix + 1));
		}
	}

	/**
	 * @return the key code of the mnemonic character, or 0 when there is none
	 */
	public int getMnemonic()
	{
		return this.mnemonic;
	}

	/**
	 * @return the text without the marker
	 */
	public String toString()
	{
		return this.text;
	}
}
