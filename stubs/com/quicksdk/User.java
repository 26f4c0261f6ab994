/*
 * Stand-in for QuickSDK's User (a channel sign-in service, not rebuilt here): a login signs in a
 * new channel user and hands it back through the LoginNotifier; logout and account switch answer
 * through their notifiers.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User INSTANCE = new User();

    /** How many of the next logins fail; only a test sets it. */
    public static int failingLogins;

    private int userCount;
    UserInfo current;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        QuickSDK quick = QuickSDK.getInstance();
        if (failingLogins > 0) {
            failingLogins--;
            quick.loginNotifier.onFailed("-1", "channel login failed");
            return;
        }
        current = newUser();
        quick.loginNotifier.onSuccess(current);
    }

    public void logout(Activity activity) {
        current = null;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    void switchAccount() {
        current = newUser();
        QuickSDK.getInstance().switchAccountNotifier.onSuccess(current);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.i("QuickSDK", (isCreateRole ? "createRole " : "updateRole ") + roleInfo);
    }

    private UserInfo newUser() {
        userCount++;
        return new UserInfo("quick" + userCount, UUID.randomUUID().toString());
    }
}
