/*
 * Passes the SDK lifecycle, tracking and account calls to a channel-specific ChannelSdk loaded by
 * reflection, and adds server round trips around init, login and payment. The server can send init
 * and payment to OfficialSdk instead: init switches FusionSdk's real SDK when the response asks
 * for it, and pay hands a single order to OfficialSdk when the order says to pay directly. Login
 * strings from the channel are verified with the server and kept in mChannelLoginResult, which pay
 * sends with each order, so login is expected before pay. The instance is a lazy singleton whose
 * constructor loads the channel class once.
 */
package com.galrelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galrelor.config.AppConfig;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.CertificationCallback;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.login.SdkLoginSucceedCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.PlaceOrderInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.platform.Platform;
import com.galrelor.sdk.base.BaseSdk;
import com.galrelor.sdk.base.ChannelSdk;
import com.galrelor.utils.ClazzUtil;
import com.galrelor.utils.WrapStringUtil;

import java.util.Objects;

public class ChannelSdkProxy extends BaseSdk {
    /**
     * Stays null when no class name is configured or loading fails; isExistsPrincipal reports
     * which.
     */
    private ChannelSdk mChannelSdk;
    /**
     * Raw channel login string from the last login that returned a String; null before that, and
     * sent to the server when placing orders.
     */
    private String mChannelLoginResult;

    /**
     * First looks for a nested Holder class with a static INSTANCE, the same singleton layout this
     * class uses, so the channel's single instance is reused; if that lookup fails or yields null,
     * it falls back to creating a new instance from the class name. An object of another type is
     * dropped.
     */
    private void loadChannelSdk() {
        String className = AppConfig.getChannelSdkClassName();
        if (TextUtils.isEmpty(className)) {
            Logger.d("Channel SDK class load failed: class name is empty/null");
            return;
        }

        Object instance = null;
        try {
            Class<?> clazz = Class.forName(className + "$Holder");
            instance = ClazzUtil.getStaticFieldObject(clazz, "INSTANCE");
            // Turns a missing INSTANCE into an exception so the catch tries the plain constructor.
            Objects.requireNonNull(instance);
        } catch (Exception ex) {
            try {
                instance = ClazzUtil.newInstance(className);
            } catch (Exception exception) {
                Logger.i("Channel SDK class load failed: class name is %s", className);
            }

        }

        // instanceof is false for null, so a failed load leaves mChannelSdk unset.
        if (instance instanceof ChannelSdk) {
            mChannelSdk = (ChannelSdk) instance;
        }
    }

    /*************************************************** 单例 ****************************************************/

    private static class Holder {
        private final static ChannelSdkProxy INSTANCE = new ChannelSdkProxy();
    }

    public static ChannelSdkProxy getInstance() {
        return ChannelSdkProxy.Holder.INSTANCE;
    }

    /**
     * Runs once, on the first getInstance call, because the Holder class is initialized lazily.
     */
    private ChannelSdkProxy() {
        loadChannelSdk();
    }

    @Override
    public void init(Context context, SdkInitCallback callback) {
        // The server's init response decides which SDK handles the rest of initialization; failure
        // and error both become callback.onFailure.
        CommonApiRequest.getDefault().fusionInit(context, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                InitInfo info = (InitInfo) result.getData();
                // "1" switches the fusion layer to the official SDK for later calls and
                // initializes that SDK instead of the channel SDK.
                if ("1".equals(info.getChangeSdk())) {
                    FusionSdk.getInstance().setRealSdk(OfficialSdk.getInstance());
                    OfficialSdk.getInstance().init(context, callback);
                } else {
                    // Otherwise the loaded channel SDK receives the original callback directly.
                    ChannelSdkProxy.this.mChannelSdk.init(context, callback);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });

    }

    @Override
    public void certification(Context context, boolean forceRealName, CertificationCallback callback) {
        mChannelSdk.certification(context, forceRealName, callback);
    }

    @Override
    public void exit(Context context, SdkExitCallback callback) {
        mChannelSdk.exit(context, callback);
    }

    @Override
    public void login(Context context, SdkLoginCallback callback) {
        // Channel results are sorted by type: a String needs server verification, a RequestResult
        // is already final and is passed through, and anything else is reported as a parameter
        // error.
        mChannelSdk.login(context, new SdkLoginSucceedCallback(callback) {
            @Override
            public void onSuccess(Object loginResult) {
                if (loginResult instanceof String) {
                    // Kept for pay, which sends it with the order request.
                    mChannelLoginResult = (String) loginResult;
                    loginVerify(context, mChannelLoginResult, callback);
                } else if (loginResult instanceof RequestResult) {
                    if (callback != null) {
                        callback.onSuccess(loginResult);
                    }
                } else {
                    if (callback != null) {
                        // The message includes the unexpected value, for example "loginResult is
                        // null" when the channel passes null.
                        callback.onFailure(WrapStringUtil.getString("ej_msg_request_params_error", String.format("loginResult is %s", loginResult)));
                    }
                }
            }
        });
    }

    /**
     * Exchanges the channel login string for a server LoginInfo; on success it fires registration
     * tracking only for new accounts, then login tracking, then the caller's success, in that
     * order.
     */
    private void loginVerify(Context context, String loginResult, SdkLoginCallback callback) {
        CommonApiRequest.getDefault().fusionLoginVerify(context, loginResult, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo loginInfo = (LoginInfo) result.getData();
                // Only ChannelSdk implementations that also implement Platform supply a name for
                // tracking; others are tagged "unknown".
                String platform = mChannelSdk instanceof Platform ? ((Platform) mChannelSdk).getPlatformName() : "unknown";
                if (loginInfo.isRegister()) {
                    onCompleteRegistration(platform);
                }
                onUserLogin(platform);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * Plain delegation from here on: each method passes its arguments to the channel SDK
     * unchanged.
     */
    @Override
    public void logout(Activity activity) {
        mChannelSdk.logout(activity);
    }

    /**
     * True only when loadChannelSdk found a ChannelSdk instance.
     */
    public boolean isExistsPrincipal() {
        return mChannelSdk != null;
    }

    @Override
    public boolean isShowFloatWindow() {
        return mChannelSdk.isShowFloatWindow();
    }

    @Override
    public boolean isSupportLogoutUser() {
        return mChannelSdk.isSupportLogoutUser();
    }

    @Override
    public void onAchieveLevel(String level) {
        mChannelSdk.onAchieveLevel(level);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mChannelSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onCompleteRegistration(String method) {
        mChannelSdk.onCompleteRegistration(method);
    }

    @Override
    public void onCompleteTutorial(String tutorialId, String tutorialName, boolean success) {
        mChannelSdk.onCompleteTutorial(tutorialId, tutorialName, success);
    }

    @Override
    public void onCreate(Activity activity) {
        mChannelSdk.onCreate(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        mChannelSdk.onDestroy(activity);
    }

    @Override
    public void onInitiateCheckout(String itemId, String amount) {
        mChannelSdk.onInitiateCheckout(itemId, amount);
    }

    @Override
    public void onLogEvent(String event, Bundle params) {
        mChannelSdk.onLogEvent(event, params);
    }

    @Override
    public void onNewIntent(Intent intent) {
        mChannelSdk.onNewIntent(intent);
    }

    @Override
    public void onPause(Activity activity) {
        mChannelSdk.onPause(activity);
    }

    @Override
    public void onPurchase(String itemId, String orderId, String price) {
        mChannelSdk.onPurchase(itemId, orderId, price);
    }

    @Override
    public void onRestart(Activity activity) {
        mChannelSdk.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        mChannelSdk.onResume(activity);
    }

    @Override
    public void onRoleUp(String roleName, String roleLevel) {
        mChannelSdk.onRoleUp(roleName, roleLevel);
    }

    @Override
    public void onStart(Activity activity) {
        mChannelSdk.onStart(activity);
    }

    @Override
    public void onStartLevel(String level) {
        mChannelSdk.onStartLevel(level);
    }

    @Override
    public void onStartTutorial(String tutorialId, String tutorialName) {
        mChannelSdk.onStartTutorial(tutorialId, tutorialName);
    }

    @Override
    public void onStop(Activity activity) {
        mChannelSdk.onStop(activity);
    }

    @Override
    public void onUnlockAchievement(String achievementId, String description) {
        mChannelSdk.onUnlockAchievement(achievementId, description);
    }

    @Override
    public void onUserLogin(String platform) {
        mChannelSdk.onUserLogin(platform);
    }

    @Override
    public void pay(Context context, SdkPayParams params, SdkPayCallback callback) {
        // The order request carries mChannelLoginResult, so it reflects the latest channel login.
        CommonApiRequest.getDefault().fusionPlaceOrder(context, params, mChannelLoginResult, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                PlaceOrderInfo placeOrderInfo = (PlaceOrderInfo) result.getData();
                // "1" means the order is paid through the official SDK with the unchanged params;
                // no order info is appended.
                if ("1".equals(placeOrderInfo.getPaySelf())) {
                    OfficialSdk.getInstance().pay(context, params, callback);
                } else {
                    // When a product id was given, the server must return both a product name and
                    // an amount, otherwise payment stops with a product-not-exist failure; orders
                    // without a product id skip this check.
                    if (!TextUtils.isEmpty(params.getProductId())) {
                        if (TextUtils.isEmpty(placeOrderInfo.getProductName()) || TextUtils.isEmpty(placeOrderInfo.getAmount())) {
                            if (callback != null) {
                                callback.onFailure(WrapStringUtil.getString("ej_msg_pay_product_not_exist"));
                            }
                            return;
                        }
                    }

                    // Merges the server order data into params before the channel SDK sees them.
                    params.append(placeOrderInfo);
                    mChannelSdk.pay(context, params, callback);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, SdkShareCallback callback) {
        mChannelSdk.share(context, shareInfo, callback);
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
        mChannelSdk.uploadRoleInfo(context, roleInfo);
    }
}
