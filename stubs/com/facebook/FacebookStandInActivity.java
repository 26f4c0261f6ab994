// Stand-in for the Facebook login and share screens: answers at once for a fixed test user. A login
// returns the test user's id, a share returns a new post id; the caller gets them in onActivityResult.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookStandInActivity extends Activity {

    public static final String ACTION_LOGIN = "com.facebook.stand_in.LOGIN";
    public static final String ACTION_SHARE = "com.facebook.stand_in.SHARE";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_POST_ID = "post_id";
    public static final String TEST_USER_ID = "100000000000001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (ACTION_SHARE.equals(getIntent().getAction())) {
            result.putExtra(EXTRA_POST_ID, TEST_USER_ID + "_" + System.currentTimeMillis());
        } else {
            result.putExtra(EXTRA_USER_ID, TEST_USER_ID);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
