/*
 * Receives the accepted provider and the card item given to showProviders.
 */
package com.norvimex.vtol.ar.client.test;

import com.norvimex.vtolClientLib.test.posemul.CardsTableItem;

public interface ProviderSelectorListener {
	public void providerSelected(String provider, CardsTableItem cardsTableItem);
}
