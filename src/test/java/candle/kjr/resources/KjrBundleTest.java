/*
 * Checks that the KjrBundle entry KJR010 reads Edit... with mnemonic E, and that BundleManager
 * reaches the same bundle under the jr prefix, which also serves KJR020.
 */
package candle.kjr.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;

import candle.kjr.resource.Bundle;
import candle.kjr.resource.BundleManager;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class KjrBundleTest {

	@Test
	void stringWithMnemonicThroughBundleAndManager() {
		Bundle bundle = KjrBundle.getBundle();
		assertEquals("Edit...", bundle.getString("KJR010"));
		assertEquals(KeyEvent.VK_E, bundle.getMnemonic("KJR010"));
		assertEquals("Edit...", BundleManager.getString("jr:KJR010"));
		assertEquals("Cancel", BundleManager.getString("jr:KJR020"));
	}
}
