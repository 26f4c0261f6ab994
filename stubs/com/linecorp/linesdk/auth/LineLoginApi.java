// Stand-in for the LINE login SDK's LineLoginApi: the intent of the (stand-in) login screen and the reading of its result.
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;

public final class LineLoginApi {

    public static final String KEY_USER_ID = "user_id";
    static final String EXTRA_CHANNEL_ID = "channel_id";
    static final String EXTRA_SCOPES = "scopes";

    private LineLoginApi() {
    }

    /**
     * Start it for result; hand the result data to getLoginResultFromIntent.
     */
    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        String[] scopes = new String[params.mScopes.size()];
        for (int i = 0; i < scopes.length; i++) {
            scopes[i] = params.mScopes.get(i).toString();
        }
        return new Intent(context, LineLoginStandInActivity.class)
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putExtra(EXTRA_SCOPES, scopes);
    }

    /**
     * @param data the result data of the login screen; null when it was left without logging in
     */
    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null);
        }
        String userId = data.getStringExtra(KEY_USER_ID);
        if (userId == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, new LineApiError("login returned no user"));
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineProfile(userId), null);
    }

    /**
     * Where the login of a channel is kept between calls and processes.
     */
    public static SharedPreferences getLoginStore(Context context, String channelId) {
        return context.getSharedPreferences("linesdk_stand_in_" + channelId, Activity.MODE_PRIVATE);
    }
}
