// Stand-in for the LINE login SDK's login screen: logs a fixed test user in at once, stores that login for the channel and
// returns the user as the activity result.
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LineLoginStandInActivity extends Activity {

    public static final String TEST_USER_ID = "U00000000000000000000000000000001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String channelId = getIntent().getStringExtra(LineLoginApi.EXTRA_CHANNEL_ID);
        LineLoginApi.getLoginStore(this, channelId).edit().putString(LineLoginApi.KEY_USER_ID, TEST_USER_ID).commit();
        setResult(RESULT_OK, new Intent().putExtra(LineLoginApi.KEY_USER_ID, TEST_USER_ID));
        finish();
    }
}
