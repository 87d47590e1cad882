/*
 * Immutable record of the one SKU a successful purchase flow bought, built only inside this
 * package.
 */
package com.bratenia.billing;

/**
 * A completed purchase of one SKU.
 */
public class Purchase {

	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
