/*
 * Base for exit callbacks that handle only success. onSuccess stays abstract, while failure and
 * cancel are passed on to the wrapped callback.
 */
package com.galrelor.listener.sdk.exit;

/**
 * 只处理成功：失败与取消原样转给被包装的回调
 */
public abstract class SdkExitSucceedCallback implements SdkExitCallback {

    private final SdkExitCallback mCallback;

    public SdkExitSucceedCallback(SdkExitCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onFailure(String msg) {
        // A null wrapped callback makes failure and cancel silent.
        if (mCallback != null) {
            mCallback.onFailure(msg);
        }
    }

    @Override
    public void onCancel() {
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }
}
