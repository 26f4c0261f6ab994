// Stand-in for the LINE login SDK's LineApiClient: reads the login that the (stand-in) login screen stored for the channel; a
// token verifies while that login is stored, and logout removes it.
package com.linecorp.linesdk.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginApi;

public class LineApiClient {

    private final SharedPreferences mLogin;

    LineApiClient(Context context, String channelId) {
        mLogin = LineLoginApi.getLoginStore(context, channelId);
    }

    public LineApiResponse<Boolean> verifyToken() {
        return new LineApiResponse<>(mLogin.contains(LineLoginApi.KEY_USER_ID) ? Boolean.TRUE : null);
    }

    public LineApiResponse<LineProfile> getProfile() {
        String userId = mLogin.getString(LineLoginApi.KEY_USER_ID, null);
        return new LineApiResponse<>(userId == null ? null : new LineProfile(userId));
    }

    public LineApiResponse<Boolean> logout() {
        mLogin.edit().clear().commit();
        return new LineApiResponse<>(Boolean.TRUE);
    }
}
