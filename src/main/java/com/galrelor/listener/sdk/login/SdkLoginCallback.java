/*
 * onSuccess takes Object, so receivers must check or cast the result's type.
 */
package com.galrelor.listener.sdk.login;

/**
 * 平台SDK登录回调，成功时带登录结果（RequestResult，或渠道待校验的 token 字符串）
 */
public interface SdkLoginCallback {

    void onSuccess(Object object);

    void onFailure(String msg);

    void onCancel();
}
