// Stand-in for Google sign-in's GoogleSignIn: makes clients, reads the sign-in screen's result and remembers the
// last signed-in account until sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    /** Status code of a sign-in that the user left without signing in. */
    public static final int SIGN_IN_CANCELLED = 12501;

    static volatile GoogleSignInAccount sLastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sLastSignedInAccount;
    }

    /**
     * @param data the result data of the sign-in screen; null when it was left without signing in
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(GoogleSignInStandInActivity.EXTRA_ID_TOKEN) == null) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED, "sign in cancelled"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(GoogleSignInStandInActivity.EXTRA_ID_TOKEN));
        sLastSignedInAccount = account;
        return Task.forResult(account);
    }
}
