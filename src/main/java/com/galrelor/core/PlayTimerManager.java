/*
 * Runs the play-time check. After certification through FusionSdk succeeds, a PlayTimer is
 * started, and each of its ticks uploads login time to the server. A rejected upload stops the
 * timer and shows a non-cancelable dialog whose buttons lead to certification, re-login, logout or
 * process exit depending on the server code. As an AppStatusListener it pauses the timer in the
 * background and resumes it in the foreground. mPlayTimer is the only state, shared by start, stop
 * and the status callbacks.
 */
package com.galrelor.core;

import android.app.Activity;
import android.content.Context;

import com.galrelor.common.App;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.AppStatusListener;
import com.galrelor.listener.CertificationCallback;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.listener.LoginListener;
import com.galrelor.log.Logger;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.result.LoginResult;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;

/**
 * 防沉迷管理器
 */
public class PlayTimerManager implements PlayTimer.ClockListener, AppStatusListener {

    private PlayTimer mPlayTimer;

    private PlayTimerManager() {
    }

    /**
     * onSucceeded forwards its flag to enable, so a false result stops the timer. Cancel and
     * failure show a dialog that cannot be dismissed: its positive button calls certification
     * again with the same context, and its negative button ends the process.
     */
    final void certification(final Context context) {
        FusionSdk.getInstance().certification(context, true, new CertificationCallback() {
            @Override
            public void onSucceeded(boolean result) {
                PlayTimerManager.getInstance().enable(result);
            }

            @Override
            public void onCanceled() {
                certificationFailed();
            }

            @Override
            public void onFailed(String errMsg) {
                certificationFailed();
            }

            private void certificationFailed() {
                new CommonDialog.Builder(context)
                        .setMessage(WrapStringUtil.getString("ej_msg_exit_no_certification"))
                        .setPositiveButton(WrapStringUtil.getString("ej_text_go_certification"),
                                view -> PlayTimerManager.this.certification(context))
                        .setNegativeButton(WrapStringUtil.getString("ej_text_exit"),
                                view -> System.exit(0))
                        .setCancelable(false)
                        .build()
                        .show();
            }
        });
    }

    public static PlayTimerManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Stops the timer but keeps the instance, which lets onForeground restart it.
     */
    @Override
    public void onBackground() {
        if (mPlayTimer != null && mPlayTimer.isRunning()) {
            mPlayTimer.stop();
        }
    }

    @Override
    public void onClock() {
        // Each tick uploads the login time. A successful upload is only logged, and onError only
        // logs, so the timer keeps running after a transport error.
        CommonApiRequest.getDefault().uploadLoginTime(App.getContext(), new HttpRequestListener() {
            @Override
            public <T> void onResponse(RequestResult<T> result) {
                if (result.isResult()) {
                    Logger.d(result.getMsg());
                } else {
                    Logger.d(result.getMsg());

                    // Stopped before any dialog, so no further uploads happen while the user
                    // decides; stop also clears the timer.
                    stop();

                    Activity activity = App.getCurActivity();
                    // Without an activity no dialog can be shown; the timer stays stopped.
                    if (activity == null) {
                        return;
                    }

                    CommonDialog.Builder builder = new CommonDialog.Builder(activity)
                            .setMessage(result.getMsg())
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false);

                    // The server code picks the buttons. For example, code 201 offers
                    // certification again plus exit, 202 a single re-login button, 203 logout
                    // through Notifier plus exit, and any other code only exit.
                    switch (result.getCode()) {
                        case 201:
                            builder.setPositiveButton(WrapStringUtil.getString("ej_text_real_name"),
                                    view -> PlayTimerManager.this.certification(activity))
                                    .setNegativeButton(WrapStringUtil.getString("ej_text_exit"),
                                            view -> System.exit(0))
                                    .build();
                            break;
                        case 202:
                            // A successful re-login calls Notifier.onLogin; any other result code
                            // exits the process.
                            builder.setPositiveButton(WrapStringUtil.getString("ej_text_restart_login"),
                                    view -> FusionSdk.getInstance().login(activity, new LoginListener() {
                                        @Override
                                        public void onResult(int code, String msg) {
                                            if (code == LoginResult.LOGIN_CODE_SUCCESS) {
                                                Notifier.getInstance().onLogin();
                                            } else {
                                                System.exit(0);
                                            }
                                        }
                                    }))
                                    .build();
                            break;
                        case 203:
                            builder.setPositiveButton(WrapStringUtil.getString("ej_text_real_name_register"),
                                    view -> Notifier.getInstance().logout(activity))
                                    .setNegativeButton(WrapStringUtil.getString("ej_text_exit"),
                                            view -> System.exit(0))
                                    .build();
                            break;
                        default:
                            builder.setPositiveButton(WrapStringUtil.getString("ej_exit_dialog_positive"),
                                    view -> System.exit(0))
                                    .build();
                            break;
                    }

                    builder.show();
                }
            }

            @Override
            public void onError(String msg) {
                Logger.d(msg);
            }
        });
    }

    @Override
    public void onForeground() {
        // Only resumes a timer that still exists; after stop the field is null and this does
        // nothing.
        if (mPlayTimer != null && !mPlayTimer.isRunning()) {
            mPlayTimer.start();
        }
    }

    public void enable(boolean enable) {
        if (enable) {
            // Callers use this for certification results: true starts the timer and false stops
            // it.
            start();
        } else {
            stop();
        }
    }

    public void start() {
        // The timer is created once and reused across background and foreground cycles. The
        // listener is registered on every start, while stop does not unregister, so later status
        // events reach onBackground and onForeground, which check mPlayTimer for null.
        if (mPlayTimer == null) {
            mPlayTimer = new PlayTimer();
            mPlayTimer.setClockListener(this);
        }
        mPlayTimer.start();
        App.registerAppStatusListener(this);
    }

    /**
     * A timer paused by onBackground is cleared too, so it does not resume on foreground.
     */
    public void stop() {
        if (null != mPlayTimer) {
            mPlayTimer.stop();
            mPlayTimer = null;
        }
    }

    private static class Holder {
        private static final PlayTimerManager INSTANCE = new PlayTimerManager();
    }
}
