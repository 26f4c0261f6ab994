/*
 * Decides at login time whether to try automatic login on the current login platform or to fall
 * back to the manual login flow of OfficialSdk. login returns false only when PlatformManager has
 * no login platform; otherwise it starts one of the two flows and returns true. Automatic login
 * shows an AutoLoginDialog with the remembered account on the main thread; the dialog's finish
 * event starts the platform's own login, and its cancel event, like a missing account, switches to
 * manual login. The handler keeps no state and is reached through a lazily created singleton.
 */
package com.galrelor.core.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galrelor.account.AccountManager;
import com.galrelor.config.AppConfig;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.login.SdkLoginSucceedCallback;
import com.galrelor.model.account.Account;
import com.galrelor.platform.Platform;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.widget.AutoLoginDialog;

public class AutoLoginHandler {

    /**
     * Value passed to AutoLoginDialog.setTiming for every auto-login dialog.
     */
    public static final int DIALOG_TIMING = 3000;

    private AutoLoginHandler() {
    }

    public static AutoLoginHandler getInstance() {
        return Holder.INSTANCE;
    }

    public boolean login(Context context, SdkLoginCallback callback) {
        final Platform platform = PlatformManager.getInstance().getLoginPlatform();
        if (platform == null) {
            return false;
        }
        // The automatic path needs all three: auto login enabled in AppConfig, platform support,
        // and no account switch in progress; if any one fails, control falls through to manual
        // login.
        if (AppConfig.isAutoLogin() && platform.isSupportAutoLogin()) {
            if (!AppConfig.isSwitching()) {
                showLoading(context, platform, callback);
                return true;
            }
        }
        showLogin(context, callback);
        return true;
    }

    private void showLoading(final Context context, final Platform platform,
                             final SdkLoginCallback callback) {
        // Without a remembered name to show, the dialog is skipped and the manual flow starts at
        // once.
        final String account = getAccount(platform);
        if (TextUtils.isEmpty(account)) {
            showLogin(context, callback);
            return;
        }

        // Posting to the main looper means the dialog is built and shown on the UI thread even
        // when login is called from another thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable runnable = () -> new AutoLoginDialog.Builder(context)
                .setAccount(account)
                .setTiming(DIALOG_TIMING)
                .setListener(new AutoLoginDialog.OnFinishListener() {
                    @Override
                    public void onCancel() {
                        showLogin(context, callback);
                    }

                    @Override
                    public void onFinish() {
                        // SdkLoginSucceedCallback also receives the caller's callback; only
                        // onSuccess is overridden here, and it forwards the result only when
                        // callback is non-null.
                        platform.onPlatformLogin(context, new SdkLoginSucceedCallback(callback) {
                            @Override
                            public void onSuccess(Object result) {
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            }
                        });
                    }
                }).show();
        handler.post(runnable);
    }

    private String getAccount(Platform platform) {
        // Platform type 1 shows the user name of the last account kept by AccountManager, or null
        // if there is none; any other type shows the platform's name.
        if (platform.getPlatformType() == 1) {
            final Account account = AccountManager.getDefault().getLastLoginAccount();
            return (account == null) ? null : account.getUserName();
        } else {
            return platform.getPlatformName();
        }
    }

    /**
     * Package-private, so other classes in this package can also start the manual flow directly.
     */
    final void showLogin(Context context, SdkLoginCallback callback) {
        OfficialSdk.getInstance().manuallyLogin(context, callback);
    }

    /**
     * The JVM initializes Holder only when getInstance first reads INSTANCE, so the singleton is
     * created once and lazily, with no explicit locking.
     */
    private static class Holder {
        private static final AutoLoginHandler INSTANCE = new AutoLoginHandler();
    }
}
