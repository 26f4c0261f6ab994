/*
 * Official-platform implementation of the PlatformSdk hooks, reporting each result through the
 * inherited mSdkCallbacks. onInit loads stored accounts, requests the server config and registers
 * this platform with PlatformManager. onLogin tries AutoLoginHandler first and falls back to the
 * login activity; autoLogin reuses the last stored account's credentials. onPay records the game's
 * order id so that queryOrderStatus can later ask the server about that order and report
 * paySuccess or payFailure. One instance per process is created through the holder.
 */
package com.galrelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.EjShareActivity;
import com.galrelor.common.App;
import com.galrelor.core.AppUpdateManager;
import com.galrelor.core.Certification;
import com.galrelor.core.PayRequester;
import com.galrelor.core.PhotoUploader;
import com.galrelor.core.login.AutoLoginHandler;
import com.galrelor.fragment.EjBaseFragment;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.login.SdkLoginSucceedCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.OrderStatus;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.base.PlatformSdk;
import com.galrelor.widget.WebDrawerDialogManager;

public class OfficialSdk extends PlatformSdk {

    /**
     * Optional extra login UI, set through the init overload or setExtraView and read back by
     * getExtraView.
     */
    private ExtraView mExtraView;
    /**
     * Order id from the most recent onPay; it is null until onPay runs, and each payment
     * overwrites it, so queryOrderStatus always checks the latest order.
     */
    private String mCpBillNo;

    private OfficialSdk() {
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
        // Only logs the role info; calling toString means a null roleInfo throws
        // NullPointerException.
        Logger.d(roleInfo.toString());
    }

    public static OfficialSdk getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 初始化SDK的配置
     */
    private void initConfig(Context context) {
        // Success runs the update check and then reports initSuccess; error and failure both
        // report initFailure with the tip text.
        CommonApiRequest.getDefault().initConfig(context, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                // app版本更新检测
                AppUpdateManager.getInstance().checkUpdate(context);
                mSdkCallbacks.initSuccess();
            }

            @Override
            public void onError(String tips) {
                mSdkCallbacks.initFailure(tips);
            }

            @Override
            public void onFailure(String tips) {
                mSdkCallbacks.initFailure(tips);
            }
        });
    }

    public ExtraView getExtraView() {
        return mExtraView;
    }

    @Override
    public String getPlatformName() {
        // Fixed name and type 1 that identify this platform.
        return "official";
    }

    @Override
    public int getPlatformType() {
        return 1;
    }

    @Override
    public boolean isShowFloatWindow() {
        return true;
    }

    @Override
    public boolean isSupportAutoLogin() {
        return true;
    }

    @Override
    public boolean isSupportLogoutUser() {
        return true;
    }

    @Override
    protected void onCertification(Context context, boolean forceRealName) {
        // The certification result goes to the certification callback stored in mSdkCallbacks.
        Certification.start(context, forceRealName, mSdkCallbacks.getCertificationCallback());
    }

    @Override
    protected void onInit(Context context) {
        // Accounts are loaded before the config request, and autoLogin later reads the last
        // account from them. The platform is registered without waiting for the config response,
        // which alone reports the init result.
        AccountManager.getDefault().init(context);
        initConfig(context);
        // 此处添加当前平台
        PlatformManager.getInstance().addPlatform(this);
    }

    /**
     * The extra view is stored before init starts, so it is already available during init and on
     * the login screens.
     */
    public void init(Context context, ExtraView extraView, SdkInitCallback callback) {
        mExtraView = extraView;
        init(context, callback);
    }

    @Override
    protected void onLogin(Context context) {
        // When the auto-login handler returns false, it has not taken over, so login falls back to
        // the manual screen with the same callback.
        if (!AutoLoginHandler.getInstance().login(context, mSdkCallbacks.getLoginCallback())) {
            manuallyLogin(context, mSdkCallbacks.getLoginCallback()); // otherwise, manually login
        }
    }

    @Override
    public void manuallyLogin(Context context, SdkLoginCallback callback) {
        // Replaces the stored login callback with a wrapper that records this platform as the
        // login platform before passing success on; whatever callback was stored before is
        // dropped.
        getSdkCallbacks().setLoginCallback(new SdkLoginSucceedCallback(callback) {
            @Override
            public void onSuccess(Object object) {
                // 设置登陆平台，用于判定SDK使用的是哪个平台,以便于切换账号时隐藏或展示登陆界面
                PlatformManager.getInstance().setLoginPlatform(OfficialSdk.getInstance());
                if (callback != null) callback.onSuccess(object);
            }
        });

        // When already inside the login activity, it switches to that activity's own login entry
        // instead of starting a second one.
        if (context instanceof EjLoginActivity) {
            ((EjLoginActivity) context).entrySelfLogin();
        } else {
            EjLoginActivity.startAction(context);
        }
    }

    @Override
    protected void autoLogin(Context context, SdkLoginCallback callback) {
        // The callback is stored before the account check, so the "account == null" failure also
        // reaches it.
        getSdkCallbacks().setLoginCallback(callback);
        Account account = AccountManager.getDefault().getLastLoginAccount();
        if (account == null) {
            mSdkCallbacks.loginFailure("account == null");
            return;
        }

        final String userName = account.getUserName();
        final String password = account.getPassword();
        // The stored user name and password are sent again, and every outcome is reported through
        // mSdkCallbacks.
        CommonApiRequest.getDefault().accountLogin(context, userName, password,
                new HttpRequestListenerHelper() {
                    @Override
                    public void onError(String tips) {
                        mSdkCallbacks.loginFailure(tips);
                    }

                    @Override
                    public void onFailure(String tips) {
                        mSdkCallbacks.loginFailure(tips);
                    }

                    @Override
                    public <T> void onSuccess(RequestResult<T> result) {
                        mSdkCallbacks.loginSuccess(result);
                    }
                });
    }

    @Override
    public void logout(Activity activity) {
        // Base logout runs first; the server logout is then sent with a null listener, so its
        // result is never seen.
        super.logout(activity);
        CommonApiRequest.getDefault().logout(activity, null);
    }

    @Override
    protected void onPay(Context context, SdkPayParams orderInfo) {
        // The order id is saved before the payment starts, so a status query can find it even
        // while payment is still running.
        mCpBillNo = orderInfo.getCpOrderId();
        PayRequester.getInstance().startPay(context, orderInfo);
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // After base handling, any picked photo is uploaded and the web drawer is refreshed
        // through the callback given here.
        PhotoUploader.upload(activity, requestCode, data, WebDrawerDialogManager::refresh);
    }

    @Override
    protected void onShare(Context context, ShareInfo shareInfo) {
        EjShareActivity.startAction(context, shareInfo);
    }

    public void queryOrderStatus() {
        // Uses the application context rather than an activity. A platform status of "0" reports
        // paySuccess; any other value, for example "1", reports payFailure with the server
        // message.
        CommonApiRequest.getDefault().getOrderStatus(App.getContext(), mCpBillNo, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                OrderStatus data = (OrderStatus) result.getData();
                if (data.getPlatformStatus().equals("0")) {
                    getSdkCallbacks().paySuccess();
                } else {
                    getSdkCallbacks().payFailure(result.getMsg());
                }
            }

            @Override
            public void onError(String tips) {
                getSdkCallbacks().payFailure(tips);
            }

            @Override
            public void onFailure(String tips) {
                getSdkCallbacks().payFailure(tips);
            }
        });
    }

    public void setExtraView(ExtraView extraView) {
        mExtraView = extraView;
    }

    /**
     * Fluent holder for an optional alternative login fragment: newBuild creates it, and the
     * setter returns the same instance so calls can be chained.
     */
    public static class ExtraView {
        private EjBaseFragment mOtherLoginFragment;

        public static ExtraView newBuild() {
            return new ExtraView();
        }

        public EjBaseFragment getOtherLoginFragment() {
            return mOtherLoginFragment;
        }

        public ExtraView setOtherLoginFragment(EjBaseFragment otherLoginFragment) {
            mOtherLoginFragment = otherLoginFragment;
            return this;
        }
    }

    private static class Holder {
        /**
         * Created on first use of getInstance through JVM class initialization.
         */
        private static final OfficialSdk INSTANCE;

        static {
            INSTANCE = new OfficialSdk();
        }
    }

}
