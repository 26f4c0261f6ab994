/*
 * onSuccess carries no data; failure gives a message, and cancel gives nothing.
 */
package com.galrelor.listener.sdk.share;

/**
 * 平台SDK分享回调
 */
public interface SdkShareCallback {

    void onSuccess();

    void onFailure(String msg);

    void onCancel();
}
