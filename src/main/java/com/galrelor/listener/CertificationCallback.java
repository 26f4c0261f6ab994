package com.galrelor.listener;

/**
 * 实名认证回调
 */
public interface CertificationCallback {

    /**
     * 获取实名状态
     * @param logTime true:开启游戏时长统计  false:不开启
     */
    void onSucceeded(boolean logTime);

    /**
     * 实名状态获取失败
     */
    void onFailed(String error);

    /**
     * 实名验证被玩家取消
     */
    void onCanceled();
}
