/*
 * onSuccess carries no data; failure gives a message, and cancel gives nothing.
 */
package com.galrelor.listener.sdk.pay;

/**
 * 平台SDK支付回调
 */
public interface SdkPayCallback {

    void onSuccess();

    void onFailure(String msg);

    void onCancel();
}
