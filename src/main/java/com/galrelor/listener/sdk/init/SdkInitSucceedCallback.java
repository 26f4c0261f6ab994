/*
 * Base for init callbacks that handle only success. onSuccess stays abstract, and failures go to
 * the wrapped callback.
 */
package com.galrelor.listener.sdk.init;

/**
 * 只处理成功：失败原样转给被包装的回调
 */
public abstract class SdkInitSucceedCallback implements SdkInitCallback {

    private final SdkInitCallback mCallback;

    public SdkInitSucceedCallback(SdkInitCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onFailure(String msg) {
        // A null wrapped callback drops the failure silently.
        if (mCallback != null) {
            mCallback.onFailure(msg);
        }
    }
}
