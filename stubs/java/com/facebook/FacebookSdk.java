// Stand-in for the Facebook SDK's FacebookSdk: keeps the application context given to sdkInitialize; no network.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** The context given to sdkInitialize; null before the first sdkInitialize. */
    public static synchronized Context getApplicationContext() {
        // Unlike the Facebook SDK, which throws here before initialization.
        return applicationContext;
    }
}
