package com.galrelor.sdk.analytics;

import android.os.Bundle;

/**
 * There is one method per event in Event, plus registration, login, purchase, role-up and checkout
 * events. onLogEvent covers any other name with a raw Bundle. All values, including price and
 * level, are passed as strings.
 */
public interface UserEvent {
    /**
     * 底层埋点
     *
     * @param eventName
     * @param bundle
     */
    void onLogEvent(String eventName, Bundle bundle);

    /**
     * 关卡开始
     *
     * @param level 关卡标识
     */
    void onStartLevel(String level);

    /**
     * 关卡完成
     *
     * @param level 关卡标识
     */
    void onAchieveLevel(String level);

    /**
     * 引导开始
     *
     * @param tutorialId 新手引导ID
     * @param name       新手引导名称
     */
    void onStartTutorial(String tutorialId, String name);

    /**
     * 引导完成
     *
     * @param tutorialId 新手引导ID
     * @param name       新手引导名称
     * @param success    新手引导是否成功
     */
    void onCompleteTutorial(String tutorialId, String name, boolean success);

    /**
     * 成就达成
     *
     * @param achievementId 成就标识
     * @param desc          成就标识描述
     */
    void onUnlockAchievement(String achievementId, String desc);

    /**
     * 注册
     * @param method
     */
    void onCompleteRegistration(String method);

    /**
     * 登录
     * @param method
     */
    void onUserLogin(String method);

    /**
     * 购买
     * @param itemId
     * @param orderId
     * @param price
     */
    void onPurchase(String itemId, String orderId, String price);

    /**
     * 角色升级
     *
     * @param role  角色标识
     * @param level 角色等级
     */
    void onRoleUp(String role, String level);

    /**
     * 开始结账
     *
     * @param itemId
     * @param amount
     */
    void onInitiateCheckout(String itemId, String amount);
}
