// Stand-in for the LINE login SDK's LineProfile: the logged-in user.
package com.linecorp.linesdk;

public class LineProfile {

    private final String mUserId;

    public LineProfile(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }
}
