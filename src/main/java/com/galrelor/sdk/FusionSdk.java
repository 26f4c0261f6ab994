/*
 * Picks one platform implementation as the delegate and exposes it as a single SDK, forwarding
 * most calls to it unchanged. Init, login, share and pay are routed through a rule-based
 * SdkCallFilter that is handed the delegate on each call. A successful init sets the AppConfig
 * initialized flag, which logout and uploadRoleInfo check before doing anything. A login success
 * is held back until a real-name check decides whether to report success or failure, and that
 * check also starts or stops the play timer. Exit falls back to a built-in confirmation dialog
 * when the delegate shows no exit UI of its own.
 */
package com.galrelor.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galrelor.Handler.Run;
import com.galrelor.common.App;
import com.galrelor.common.DeviceDetails;
import com.galrelor.config.AppConfig;
import com.galrelor.core.FloatWindowManager;
import com.galrelor.core.PlayTimerManager;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.CertificationCallback;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.exit.SdkExitSucceedCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.init.SdkInitSucceedCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.login.SdkLoginSucceedCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.base.BaseSdk;
import com.galrelor.sdk.call.SdkCallFilter;
import com.galrelor.sdk.call.rule.InitFilterRule;
import com.galrelor.sdk.call.rule.LoginFilterRule;
import com.galrelor.sdk.call.rule.PayFilterRule;
import com.galrelor.sdk.call.rule.ShareFilterRule;
import com.galrelor.utils.PermissionHelper;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.WindowUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;

/**
 * 聚合SDK（兼容官方平台与渠道平台）
 *
 * @see #getInstance
 */
public class FusionSdk extends BaseSdk {

    /**
     * Delegate for every forwarded call, read at call time, so a replacement through setRealSdk
     * affects all later calls but not ones already in progress.
     */
    private BaseSdk mRealSdk;
    /**
     * Holds one rule class per operation name; the four names registered below match the four
     * filter methods this class calls.
     */
    private SdkCallFilter mCallFilter;

    private FusionSdk() {
        // The channel proxy takes precedence whenever it reports a principal, otherwise the
        // official SDK is used; since the holder builds one instance, this choice is made once per
        // process unless setRealSdk overrides it.
        if (ChannelSdkProxy.getInstance().isExistsPrincipal()) {
            mRealSdk = ChannelSdkProxy.getInstance();
        } else {
            mRealSdk = OfficialSdk.getInstance();
        }

        // The filter does not keep the delegate; each of its methods receives mRealSdk as an
        // argument, so it always sees the current delegate.
        mCallFilter = new SdkCallFilter.Builder()
                .filterRule("init", InitFilterRule.class)
                .filterRule("login", LoginFilterRule.class)
                .filterRule("share", ShareFilterRule.class)
                .filterRule("pay", PayFilterRule.class)
                .build();
    }

    /**
     * Runs from the permission result callback whatever was granted, so init goes ahead even when
     * permissions are denied. Only success is handled here; other outcomes are left to
     * SdkInitSucceedCallback, which wraps the same caller callback.
     */
    private void doInit(Context context, SdkInitCallback callback) {
        // Initialize device information as soon as possible.
        DeviceDetails.init(context);

        mCallFilter.init(context, mRealSdk, new SdkInitSucceedCallback(callback) {

            @Override
            public void onSuccess() {
                // The flag is set before the caller is notified, so calls made from inside
                // callback.onSuccess, such as logout or uploadRoleInfo, already pass their
                // initialized checks.
                AppConfig.setInitialized(true);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        // Until init has succeeded, logout is silently ignored and neither the timer nor the
        // delegate is touched.
        if (!AppConfig.isInitialized()) return;
        // 登出是，关闭游戏时长统计，登录成功后开启游戏时长统计
        PlayTimerManager.getInstance().stop();
        mRealSdk.logout(activity);
    }

    /**
     * Logs out with the current activity.
     */
    public void logout() {
        // Uses whatever activity App reports as current at the time of the call.
        logout(App.getCurActivity());
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
        // Before init succeeds, role info is neither uploaded, logged as an event, nor forwarded.
        if (!AppConfig.isInitialized()) return;
        logRoleUpEvent(roleInfo);

        // The response is only logged: error, failure and success all end in a log line, and none
        // of them affects the delegate call below.
        CommonApiRequest.getDefault().uploadRoleInfo(context, roleInfo, new HttpRequestListenerHelper() {

            @Override
            public void onError(String tips) {
                Logger.i("上传角色信息：%s", tips);
            }

            @Override
            public void onFailure(String tips) {
                Logger.i("上传角色信息：%s", tips);
            }

            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                Logger.i("上传角色信息：%s", result.getMsg());
            }
        });

        // Runs right after the request is issued, without waiting for its response, so the
        // delegate gets the role info even if the upload later fails.
        mRealSdk.uploadRoleInfo(context, roleInfo);
    }

    /**
     * 记录游戏角色升级事件
     * <p>
     * 仅记录角色升级事件，其它不用记录
     */
    private void logRoleUpEvent(RoleInfo roleInfo) {
        // A null role is ignored; comparing against the constant first means a null sceneId just
        // records no event.
        if (roleInfo == null) return;

        if ("levelUp".equals(roleInfo.sceneId)) {
            onRoleUp(roleInfo.roleName, roleInfo.roleLevel);
        }
    }

    /**
     * 判断是否需要实名认证<br>
     * 判断通过后则直接打开游戏时长
     */
    private void checkRealNameInfo(Context context, LoginInfo loginInfo, CheckRealNameInfoCallback callback) {
        // Any one of the four conditions skips verification. For example, a visitor whose
        // isRealName is false still skips it, and so does any user whose valid field is empty.
        if (AppConfig.isOverseas() || loginInfo.isRealName() || TextUtils.isEmpty(loginInfo.getValid()) || loginInfo.isVisitor()) {
            // 不需要实名认证或是游客身份，打开游戏时长
            PlayTimerManager.getInstance().enable(loginInfo.isLogTime());
            // Reported synchronously, so on this path the login callback fires before
            // checkRealNameInfo returns.
            callback.onSuccess();
            return;
        }

        // 需要实名认证
        doCertification(context, loginInfo.isForceRealName(), callback);
    }

    /**
     * Turns the three certification outcomes into the two-way result; on success the timer is
     * enabled with the logTime that certification returns, not with the value from LoginInfo.
     */
    private void doCertification(Context context, boolean forceRealName, final CheckRealNameInfoCallback callback) {
        certification(context, forceRealName, new CertificationCallback() {
            @Override
            public void onSucceeded(boolean logTime) {
                PlayTimerManager.getInstance().enable(logTime);
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onCanceled() {
                // Cancelling is reported as a failure with a localized message, so the login code
                // handles cancel exactly like a failed check.
                callback.onFailure(WrapStringUtil.getString("ej_certification_failed"));
            }

            @Override
            public void onFailed(String tips) {
                callback.onFailure(tips);
            }
        });
    }

    /**
     * 渠道或者官方SDK默认的退出提示窗口
     */
    private void defaultExit(Context context, SdkExitCallback callback) {
        // Width comes from the dp_300 dimension resource. The positive button reports
        // onSuccess(false), telling the caller that no channel UI was shown, and the negative
        // button reports onCancel.
        new CommonDialog.Builder(context)
                .setWidth(context.getResources()
                        .getDimensionPixelOffset(ResIdUtil.getDimenId(context, "dp_300")))
                .setMessage(WrapStringUtil.getString("ej_exit_dialog_msg"))
                .setPositiveButton(WrapStringUtil.getString("ej_exit_dialog_positive"),
                        view -> {
                            if (callback != null) {
                                callback.onSuccess(false);
                            }
                        })
                .setNegativeButton(WrapStringUtil.getString("ej_exit_dialog_negative"),
                        view -> {
                            if (callback != null) {
                                callback.onCancel();
                            }
                        })
                .build()
                .show();
    }

    @Override
    public void onCreate(Activity activity) {
        // The immersive window setup is applied before the delegate's onCreate runs.
        WindowUtil.immersionNavigationAndStatus(activity.getWindow());
        mRealSdk.onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        // Showing the float window goes through Run.onUiAsync instead of running inline, while the
        // delegate is called directly.
        Run.onUiAsync(() -> FloatWindowManager.getInstance().show(activity));
        mRealSdk.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Run.onUiAsync(() -> FloatWindowManager.getInstance().hide());
        mRealSdk.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // The float window is destroyed only when no current activity remains, so finishing one
        // activity while another is current keeps it alive.
        if (App.getCurActivity() == null) {
            Run.onUiAsync(() -> {
                FloatWindowManager.getInstance().destroy();
            });
        }

        mRealSdk.onDestroy(activity);
    }

    /**
     * 由于登录成功的回调请从渠道返回，为此将登录做一次封装，确保登录成功后情况
     * <p>
     * 注意：任何返回LoginInfo的操作都需要对SdkLoginCallback做二次封装，例如：账号切换等操作
     * </p>
     */
    @Override
    public void login(Context context, SdkLoginCallback callback) {
        mCallFilter.login(context, mRealSdk, new SdkLoginSucceedCallback(callback) {
            @Override
            public void onSuccess(Object object) {
                // The context is cast to Activity, so login needs an Activity context or this
                // throws ClassCastException. The float window is shown before the real-name check
                // finishes.
                FloatWindowManager.getInstance().show((Activity) context);

                // Unchecked cast: the filter's success object must be a RequestResult carrying
                // LoginInfo, and that same object is passed on to the caller unchanged.
                LoginInfo loginInfo = ((RequestResult<LoginInfo>) object).getData();
                checkRealNameInfo(context, loginInfo, new CheckRealNameInfoCallback() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) callback.onSuccess(object);
                    }

                    @Override
                    public void onFailure(String tips) {
                        // Only a forced check can fail the login: then the timer stops and the
                        // failure reaches the caller. Otherwise the timer is enabled with
                        // loginInfo.isLogTime() and the login still reports success, so cancelling
                        // an optional check, for example, ends in a normal login.
                        if (loginInfo.isForceRealName()) {
                            PlayTimerManager.getInstance().stop();
                            if (callback != null) callback.onFailure(tips);
                        } else {
                            PlayTimerManager.getInstance().enable(loginInfo.isLogTime());
                            if (callback != null) callback.onSuccess(object);
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean isShowFloatWindow() {
        return mRealSdk.isShowFloatWindow();
    }

    @Override
    public boolean isSupportLogoutUser() {
        return mRealSdk.isSupportLogoutUser();
    }

    /**
     * Switching account logs the user out first, so it is supported where logout is.
     */
    public boolean isSupportSwitchAccount() {
        return isSupportLogoutUser();
    }

    /**
     * @see BaseSdk#exit(Context, SdkExitCallback)
     */
    @Override
    public void exit(Context context, SdkExitCallback callback) {
        // The wrapper decides whether the built-in dialog is needed from the flag the delegate
        // reports.
        mRealSdk.exit(context, new SdkExitSucceedCallback(callback) {
            @Override
            public void onSuccess(boolean haveChannelUI) {
                // True means the delegate already asked the user, so success is passed straight
                // on; false shows defaultExit, which reports onSuccess(false) or onCancel later.
                if (haveChannelUI) {
                    if (null != callback) {
                        callback.onSuccess(true);
                    }
                } else {
                    defaultExit(context, callback);
                }
            }
        });
    }

    @Override
    public void certification(Context context, boolean forceRealName, CertificationCallback callback) {
        mRealSdk.certification(context, forceRealName, callback);
    }

    @Override
    public void init(Context context, SdkInitCallback callback) {
        // Init always starts with the permission request; doInit runs from its result lambda,
        // which ignores permissions and grantResults.
        PermissionHelper.requestPermissions(context, AppConfig.getRequestPermissions(),
                (permissions, grantResults) -> doInit(context, callback));
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, SdkShareCallback callback) {
        // Unlike login and init, the share callback is passed to the filter unwrapped.
        mCallFilter.share(context, mRealSdk, shareInfo, callback);
    }

    @Override
    public void onAchieveLevel(String level) {
        mRealSdk.onAchieveLevel(level);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mRealSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onCompleteRegistration(String type) {
        mRealSdk.onCompleteRegistration(type);
    }

    @Override
    public void onCompleteTutorial(String tutorialId, String tutorialName, boolean success) {
        mRealSdk.onCompleteTutorial(tutorialId, tutorialName, success);
    }

    @Override
    public void onInitiateCheckout(String itemId, String amount) {
        mRealSdk.onInitiateCheckout(itemId, amount);
    }

    @Override
    public void onLogEvent(String eventName, Bundle params) {
        mRealSdk.onLogEvent(eventName, params);
    }

    @Override
    public void onNewIntent(Intent intent) {
        mRealSdk.onNewIntent(intent);
    }

    @Override
    public void onPurchase(String itemId, String orderId, String price) {
        mRealSdk.onPurchase(itemId, orderId, price);
    }

    @Override
    public void onRestart(Activity activity) {
        mRealSdk.onRestart(activity);
    }

    @Override
    public void onRoleUp(String roleName, String roleLevel) {
        mRealSdk.onRoleUp(roleName, roleLevel);
    }

    @Override
    public void onStart(Activity activity) {
        mRealSdk.onStart(activity);
    }

    @Override
    public void onStartLevel(String level) {
        mRealSdk.onStartLevel(level);
    }

    @Override
    public void onStartTutorial(String tutorialId, String tutorialName) {
        mRealSdk.onStartTutorial(tutorialId, tutorialName);
    }

    @Override
    public void onStop(Activity activity) {
        mRealSdk.onStop(activity);
    }

    @Override
    public void onUnlockAchievement(String achievementId, String description) {
        mRealSdk.onUnlockAchievement(achievementId, description);
    }

    @Override
    public void onUserLogin(String method) {
        mRealSdk.onUserLogin(method);
    }

    @Override
    public void pay(Context context, SdkPayParams sdkPayParams, SdkPayCallback callback) {
        // The paying flag is set before the filter runs and is not cleared anywhere in this class.
        AppConfig.paying = true;
        mCallFilter.pay(context, mRealSdk, sdkPayParams, callback);
    }

    /**
     * Swaps the delegate without re-running init or rebuilding the filter, so the new delegate is
     * used from the next call on.
     */
    public void setRealSdk(BaseSdk realSdk) {
        mRealSdk = realSdk;
    }

    public static FusionSdk getInstance() {
        // Holder idiom: the instance and its delegate choice are created on first use through JVM
        // class initialization.
        return Holder.INSTANCE;
    }

    private static class Holder {
        @SuppressLint("StaticFieldLeak")
        private static final FusionSdk INSTANCE;

        static {
            INSTANCE = new FusionSdk();
        }
    }

    /**
     * Internal result of the real-name step, used only by checkRealNameInfo, doCertification and
     * login.
     */
    private interface CheckRealNameInfoCallback {
        void onSuccess();

        void onFailure(String tips);
    }
}
