/*
 * Turns BaseSdk's abstract calls into a template: init, login, both certification forms, share,
 * pay and exit each store their callback in the shared SdkCallbacks, then call a protected onX
 * hook that subclasses override. Hooks report results through mSdkCallbacks instead of holding the
 * callbacks themselves. Storing the callback first matters because a hook may report at once, as
 * the default onInit does. These entry points are final, so that order cannot be skipped.
 * Lifecycle methods default to no-ops.
 */
package com.galrelor.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.listener.CertificationCallback;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.SdkCallbacks;
import com.galrelor.utils.StringUtil;

/**
 * 渠道 SDK 基类
 */
public abstract class ChannelSdk extends BaseSdk {

    /**
     * Every entry point and hook shares this object, and getSdkCallbacks exposes the same object
     * to other code.
     */
    protected SdkCallbacks mSdkCallbacks = new SdkCallbacks();


    public SdkCallbacks getSdkCallbacks() {
        return mSdkCallbacks;
    }


    @Override
    public final void init(Context context, SdkInitCallback callback) {
        mSdkCallbacks.setInitCallback(callback);
        onInit(context);
    }

    @Override
    public final void login(Context context, SdkLoginCallback callback) {
        mSdkCallbacks.setLoginCallback(callback);
        onLogin(context);
    }

    /**
     * Reports logout as supported, although logout below does nothing by default.
     */
    @Override
    public boolean isSupportLogoutUser() {
        return true;
    }

    @Override
    public final void certification(Context context, boolean forceRealName, CertificationCallback callback) {
        mSdkCallbacks.setCertificationCallback(callback);
        onCertification(context, forceRealName);
    }

    /**
     * This form skips forceRealName and calls the one-argument onCertification directly.
     */
    public final void certification(Context context, CertificationCallback callback) {
        mSdkCallbacks.setCertificationCallback(callback);
        onCertification(context);
    }

    /**
     * This is final here, so BaseSdk's default, which fails the callback directly, is replaced by
     * the onShare path.
     */
    @Override
    public final void share(Context context, ShareInfo info, SdkShareCallback callback) {
        mSdkCallbacks.setShareCallback(callback);
        onShare(context, info);
    }

    @Override
    public final void pay(Context context, SdkPayParams params, SdkPayCallback callback) {
        mSdkCallbacks.setPayCallback(callback);
        onPay(context, params);
    }

    @Override
    public final void exit(Context context, SdkExitCallback callback) {
        mSdkCallbacks.setExitCallback(callback);
        onExit(context);
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void logout(Activity activity) {

    }

    /**
     * The default init reports success at once, so a subclass with nothing to set up can leave it
     * as is.
     */
    protected void onInit(Context context) {
        mSdkCallbacks.initSuccess();
    }

    /**
     * The default login reports nothing. An override must report through mSdkCallbacks, or the
     * stored login callback gets no result from this code.
     */
    protected void onLogin(Context context) {
    }

    /**
     * The default certification reports success at once, passing false.
     */
    protected void onCertification(Context context) {
        mSdkCallbacks.certificationSuccess(false);
    }

    /**
     * @param context    上下文
     * @param forceRealName 是否强制实名，默认实现忽略
     */
    protected void onCertification(Context context, boolean forceRealName) {
        // forceRealName is ignored here, so overriding the one-argument form covers both
        // certification entry points.
        onCertification(context);
    }

    /**
     * Sharing fails by default, with a message looked up through the given context.
     */
    protected void onShare(Context context, ShareInfo info) {
        mSdkCallbacks.shareFailure(StringUtil.getString(context, "ej_msg_not_support_share"));
    }

    /**
     * Like onLogin, the default pay reports nothing to the stored callback.
     */
    protected void onPay(Context context, SdkPayParams params) {
    }

    /**
     * The default exit reports success at once, passing false.
     */
    protected void onExit(Context context) {
        mSdkCallbacks.exitSuccess(false);
    }

}
