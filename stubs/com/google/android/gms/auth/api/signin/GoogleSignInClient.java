// Stand-in for Google sign-in's GoogleSignInClient: the intent of the (stand-in) sign-in screen, and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {

    private final Context mContext;
    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        mContext = context;
        mOptions = options;
    }

    /**
     * Start it for result; hand the result data to GoogleSignIn.getSignedInAccountFromIntent.
     */
    public Intent getSignInIntent() {
        return new Intent(mContext, GoogleSignInStandInActivity.class)
                .putExtra(GoogleSignInStandInActivity.EXTRA_SERVER_CLIENT_ID, mOptions.mServerClientId);
    }

    public void signOut() {
        GoogleSignIn.sLastSignedInAccount = null;
    }
}
