package com.galrelor.listener;

/**
 * 实名认证回调
 */
public interface CertificationCallback {

    /**
     * 获取实名状态
     * @param isCertificated true:已实名  false:未实名
     */
    void onSucceeded(boolean isCertificated);

    /**
     * 实名状态获取失败
     */
    void onFailed(String error);

    /**
     * 实名验证被玩家取消
     */
    void onCanceled();
}
