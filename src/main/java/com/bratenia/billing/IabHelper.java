/*
 * Wraps a billing service whose calls return a response code at once and turns each code into an
 * IabResult, which reaches a listener before the method returns. startSetup must run first: it
 * records in setupDone whether billing is supported, and launchPurchaseFlow checks that flag.
 * dispose clears the flag again, so setup must run again before buying. Owned items come back as
 * an Inventory, and a successful buy comes back as a Purchase carrying only the SKU.
 */
package com.bratenia.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

/**
 * Connects the purchase screen to the in-app billing service: setup, owned items, purchase flow
 * and cleanup.
 * The service answers at once, so a purchase flow reports to its listener before
 * launchPurchaseFlow returns and no result comes back through onActivityResult.
 */
public class IabHelper {

	/**
	 * Billing API version passed to the support check.
	 */
	static final int API_VERSION = 3;
	/**
	 * Item type for one-time products, used for the support check, the purchase and the
	 * owned-items query alike.
	 */
	static final String ITEM_TYPE_INAPP = "inapp";
	// Result code for a call made before setup succeeded (or after dispose)
	static final int RESULT_NOT_SET_UP = -1;

	private final Context context;
	/**
	 * True only after the last startSetup got RESULT_OK and no dispose has followed.
	 */
	private boolean setupDone;

	public interface SetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface PurchaseFinishedListener {
		void onPurchaseFinished(IabResult result, Purchase purchase);
	}

	public static class AsyncInProgressException extends Exception {
	}

	/**
	 * The key would check the signature of purchase data; the service here sends none.
	 */
	public IabHelper(Context context, String base64PublicKey) {
		// Holds the application context rather than the given one, so the helper does not keep an
		// Activity alive.
		this.context = context.getApplicationContext();
	}

	public void startSetup(SetupFinishedListener listener) {
		int response = InAppBillingService.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
		// Any response other than RESULT_OK leaves setupDone false, and the listener is still
		// called with that code.
		setupDone = response == InAppBillingService.RESULT_OK;
		listener.onIabSetupFinished(new IabResult(response, setupDone ? "Setup successful." : "Billing not supported."));
	}

	/**
	 * Asks the service to buy sku. Success comes with the Purchase; every other answer is a failure
	 * result with no Purchase.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener,
			String extraData) throws AsyncInProgressException {
		if (!setupDone) {
			listener.onPurchaseFinished(new IabResult(RESULT_NOT_SET_UP, "Billing is not set up."), null);
			return;
		}
		// extraData goes to the service unchanged.
		int response = InAppBillingService.buy(context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
		if (response == InAppBillingService.RESULT_OK) {
			listener.onPurchaseFinished(new IabResult(response, "Purchase successful."), new Purchase(sku));
		} else {
			listener.onPurchaseFinished(new IabResult(response, "Purchase not completed."), null);
		}
	}

	/**
	 * Hands the listener the items that the service says the user owns.
	 */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		// The collection from getPurchases is copied into the Inventory's own set.
		Inventory inventory = new Inventory(InAppBillingService.getPurchases(context.getPackageName(), ITEM_TYPE_INAPP));
		listener.onQueryInventoryFinished(new IabResult(InAppBillingService.RESULT_OK, "Inventory refreshed."), inventory);
	}

	/**
	 * No purchase flow of this helper goes through an activity result, so none is handled here.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		setupDone = false;
	}
}
