package com.galrelor.channel.net;

import android.content.Context;

import com.galrelor.Handler.Run;
import com.galrelor.channel.sdk.LineSdk;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.RequestResult;
import com.galrelor.platform.PlatformManager;

public class LineRequest {

    /**
     * Logs the LINE user in on the server; the result goes to LineSdk's login callback. LineSdk calls this from
     * a background thread too, so the request (and its loading dialog) starts on the UI thread.
     */
    public static void loginVerify(final Context context, final String userId) {
        Run.onUiAsync(() -> CommonApiRequest.getDefault().thirdLogin(context, LineSdk.getInstance().getPlatformName(), userId,
                new HttpRequestListenerHelper() {
                    @Override
                    public <T> void onSuccess(RequestResult<T> result) {
                        PlatformManager.getInstance().setLoginPlatform(LineSdk.getInstance());
                        LineSdk.getInstance().getSdkCallbacks().loginSuccess(result);
                    }

                    @Override
                    public void onFailure(String message) {
                        LineSdk.getInstance().getSdkCallbacks().loginFailure(message);
                    }

                    @Override
                    public void onError(String message) {
                        LineSdk.getInstance().getSdkCallbacks().loginFailure(message);
                    }
                }));
    }
}
