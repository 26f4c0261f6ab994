package com.galrelor.channel.net;

import android.content.Context;

import com.galrelor.channel.model.GoogleOrderInfo;
import com.galrelor.channel.order.GoogleOrderManager;
import com.galrelor.channel.sdk.SdkManager;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.log.Logger;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class GoogleRequest {

    /**
     * Has the server verify a consumed Google purchase. A verified order leaves the order cache and counts as a
     * purchase event.
     *
     * @param orderInfo the cached order of the purchase; null when none was kept, then the server has only the
     *                  purchase data
     */
    public static void payVerify(final Context context, String orderData, String dataSignature, final GoogleOrderInfo orderInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("inapp_purchase_data", orderData);
        params.put("inapp_data_signature", dataSignature);
        if (orderInfo != null) {
            params.put("orderid", orderInfo.getOrderId());
        }
        CommonApiRequest.getDefault().payCallback(context, params, "google", new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                if (orderInfo != null) {
                    GoogleOrderManager.getInstance().removeByOrderId(context, orderInfo.getOrderId());
                    SdkManager.getInstance().onPurchase(orderInfo.getProductId(), orderInfo.getOrderId(), orderInfo.getAmount());
                }
                Logger.i("Google 支付验证成功");
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(context, message);
                Logger.i("Google 支付验证失败：%s", message);
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
                Logger.i("Google 支付验证错误：%s", message);
            }
        });
    }
}
