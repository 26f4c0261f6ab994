// Stand-in for the Google sign-in screen: signs in a fixed test user at once and returns, as the activity result,
// an id token for that user issued to the requested server client id.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GoogleSignInStandInActivity extends Activity {

    static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    static final String EXTRA_ID_TOKEN = "id_token";

    public static final String TEST_USER_ID = "110000000000000000001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String clientId = getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID_TOKEN, "test-id-token." + clientId + "." + TEST_USER_ID));
        finish();
    }
}
