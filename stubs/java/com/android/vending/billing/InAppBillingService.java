// Stand-in for the Google Play Store's in-app billing service (v3): nothing is ever paid here.
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Answers as a store in which the user owns nothing: every purchase flow ends unpaid. Only a test
 * may set a purchase, with setPurchased; no app code calls it.
 */
public final class InAppBillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;

    private static final Set<String> purchased = new HashSet<String>();

    private InAppBillingService() {
    }

    /**
     * In-app items ("inapp") of API version 3 are supported.
     */
    public static int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /**
     * The answer to a purchase flow: RESULT_OK only for a SKU that a test has set as purchased,
     * otherwise RESULT_USER_CANCELED (the user has not paid).
     */
    public static synchronized int buy(String packageName, String sku, String type, String developerPayload) {
        return purchased.contains(sku) ? RESULT_OK : RESULT_USER_CANCELED;
    }

    /**
     * The SKUs of this type that the user owns: only those a test has set as purchased.
     */
    public static synchronized List<String> getPurchases(String packageName, String type) {
        return new ArrayList<String>(purchased);
    }

    /**
     * For tests only: the store answers that this SKU has been paid.
     */
    public static synchronized void setPurchased(String sku) {
        purchased.add(sku);
    }

    /**
     * For tests only: forgets every purchase set with setPurchased.
     */
    public static synchronized void clearPurchases() {
        purchased.clear();
    }
}
