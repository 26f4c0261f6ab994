/*
 * Runs MyCard payments as a singleton channel SDK. onPay fetches an auth code from the server
 * through MyCardRequest and opens the MyCard pay screen with it. The screen's result comes back in
 * onActivityResult, which parses its JSON and reports through mSdkCallbacks. On success, the auth
 * code and pay params go to the server for verification. Both are kept in fields between these
 * steps, and onInit must first build the MyCard SDK object from an Activity.
 */
package com.galrelor.channel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.channel.net.MyCardRequest;
import com.galrelor.log.Logger;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.base.ChannelSdk;
import com.galrelor.utils.WrapStringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.mycard.paymentsdk.MyCardSDK;
import tw.com.mycard.paymentsdk.baseLib.Config;

/**
 * mycard 小额支付
 */
public class MyCardSdk extends ChannelSdk {

    private SdkPayParams mPayParams;
    /**
     * Set when the auth code arrives and reused by payVerify after a successful pay screen.
     */
    private String mAuthCode;
    private MyCardSDK mMyCardSDK;

    @Override
    protected void onPay(Context context, SdkPayParams payParams) {
        mPayParams = payParams;
        MyCardRequest.getAuthCode(context, mPayParams, false, authCode -> {
            mAuthCode = authCode;
            // If onInit has not run, the SDK object is null and the payment fails with a localized
            // uninitialized message.
            if (mMyCardSDK != null) {
                mMyCardSDK.StartPayActivityForResult(false, mAuthCode);
            } else {
                Logger.e("mMyCardSdk == null");
                mSdkCallbacks.payFailure(WrapStringUtil.getString("ej_sdk_uninitialized"));
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);

        // MyCard 支付界面的请求码
        if (requestCode == 9999) {

            if (Activity.RESULT_OK == resultCode) {

                String resultJson = data.getStringExtra(Config.PaySDK_Result);
                Logger.d(resultJson);
                try {
                    JSONObject jsonObject = new JSONObject(resultJson);
                    int returnCode = jsonObject.optInt("returnCode");
                    int payResult = jsonObject.optInt("payResult");

                    // Success needs returnCode 1 and payResult 3; a missing key reads as 0 through
                    // optInt and falls to payFailure with returnMsg. paySuccess is sent before
                    // server verification.
                    if (returnCode == 1 && payResult == 3) {
                        mSdkCallbacks.paySuccess();
                        MyCardRequest.payVerify(activity, mAuthCode, mPayParams);
                    } else {
                        String msg = jsonObject.optString("returnMsg");
                        mSdkCallbacks.payFailure(msg);
                    }
                } catch (JSONException e) {
                    Logger.e(e);
                    mSdkCallbacks.payFailure(e.getMessage());
                }

            } else {
                // Any result code other than RESULT_OK is reported as payCancel.
                mSdkCallbacks.payCancel();
            }
        }
    }

    @Override
    protected void onInit(Context context) {
        // The cast needs an Activity context, because the MyCard SDK starts its pay screen from
        // it.
        mMyCardSDK = new MyCardSDK((Activity) context);
    }

    public static MyCardSdk getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final MyCardSdk INSTANCE = new MyCardSdk();
    }
}
