// Stand-in for Google Sign-In's GoogleSignInAccount: the account that a sign-in result Intent carries.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

/**
 * Like the device's account chooser, the answer to the sign-in Intent (Auth.GoogleSignInApi.getSignInIntent,
 * action ACTION_SIGN_IN) is a result Intent that holds the chosen account as String extras:
 * <pre>
 *   EXTRA_ID            account id (required: an Intent without it carries no account, so sign-in fails)
 *   EXTRA_EMAIL         e-mail address
 *   EXTRA_DISPLAY_NAME  display name
 *   EXTRA_PHOTO_URL     photo URL as a string (getPhotoUrl() parses it)
 * </pre>
 * toResultIntent(...) builds such an Intent; a test hands it to the screen's onActivityResult with the
 * request code the screen used. Auth.GoogleSignInApi.getSignInResultFromIntent reads it with fromResultIntent.
 */
public class GoogleSignInAccount {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";
    public static final String EXTRA_ID = "com.google.android.gms.auth.api.signin.extra.ID";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.extra.EMAIL";
    public static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.api.signin.extra.DISPLAY_NAME";
    public static final String EXTRA_PHOTO_URL = "com.google.android.gms.auth.api.signin.extra.PHOTO_URL";

    private final String id;
    private final String email;
    private final String displayName;
    private final String photoUrl;

    private GoogleSignInAccount(String id, String email, String displayName, String photoUrl) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    /** The result Intent that carries this account; photoUrl may be null. */
    public static Intent toResultIntent(String id, String email, String displayName, Uri photoUrl) {
        return new Intent()
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_DISPLAY_NAME, displayName)
                .putExtra(EXTRA_PHOTO_URL, photoUrl == null ? null : photoUrl.toString());
    }

    /** The account a result Intent carries, or null when it carries none. */
    public static GoogleSignInAccount fromResultIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return null;
        }
        return new GoogleSignInAccount(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_PHOTO_URL));
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
