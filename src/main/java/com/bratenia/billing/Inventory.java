/*
 * Holds the set of owned SKUs and answers whether a given SKU is among them.
 */
package com.bratenia.billing;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The SKUs the user owns.
 */
public class Inventory {

	private final Set<String> ownedSkus;

	Inventory(Collection<String> ownedSkus) {
		// Copying into a HashSet gives constant-time lookups and drops duplicates. Later changes
		// to the source collection are not seen here.
		this.ownedSkus = new HashSet<String>(ownedSkus);
	}

	public boolean hasPurchase(String sku) {
		return ownedSkus.contains(sku);
	}
}
