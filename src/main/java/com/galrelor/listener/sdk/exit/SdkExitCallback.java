package com.galrelor.listener.sdk.exit;

/**
 * 平台SDK退出回调
 */
public interface SdkExitCallback {

    /**
     * @param showExit true: 渠道已显示自己的退出界面
     */
    void onSuccess(boolean showExit);

    void onFailure(String msg);

    void onCancel();
}
