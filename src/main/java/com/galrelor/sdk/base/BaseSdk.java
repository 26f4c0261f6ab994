package com.galrelor.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrelor.listener.CertificationCallback;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.analytics.UserEvent;
import com.galrelor.utils.WrapStringUtil;

/**
 * SDK 自定义项基类
 */

public abstract class BaseSdk implements UserEvent {

    /**
     * 页面创建的时候会回调此方法
     */
    public abstract void onCreate(Activity activity);


    /**
     * 初始化 SDK
     *
     * @param context  上下文
     * @param callback 回调监听
     */
    public abstract void init(Context context, SdkInitCallback callback);

    /**
     * 登陆
     *
     * @param context  上下文
     * @param callback 回调监听
     */
    public abstract void login(Context context, SdkLoginCallback callback);

    /**
     * 第三方渠道是否支持退出登录账户功能
     */
    public abstract boolean isSupportLogoutUser();

    /**
     * 登出
     *
     * @param activity 界面
     */
    public abstract void logout(Activity activity);

    /**
     * 实名认证
     *
     * @param context  上下文
     * @param forceRealName 是否强制实名
     * @param callback 回调监听
     */
    public abstract void certification(Context context, boolean forceRealName, CertificationCallback callback);

    /**
     * 分享
     *
     * @param context  上下文
     * @param info     分享内容
     * @param callback 回调监听
     */
    public void share(Context context, ShareInfo info, SdkShareCallback callback) {
        // By default, sharing reports failure with the not-supported message. With a null
        // callback, the call does nothing.
        if (callback != null) {
            callback.onFailure(WrapStringUtil.getString("ej_msg_not_support_share"));
        }
    }

    public abstract void pay(Context context, SdkPayParams params, SdkPayCallback callback);

    /**
     * 退出
     *
     * @param context  上下文
     * @param callback 回调监听
     */
    public abstract void exit(Context context, SdkExitCallback callback);

    /**
     * 角色数据上传
     *
     * @param context  上下文
     * @param roleInfo 角色数据对象
     */
    public abstract void uploadRoleInfo(Context context, RoleInfo roleInfo);


    /*******************************************************************************
     *                                   一 一 结 分 割 线 一 一                     *
     ******************************************************************************/

    /**
     * 页面开始的时候会回调此方法
     */
    public abstract void onStart(Activity activity);

    /**
     * 页面显示的时候会回调此方法
     */
    public abstract void onResume(Activity activity);

    /**
     * 页面暂停的时候会回调此方法
     */
    public abstract void onPause(Activity activity);

    /**
     * 页面关闭的时候会回调此方法
     */
    public abstract void onStop(Activity activity);

    /**
     * 页面重新开始的时候会回调此方法
     */
    public abstract void onRestart(Activity activity);

    /**
     * 页面销毁的时候会回调此方法
     */
    public abstract void onDestroy(Activity activity);

    /**
     * 接收启动本应用的系统Intent
     */
    public abstract void onNewIntent(Intent intent);

    /**
     * 接收startActivityForResult方法回调的Results
     *
     * @param activity    当前活动对象
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        回调数据
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 是否显示默认的浮标。
     */
    public boolean isShowFloatWindow() {
        // The float window is hidden unless a subclass overrides this to return true.
        return false;
    }

    /*******************************************************************************
     *                                   一 一 结 分 割 线 一 一                     *
     ******************************************************************************/

    @Override
    public void onLogEvent(String eventName, Bundle params) {

    }

    /**
     * Like onLogEvent above, every UserEvent hook below is empty. A subclass overrides only the
     * events it reports, and the rest are dropped silently.
     */
    @Override
    public void onInitiateCheckout(String itemId, String amount) {

    }

    @Override
    public void onPurchase(String itemId, String orderId, String price) {

    }

    @Override
    public void onRoleUp(String roleName, String roleLevel) {

    }

    /**
     * UnlockAchievementCallFilter passes achievement_id and description as these two arguments, in
     * that order.
     */
    @Override
    public void onUnlockAchievement(String achievementId, String description) {

    }

    /**
     * CompleteTutorialCallFilter passes false for isSuccess when success is missing or not a
     * boolean.
     */
    @Override
    public void onCompleteTutorial(String tutorialId, String guideContent, boolean isSuccess) {

    }

    @Override
    public void onAchieveLevel(String gameLevel) {

    }

    /**
     * StartTutorialCallFilter passes tutorial_id and description as these two arguments, in that
     * order.
     */
    @Override
    public void onStartTutorial(String tutorialId, String guideContent) {

    }

    @Override
    public void onStartLevel(String gameLevel) {

    }

    @Override
    public void onCompleteRegistration(String registrationMethod) {

    }

    @Override
    public void onUserLogin(String method) {

    }
}
