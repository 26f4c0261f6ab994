/*
 * Delivers SDK results (init, login, pay, exit, share and user logout) to the game's registered
 * callbacks on the thread of this Handler's Looper. Each public poster such as loginResult wraps
 * its argument in a Message, and handleMessage casts msg.obj and passes it to the matching handle
 * method. Every handle method prefers the newer callback type (InitCallback, UserCallback,
 * PayCallback and so on) and falls back to the older "Dep" listener, converting the result when
 * the older interface needs it. The callbacks live in plain fields that the setters replace, and
 * login and logout also read and change the user status and session data in AppConfig.
 */
package com.galrelor.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.galrelor.common.ApiListener;
import com.galrelor.common.App;
import com.galrelor.common.EJYXApi;
import com.galrelor.common.ExitListener;
import com.galrelor.common.InitListener;
import com.galrelor.common.UserApiListenerInfo;
import com.galrelor.common.UserStatus;
import com.galrelor.config.AppConfig;
import com.galrelor.listener.AccountCallback;
import com.galrelor.listener.ExitCallback;
import com.galrelor.listener.InitCallback;
import com.galrelor.listener.LoginCallback;
import com.galrelor.listener.PayCallback;
import com.galrelor.listener.ShareCallback;
import com.galrelor.listener.SwitchAccountListener;
import com.galrelor.listener.SwitchAccountNotLoginListener;
import com.galrelor.listener.UserCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.LoginMessageinfo;
import com.galrelor.model.result.ExitResult;
import com.galrelor.model.result.InitResult;
import com.galrelor.model.result.LoginResult;
import com.galrelor.model.result.PayResult;
import com.galrelor.model.result.ShareResult;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;

/**
 * 结果回调接口封装类
 */
public class NotifyHandler extends Handler {

    /**
     * Message what codes: each public poster sends one of these and handleMessage switches on it,
     * so a new result type needs both a code here and a case there.
     */
    private static final int TYPE_INIT = 1;
    private static final int TYPE_LOGIN = 2;
    private static final int TYPE_PAY = 3;
    private static final int TYPE_EXIT = 4;
    private static final int TYPE_SHARE = 5;
    private static final int TYPE_LOGOUT_USER = 6;

    /**
     * The fields from here to mShareCallback are the preferred callbacks; when one is set, the Dep
     * listener for the same event is never called.
     */
    private InitCallback mInitCallback;

    private UserCallback mUserCallback;

    private PayCallback mPayCallback;

    private ExitCallback mExitCallback;

    private ShareCallback mShareCallback;

    /**
     * The Dep fields are fallbacks, consulted only when the matching newer callback is null.
     */
    private InitListener mDepInitListener;

    private ApiListener mDepLoginListener;

    private ApiListener mDepPayListener;

    private ExitListener mDepExitListener;

    private AccountCallback mDepAccountCallback;

    private SwitchAccountListener mDepSwitchAccountListener;

    private SwitchAccountNotLoginListener mDepSwitchAccountNotLoginListener;

    private UserApiListenerInfo mDepUserApiListener;

    /**
     * The no-arg Handler constructor binds to the Looper of the thread that creates the instance,
     * which is the thread that first calls getInstance.
     */
    private NotifyHandler() {

    }

    /**
     * The Holder class is loaded on the first call, so class initialization creates the single
     * instance once, lazily.
     */
    public static NotifyHandler getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Catching Exception means a wrong msg.obj type (ClassCastException) or a throwing game
        // callback is only logged, and it does not break the Looper's loop.
        try {
            switch (msg.what) {
                case TYPE_INIT:
                    handleInitResult((InitResult) msg.obj);
                    break;

                case TYPE_LOGIN:
                    handleLoginResult((LoginResult) msg.obj);
                    break;

                case TYPE_PAY:
                    handlePayResult((PayResult) msg.obj);
                    break;

                case TYPE_EXIT:
                    handleExitResult((ExitResult) msg.obj);
                    break;

                case TYPE_SHARE:
                    handleShareResult((ShareResult) msg.obj);
                    break;

                case TYPE_LOGOUT_USER:
                    // logoutUser may post a null activity; instanceof is false for null, so the
                    // current activity from App is used instead.
                    if (msg.obj instanceof Activity) {
                        handleLogoutUser((Activity) msg.obj);
                    } else {
                        handleLogoutUser(App.getCurActivity());
                    }
                    break;

                default:
                    // Only reached for a what code not in the list above; the message is logged
                    // and dropped.
                    Logger.e("Handle failed, undefined type: %s", msg.what);
                    break;
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * InitCallback gets the raw result. The Dep listener gets a call only for INIT_SUCCESS or
     * INIT_FAILURE, and any other code reaches neither. With both fields null the result is
     * dropped.
     */
    private void handleInitResult(InitResult result) {
        if (mInitCallback != null) {
            mInitCallback.onInitResult(result);
        } else if (mDepInitListener != null) {
            switch (result.getResultCode()) {
                case EJYXApi.ResultCode.INIT_SUCCESS:
                    mDepInitListener.Success(result.getMsg());
                    break;
                case EJYXApi.ResultCode.INIT_FAILURE:
                    mDepInitListener.fail(result.getMsg());
                    break;
                default:
                    break;
            }
        }
    }

    private void handleLoginResult(LoginResult result) {
        // While the status is SWITCHING, a success goes to onSwitchUser, or to the normal login
        // path when there is no UserCallback. Any other code during a switch reaches no callback.
        // The status returns to ALREADY_LOGIN in both branches, so the next result is handled as a
        // normal login.
        if (AppConfig.getUserStatus() == UserStatus.SWITCHING) {
            if (result.getResultCode() == EJYXApi.ResultCode.LOGIN_SUCCESS) {
                if (mUserCallback != null) {
                    mUserCallback.onSwitchUser(result);
                } else {
                    loginCallback(result);
                }
                AppConfig.setUserStatus(UserStatus.ALREADY_LOGIN);
            } else {
                // 切换账号未成功，需重置下用户状态
                AppConfig.setUserStatus(UserStatus.ALREADY_LOGIN);
            }
        } else {
            loginCallback(result);
        }
    }

    /**
     * Only one target is called, in priority order: UserCallback, then AccountCallback, then the
     * Dep ApiListener.
     */
    private void loginCallback(LoginResult result) {
        if (mUserCallback != null) {
            mUserCallback.onLoginResult(result);
        } else if (mDepAccountCallback != null) {
            mDepAccountCallback.onLoginResult(result);
        } else if (mDepLoginListener != null) {
            // Converts the result for the older listener. A success fills time, game token, uid
            // and the session id from AppConfig. Failure and cancel set only the code and a result
            // word, and any other code leaves the object empty. onSuccess is called in every case,
            // so the listener must check getResult or the code.
            LoginMessageinfo loginMessageinfo = new LoginMessageinfo();
            switch (result.getResultCode()) {
                case EJYXApi.ResultCode.LOGIN_SUCCESS:
                    loginMessageinfo.setResultCode(result.getResultCode());
                    loginMessageinfo.setMsg(result.getMsg());
                    loginMessageinfo.setResult("success");
                    loginMessageinfo.setTime(result.getTime());
                    loginMessageinfo.setGametoken(result.getGameToken());
                    loginMessageinfo.setUid(result.getUid());
                    loginMessageinfo.setSessid(AppConfig.getSessionId());
                    break;

                case EJYXApi.ResultCode.LOGIN_FAILURE:
                    loginMessageinfo.setResultCode(result.getResultCode());
                    loginMessageinfo.setResult("failure");
                    break;

                case EJYXApi.ResultCode.LOGIN_CANCEL:
                    loginMessageinfo.setResultCode(result.getResultCode());
                    loginMessageinfo.setResult("cancel");
                    break;
                default:
                    break;
            }

            mDepLoginListener.onSuccess(loginMessageinfo);
        }
    }

    private void handleLogoutUser(Activity activity) {
        // No logout while a payment is in progress; the toast is shown and nothing else happens.
        if (AppConfig.paying) {
            ToastUtil.showToast(activity, WrapStringUtil.getString("ej_msg_not_support_switch_account_2"));
            return;
        }

        // do/while(false) lets the unsupported-logout branch break to the end. implListener
        // becomes true as soon as any account listener exists, so the "not implemented" toast
        // appears only when none is registered, not after the unsupported dialog.
        boolean implListener = false;
        do {
            if (mUserCallback != null || mDepAccountCallback != null || mDepSwitchAccountListener != null
                    || mDepSwitchAccountNotLoginListener != null || mDepUserApiListener != null) {
                implListener = true;

                // 判断是否支持多账号切换
                if (!FusionSdk.getInstance().isSupportLogoutUser()) {
                    new CommonDialog.Builder(activity)
                            .setMessage(WrapStringUtil.getString("ej_msg_not_support_switch_account"))
                            .setPositiveButton(WrapStringUtil.getString("ej_text_confirm"), null)
                            .build()
                            .show();
                    // Leaves the loop with implListener already true, so only the dialog is shown
                    // and account state is untouched.
                    break;
                }

                // The order matters: hide the float window, clear the local account, tell the
                // channel SDK, then notify the game. The game therefore sees a logged-out state
                // when its callback runs.
                FloatWindowManager.getInstance().hide();

                // 清除本地账号信息
                AppConfig.logout();

                // 回调渠道层
                FusionSdk.getInstance().logout(App.getCurActivity());

                // Only the highest-priority listener is notified. AccountCallback and
                // SwitchAccountListener are followed by an automatic login prompt when AppConfig
                // enables it. SwitchAccountNotLoginListener and UserApiListenerInfo get no prompt.
                if (mUserCallback != null) {
                    mUserCallback.onLogout();
                } else {
                    if (mDepAccountCallback != null) {
                        mDepAccountCallback.onSwitchAccount();
                        if (AppConfig.isSwitchAccountAutoLogin()) {
                            // 自动弹起登录框
                            EJYXApi.login(activity);
                        }
                    } else if (mDepSwitchAccountListener != null) {
                        mDepSwitchAccountListener.onSwitch();
                        if (AppConfig.isSwitchAccountAutoLogin()) {
                            // 自动弹起登录框
                            EJYXApi.login(activity);
                        }
                    } else if (mDepSwitchAccountNotLoginListener != null) {
                        mDepSwitchAccountNotLoginListener.onSwitch();
                    } else if (mDepUserApiListener != null) {
                        mDepUserApiListener.onLogout("logout");
                    }
                }
            }
        } while (false);

        if (!implListener) {
            ToastUtil.showToast(activity, WrapStringUtil.getString("ej_msg_not_impl_account_listener"));
        }
    }

    /**
     * The Dep pay listener receives onSuccess with the message whatever the result code, so it
     * cannot tell success from failure by the method alone.
     */
    private void handlePayResult(PayResult result) {
        if (mPayCallback != null) {
            mPayCallback.onPayResult(result);
        } else if (mDepPayListener != null) {
            mDepPayListener.onSuccess(result.getMsg());
        }
    }

    /**
     * EXIT_FAILURE and EXIT_CANCEL both map to fail for the older listener; other codes are
     * dropped.
     */
    private void handleExitResult(ExitResult result) {
        if (mExitCallback != null) {
            mExitCallback.onExitResult(result);
        } else if (mDepExitListener != null) {
            switch (result.getResultCode()) {
                case EJYXApi.ResultCode.EXIT_SUCCESS:
                    mDepExitListener.ExitSuccess(result.getMsg());
                    break;

                case EJYXApi.ResultCode.EXIT_FAILURE:
                case EJYXApi.ResultCode.EXIT_CANCEL:
                    mDepExitListener.fail(result.getMsg());
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Share has no older listener, so with no ShareCallback the result is dropped.
     */
    private void handleShareResult(ShareResult result) {
        if (mShareCallback != null) {
            mShareCallback.onShareResult(result);
        }
    }

    /**
     * obtainMessage takes a Message from the pool with this Handler as target. Delivery is queued,
     * so callbacks run later on the Looper thread and never inside the caller's stack.
     */
    private void sendMessage(int what, Object obj) {
        sendMessage(obtainMessage(what, obj));
    }

    public void exitResult(ExitResult exitResult) {
        sendMessage(TYPE_EXIT, exitResult);
    }

    public ExitListener getDepExitListener() {
        return mDepExitListener;
    }

    public InitListener getDepInitListener() {
        return mDepInitListener;
    }

    public ApiListener getDepLoginListener() {
        return mDepLoginListener;
    }

    public ApiListener getDepPayListener() {
        return mDepPayListener;
    }

    public ExitCallback getExitCallback() {
        return mExitCallback;
    }

    public InitCallback getInitCallback() {
        return mInitCallback;
    }

    /**
     * The login callback is the AccountCallback registered through registerAccountCallback.
     */
    public LoginCallback getLoginCallback() {
        return mDepAccountCallback;
    }

    public PayCallback getPayCallback() {
        return mPayCallback;
    }

    public ShareCallback getShareCallback() {
        return mShareCallback;
    }

    public UserCallback getUserCallback() {
        return mUserCallback;
    }

    public void initResult(InitResult initResult) {
        sendMessage(TYPE_INIT, initResult);
    }

    /**
     * Switching users is reported as supported only when a UserCallback is registered, because
     * only it has onSwitchUser.
     */
    public boolean isSupportSwitchUser() {
        return mUserCallback != null;
    }

    public void loginResult(LoginResult loginResult) {
        sendMessage(TYPE_LOGIN, loginResult);
    }

    public void logoutUser(Activity activity) {
        sendMessage(TYPE_LOGOUT_USER, activity);
    }

    public void payResult(PayResult payResult) {
        sendMessage(TYPE_PAY, payResult);
    }

    /**
     * Setters only replace the field; passing null unregisters, which makes the next fallback in
     * the chain take effect.
     */
    public void setDepAccountCallback(AccountCallback depAccountCallback) {
        mDepAccountCallback = depAccountCallback;
    }

    public void setDepExitListener(ExitListener depExitListener) {
        mDepExitListener = depExitListener;
    }

    public void setDepInitListener(InitListener depInitListener) {
        mDepInitListener = depInitListener;
    }

    public void setDepLoginListener(ApiListener depLoginListener) {
        mDepLoginListener = depLoginListener;
    }

    public void setDepPayListener(ApiListener depPayListener) {
        mDepPayListener = depPayListener;
    }

    public void setDepSwitchAccountListener(SwitchAccountListener depSwitchAccountListener) {
        mDepSwitchAccountListener = depSwitchAccountListener;
    }

    public void setDepSwitchAccountNotLoginListener(SwitchAccountNotLoginListener depSwitchAccountNotLoginListener) {
        mDepSwitchAccountNotLoginListener = depSwitchAccountNotLoginListener;
    }

    public void setDepUserApiListener(UserApiListenerInfo depUserApiListener) {
        mDepUserApiListener = depUserApiListener;
    }

    public void setExitCallback(ExitCallback exitCallback) {
        mExitCallback = exitCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        mInitCallback = initCallback;
    }

    public void setPayCallback(PayCallback payCallback) {
        mPayCallback = payCallback;
    }

    public void setShareCallback(ShareCallback callback) {
        mShareCallback = callback;
    }

    public void setUserCallback(UserCallback userCallback) {
        mUserCallback = userCallback;
    }

    public void shareResult(ShareResult shareResult) {
        sendMessage(TYPE_SHARE, shareResult);
    }

    private static class Holder {
        private static final NotifyHandler INSTANCE = new NotifyHandler();
    }
}
