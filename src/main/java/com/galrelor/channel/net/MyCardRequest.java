/*
 * Wraps the two MyCard server calls made through CommonApiRequest. getAuthCode asks the server for
 * an auth code for the given pay parameters and hands a non-empty code to the caller's
 * AuthCodeCallback. An empty code, a failure or an error is instead reported as a pay failure
 * through MyCardSdk's callbacks. payVerify sends an auth code back to the server's "mycard" pay
 * callback. On success it reports the purchase to SdkManager; problems are shown to the user as
 * toasts.
 */
package com.galrelor.channel.net;

import android.content.Context;
import android.text.TextUtils;

import com.galrelor.channel.sdk.MyCardSdk;
import com.galrelor.channel.sdk.SdkManager;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.log.Logger;
import com.galrelor.model.response.MyCardOrderInfo;
import com.galrelor.model.response.MyCardPayResult;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;

import java.util.HashMap;
import java.util.Map;

public class MyCardRequest {

    /**
     * Receives the auth code only when the server returned a non-empty one.
     */
    public interface AuthCodeCallback {

        void onResult(String authCode);
    }

    /**
     * Both the product data for purchase reporting and the Context for toasts are captured by the
     * listener, so they must stay valid until the request completes.
     */
    public static void payVerify(final Context context, final String authCode, final SdkPayParams payParams) {
        Map<String, String> params = new HashMap<>();
        params.put("authcode", authCode);
        CommonApiRequest.getDefault().payCallback(context, params, "mycard", new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                // The purchase is reported before the server's return code is checked, so it is
                // also reported when the return code is not "1".
                SdkManager.getInstance().onPurchase(payParams.getProductName(), payParams.getOrderId(), payParams.getAmount());
                MyCardPayResult payResult = (MyCardPayResult) result.getData();
                // A return code other than "1" only shows the server's message; it is still logged
                // as a successful verification. A null payload shows nothing.
                if (payResult != null && !"1".equals(payResult.getReturnCode())) {
                    ToastUtil.showToast(context, payResult.getReturnMsg());
                }
                Logger.i("支付验证成功");
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(context, message);
                Logger.i("支付验证失败");
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
                Logger.i("支付验证错误：%s", message);
            }
        });
    }

    /**
     * isSandbox is passed through to CommonApiRequest unchanged. When callback is null, a valid
     * auth code is dropped and nothing else is notified.
     */
    public static void getAuthCode(Context context, SdkPayParams params,
                                   boolean isSandbox, final AuthCodeCallback callback) {
        CommonApiRequest.getDefault().getAuthCode(context, params, isSandbox, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                // The response payload is cast to MyCardOrderInfo, so this listener depends on
                // getAuthCode returning that type.
                MyCardOrderInfo orderInfo = (MyCardOrderInfo) result.getData();
                String authCode = orderInfo.getAuthCode();
                if (!TextUtils.isEmpty(authCode)) {
                    if (callback != null) {
                        callback.onResult(authCode);
                    }
                } else {
                    MyCardSdk.getInstance().getSdkCallbacks().payFailure(WrapStringUtil.getString("g_msg_get_auth_code_failed"));
                }
            }

            @Override
            public void onError(String message) {
                MyCardSdk.getInstance().getSdkCallbacks().payFailure(message);
            }

            @Override
            public void onFailure(String message) {
                MyCardSdk.getInstance().getSdkCallbacks().payFailure(message);
            }
        });
    }
}
