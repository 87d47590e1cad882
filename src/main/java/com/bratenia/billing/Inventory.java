package com.bratenia.billing;

import java.util.HashSet;
import java.util.Set;

/**
 * The SKUs the user owns.
 */
public class Inventory {

	private final Set<String> ownedSkus = new HashSet<String>();

	public boolean hasPurchase(String sku) {
		return ownedSkus.contains(sku);
	}
}
