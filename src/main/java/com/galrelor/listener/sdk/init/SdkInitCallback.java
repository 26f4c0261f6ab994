/*
 * Has onSuccess and onFailure but no cancel case, unlike login, pay and share.
 */
package com.galrelor.listener.sdk.init;

/**
 * 平台SDK初始化回调
 */
public interface SdkInitCallback {

    void onSuccess();

    void onFailure(String msg);
}
