/*
 * Provides LINE login for the channel layer through a lazily created singleton. onInit registers
 * the platform and builds an API client. onLogin checks the stored token on a background thread
 * and then either sends the current user id to the server through LineRequest or opens the LINE
 * login screen. That screen's result returns through onActivityResult, which sends success to the
 * same server check and reports cancel or error to mSdkCallbacks.
 */
package com.galrelor.channel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.Handler.Run;
import com.galrelor.channel.net.LineRequest;
import com.galrelor.config.ChannelParameterClient;
import com.galrelor.log.Logger;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.base.OtherPlatformSdk;
import com.galrelor.utils.WrapStringUtil;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Collections;

/**
 * line 登录
 */
public class LineSdk extends OtherPlatformSdk {

    /**
     * Read from channel config when the class is initialized, so later changes to the parameter
     * are not seen.
     */
    private static final String CHANNEL_ID = ChannelParameterClient.get("LINE_CHANNEL_ID");
    private static final int REQUEST_CODE_LOGIN = 101;

    private LineApiClient mLineApiClient;

    @Override
    protected void onInit(Context context) {
        PlatformManager.getInstance().addPlatform(this);
        mLineApiClient = new LineApiClientBuilder(context, CHANNEL_ID).build();
    }

    @Override
    public int getPlatformType() {
        return 2;
    }

    @Override
    public String getPlatformName() {
        return "line";
    }

    @Override
    public boolean isSupportAutoLogin() {
        return true;
    }

    @Override
    protected void onLogin(Context context) {
        // verifyToken and getProfile are network calls, so they run off the main thread; a valid
        // token hands the user id to LineRequest.loginVerify instead of calling loginSuccess here.
        Run.onBackground(() -> {
            if (mLineApiClient.verifyToken().isSuccess()) {
                LineApiResponse<LineProfile> profile = mLineApiClient.getProfile();
                if (profile.isSuccess()) {
                    LineRequest.loginVerify(context, profile.getResponseData().getUserId());
                } else {
                    mSdkCallbacks.loginFailure(WrapStringUtil.getString("ej_msg_login_failure"));
                }
            } else {
                // No valid token: opens the login screen with only the profile scope; the context
                // must be an Activity, and the result returns with REQUEST_CODE_LOGIN.
                Intent loginIntent = LineLoginApi.getLoginIntent(context, CHANNEL_ID,
                        new LineAuthenticationParams.Builder()
                                .scopes(Collections.singletonList(Scope.PROFILE))
                                .build());
                ((Activity) context).startActivityForResult(loginIntent, REQUEST_CODE_LOGIN);
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        // The logout call goes to the LINE server, so it runs in the background; no callback
        // reports its outcome.
        Run.onBackground(() -> {
            mLineApiClient.logout();
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);

        // Results for other request codes are logged and ignored.
        if (requestCode != REQUEST_CODE_LOGIN) {
            Logger.d("Unsupported Request");
            return;
        }

        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        switch (result.getResponseCode()) {
            case SUCCESS: {
                LineProfile profile = result.getLineProfile();
                // A missing profile sends an empty user id to the server check.
                String userId = profile != null ? profile.getUserId() : "";
                // Request server authentication
                LineRequest.loginVerify(activity, userId);
                break;
            }

            case CANCEL: {
                mSdkCallbacks.loginCancel();
                break;
            }

            // Any code other than SUCCESS or CANCEL reports the error data as text to
            // loginFailure.
            default: {
                String errorMessage = result.getErrorData().toString();
                Logger.e("login failed: %s", errorMessage);
                mSdkCallbacks.loginFailure(errorMessage);
            }
        }
    }

    public static LineSdk getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The private constructor and Holder give one instance, created by class initialization on the
     * first getInstance call.
     */
    private LineSdk() {
    }

    private static class Holder {
        private static final LineSdk INSTANCE = new LineSdk();
    }
}
