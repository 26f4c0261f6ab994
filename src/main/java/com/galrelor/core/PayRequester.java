/*
 * Starts a payment by showing a blocking progress dialog, fetching the pay configuration for the
 * product, checking it and then opening EjPayActivity with the params enriched by that
 * configuration. Every failure path dismisses the dialog and reports through OfficialSdk's
 * payFailure callback.
 */
package com.galrelor.core;

import android.content.Context;
import android.text.TextUtils;

import com.galrelor.activity.EjPayActivity;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonProgressDialog;

/**
 * 支付请求类
 */
public class PayRequester {

    /**
     * Kept as a field so the asynchronous response callbacks can dismiss the dialog that startPay
     * showed.
     */
    private CommonProgressDialog mProgressDialog;

    private PayRequester() {
    }

    public static PayRequester getInstance() {
        return Holder.INSTANCE;
    }

    public void startPay(final Context context, final SdkPayParams params) {
        mProgressDialog = new CommonProgressDialog.Builder(context)
                .setMessage(WrapStringUtil.getString("ej_msg_creating_order"))
                .setCanceledOnTouchOutside(false)
                .create();
        mProgressDialog.show();

        CommonApiRequest.getDefault().getPayConfig(context, params.getProductId(), new HttpRequestListener() {
            @Override
            public <T> void onResponse(RequestResult<T> result) {
                if (result.isResult()) {
                    // Dismissed before the product check; payFailure dismisses again, but the
                    // isShowing guard turns that second call into a no-op.
                    dismissProgressDialog();

                    PayConfig payConfig = (PayConfig) result.getData();

                    //如果有productId则判断配置信息是否存在
                    if (!TextUtils.isEmpty(params.getProductId())) {
                        PayConfig.Product product = payConfig.getProduct();
                        if (null == product || TextUtils.isEmpty(product.getProductName()) || TextUtils.isEmpty(product.getAmount())) {
                            payFailure(WrapStringUtil.getString("ej_msg_pay_product_not_exist"));
                            return;
                        }
                    }

                    // The config is merged into params before the activity starts, so
                    // EjPayActivity receives product and pay settings together.
                    params.append(payConfig);
                    EjPayActivity.startAction(context, params);
                } else {
                    // 请求失败
                    payFailure(result.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                // 请求失败
                payFailure(msg);
            }
        });
    }

    /**
     * Shared by server rejection, transport error and missing product, so the game always gets
     * exactly one payFailure per failed attempt.
     */
    private void payFailure(String msg) {
        dismissProgressDialog();

        OfficialSdk.getInstance().getSdkCallbacks().payFailure(msg);
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private static class Holder {
        private static final PayRequester INSTANCE = new PayRequester();
    }
}
