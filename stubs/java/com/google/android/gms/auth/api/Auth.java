// Stand-in for Google Sign-In's Auth: a sign-in that, like the device's account chooser, returns the account the result Intent carries.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

/**
 * getSignInIntent returns an Intent with action GoogleSignInAccount.ACTION_SIGN_IN, which nothing on the device
 * answers; the result Intent is read by getSignInResultFromIntent (format in GoogleSignInAccount). A result that
 * carries an account succeeds and makes that account the signed-in account of the process; one without an account
 * fails (CommonStatusCodes.CANCELED) and changes nothing. silentSignIn is done at once: it succeeds with the signed-in
 * account, or fails with SIGN_IN_REQUIRED when there is none. signOut and revokeAccess forget the account and call
 * their callback at once with a success Status (a test starts signed out by calling signOut).
 */
public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");
    public static final GoogleSignInApi GoogleSignInApi = new AccountChooserSignInApi();

    private Auth() {
    }

    private static class AccountChooserSignInApi implements GoogleSignInApi {
        /**
         * This is kept only in memory, so it is lost when the process ends, unlike the real API,
         * which remembers the last signed-in account across restarts.
         */
        private GoogleSignInAccount signedInAccount;

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            // The client and the options it was built with are ignored here, whereas the real
            // Intent carries those options to the sign-in screen.
            return new Intent(GoogleSignInAccount.ACTION_SIGN_IN);
        }

        @Override
        public synchronized GoogleSignInResult getSignInResultFromIntent(Intent data) {
            GoogleSignInAccount account = GoogleSignInAccount.fromResultIntent(data);
            if (account == null) {
                return new GoogleSignInResult(null, new Status(CommonStatusCodes.CANCELED));
            }
            signedInAccount = account;
            return new GoogleSignInResult(account, new Status(CommonStatusCodes.SUCCESS));
        }

        @Override
        public synchronized OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
            GoogleSignInResult result = signedInAccount != null
                    ? new GoogleSignInResult(signedInAccount, new Status(CommonStatusCodes.SUCCESS))
                    : new GoogleSignInResult(null, new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
            return PendingResults.immediatePendingResult(result);
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            return forget();
        }

        @Override
        public PendingResult<Status> revokeAccess(GoogleApiClient client) {
            return forget();
        }

        private synchronized PendingResult<Status> forget() {
            signedInAccount = null;
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.SUCCESS));
        }
    }
}
