// Stand-in for the Facebook SDK's AccessToken: the signed-in user's id that a login result carries.
package com.facebook;

public class AccessToken {

    private final String mUserId;

    public AccessToken(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }
}
