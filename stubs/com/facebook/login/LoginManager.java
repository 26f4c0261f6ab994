// Stand-in for the Facebook SDK's LoginManager: opens the stand-in login screen for result; the result comes
// back through CallbackManager.onActivityResult to the registered FacebookCallback<LoginResult>.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookStandInActivity;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    public static final int REQUEST_CODE_LOGIN = 0xFB01;
    private static final String EXTRA_PERMISSIONS = "permissions";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginBehavior mLoginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    private AccessToken mAccessToken;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(REQUEST_CODE_LOGIN, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (data == null || data.getStringExtra(FacebookStandInActivity.EXTRA_USER_ID) == null) {
                callback.onError(new FacebookException("login returned no user"));
            } else {
                // The token stays only in this field, whereas the SDK also makes it the current
                // AccessToken.
                mAccessToken = new AccessToken(data.getStringExtra(FacebookStandInActivity.EXTRA_USER_ID));
                callback.onSuccess(new LoginResult(mAccessToken));
            }
        });
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        mLoginBehavior = loginBehavior;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookStandInActivity.class)
                .setAction(FacebookStandInActivity.ACTION_LOGIN)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    public void logOut() {
        mAccessToken = null;
    }
}
