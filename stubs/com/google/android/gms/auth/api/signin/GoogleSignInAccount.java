// Stand-in for Google sign-in's GoogleSignInAccount: the signed-in user, known to the caller by its id token.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String mIdToken;

    GoogleSignInAccount(String idToken) {
        mIdToken = idToken;
    }

    public String getIdToken() {
        return mIdToken;
    }

    /**
     * The stand-in's sign-in does not expire while the process lives.
     */
    public boolean isExpired() {
        return false;
    }
}
