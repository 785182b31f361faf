/*
 * Holds the kjr library's interface strings as key/value rows that ListResourceBundle looks up by
 * key, and wraps them in one shared Bundle that also carries image and panel loaders. The shown
 * callers, such as the dialogs and wizard slides, reach this text through getBundle().getString or
 * getBundle().getPanel.
 */
package candle.kjr.resources;

import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;
import candle.kjr.trace.Unit;
import candle.kjr.util.ImageLoader;
import candle.kjr.util.MnemonicString;
import candle.kjr.util.PanelLoader;

import java.util.ListResourceBundle;

/**
 * The strings of the kjr library.  Strings that carry a mnemonic are MnemonicStrings,
 * with '&' before the mnemonic character.
 */
public class KjrBundle extends ListResourceBundle
{
	/**
	 * Built on the first getBundle() call and returned to every later call.
	 */
	private static Bundle bundle = null;

	static final long serialVersionUID = 0x40000;
	static Unit unit = null;

	/**
	 * Each row pairs a key with its value. A MnemonicString value drops its '&' and keeps the next
	 * character, upper-cased, as the mnemonic, so "&Edit..." shows as "Edit..." with mnemonic 'E'.
	 */
	static final Object[][] contents = {
		{"KJR010", new MnemonicString("&Edit...")},
		{"KJR020", "Cancel"},
		{"KJR030", "OK"},
		{"KJR049A", new MnemonicString("&Delete")},
		{"KJR049B", new MnemonicString("< &Back")},
		{"KJR049C", new MnemonicString("&Next >")},
		{"KJR049D", new MnemonicString("&Finish")},
		{"KJRa046", "Reset"},
		{"KJRa047", "Defaults"},
		{"KJRa048", new MnemonicString("&Help")},
		{"KJR051", "of"},
		{"KJR060", "Name"},
		{"KJR070", "Value"},
		{"KJR200A", "KJR200A.png"},
		{"KJR210", "Message:"},
		{"KJR220", "Message name:"},
		{"KJR290", "Message Parameters"},
		{"KJR330", "Font of the text"},
		{"KJR340", "Size of the text"},
		{"KJR350", "Show the text in bold"},
		{"KJR360", "Show the text in italics"},
		{"KJR370", "Choose the background colour"},
		{"KJR380", "Choose the foreground colour"},
		{"KJR390", "Bold"},
		{"KJR400", "Italic"},
		{"KJR410", "Background..."},
		{"KJR420", "Foreground..."},
		{"KJR430", "Sample text"},
		{"KJR440", "Choose a Colour"},
		{"KJR450", "Text style"},
		{"KJR460", "Font"},
		{"KJR470", "Size"},
		{"KJR480", "Dialog"},
		{"KJRg002", "Expression Test"},
		{"KJRg003", "Link Wizard"},
		{"KJRg004", "<New link>"},
		{"KJRg005", "Description"},
		{"KJRk002", "Choose a term to add it to the expression"},
		{"KJRl001", "The expression could not be evaluated."},
		{"KJRp001", "ExpressionBuilder.xml"},
	};

	protected Object[][] getContents()
	{
		return contents;
	}

	/**
	 * @return the Bundle over these strings, made and registered once
	 */
	public static synchronized Bundle getBundle()
	{
		// The method is synchronized, so two first callers cannot each create and register their
		// own Bundle.
		if (bundle == null)
		{
			bundle = new Bundle("kjr", "candle.kjr.resources.KjrBundle", null, "candle/kjr/resources");
			// The loaders are attached before BundleManager.addBundle, so the bundle already has
			// them when it is registered.
			bundle.addResourceLoader(new ImageLoader());
			bundle.addResourceLoader(new PanelLoader());
			BundleManager.addBundle(bundle);
		}
		return bundle;
	}
}
