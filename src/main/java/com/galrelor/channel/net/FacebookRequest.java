/*
 * Verifies a Facebook login with the server through CommonApiRequest.thirdLogin, sending the
 * Facebook SDK's platform name and the user ID.
 */
package com.galrelor.channel.net;

import android.content.Context;

import com.galrelor.channel.sdk.FacebookSdk;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.model.response.RequestResult;
import com.galrelor.platform.PlatformManager;

/**
 * Holds only a static helper and keeps no state.
 */
public class FacebookRequest {

    /**
     * Logs the Facebook user in on the server; the server's login result goes to the callback.
     */
    public static void loginVerify(final Context context, String userId, final SdkLoginCallback callback) {
        CommonApiRequest.getDefault().thirdLogin(context, FacebookSdk.getInstance().getPlatformName(), userId,
                new HttpRequestListenerHelper() {
                    @Override
                    public <T> void onSuccess(RequestResult<T> result) {
                        // The login platform is set before the callback runs, so code the callback
                        // triggers already sees Facebook as the platform.
                        PlatformManager.getInstance().setLoginPlatform(FacebookSdk.getInstance());
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(String message) {
                        // A refused login and a request error both reach the callback as
                        // onFailure, so the caller cannot tell them apart.
                        callback.onFailure(message);
                    }

                    @Override
                    public void onError(String message) {
                        callback.onFailure(message);
                    }
                });
    }
}
