/*
 * Shows a notice that cannot be cancelled, saying an account is being logged in. After a set delay
 * it reports completion, unless the user cancels first. The account name is read when the dialog
 * is created and the delay when it starts, so the setters must come before creation or show.
 * onCreate also calls hide on FloatWindowManager's instance. The timer running out, or the cancel
 * button when a listener is set, stops the timer, notifies the listener and dismisses the dialog.
 */
package com.galrelor.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galrelor.core.FloatWindowManager;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.WrapStringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AutoLoginDialog extends BaseDialog {

    /**
     * onCancel follows the cancel button; onFinish follows the end of the delay.
     */
    public interface OnFinishListener {
        void onCancel();

        void onFinish();
    }

    private TextView mLoggingTv;
    private TextView mCancelTv;

    private String account;
    /**
     * Delay in milliseconds before onFinish; 0 or less means there is no automatic finish.
     */
    private long timing;
    private Timer mTimer;
    private OnFinishListener mListener;

    public AutoLoginDialog(@NonNull Context context) {
        super(context);
    }

    public AutoLoginDialog(Context context, int themeId) {
        super(context, themeId);
    }

    public AutoLoginDialog(Context context, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public int getLayoutId() {
        return ResIdUtil.getLayoutId(getContext(), "ej_view_auto_login");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Neither an outside touch nor the back key dismisses it; only the timer or the cancel
        // button close it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initEvent();
        FloatWindowManager.getInstance().hide();
    }

    @Override
    protected void onStart() {
        // A new timer is scheduled on every start, not only on the first.
        super.onStart();

        initTimer();
    }

    private void initView() {
        mLoggingTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_logging_tv"));
        mCancelTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_cancel_tv"));

        // Falls back to the ej_msg_unknown text when no account was set, so the message always has
        // a name in it.
        if (!TextUtils.isEmpty(account)) {
            mLoggingTv.setText(WrapStringUtil.getString("ej_msg_logging", account));
        } else {
            mLoggingTv.setText(WrapStringUtil.getString("ej_msg_logging",
                    WrapStringUtil.getString("ej_msg_unknown")));
        }
    }

    private void initTimer() {
        if (timing > 0) {
            // A new Timer each time, as a cancelled one schedules nothing. The TimerTask runs on
            // the Timer's own background thread, so onFinish and dismiss are called there, not on
            // the UI thread; the thread ends with the task.
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    cancelTimer();
                    if (mListener != null) {
                        mListener.onFinish();
                    }
                    dismiss();
                }
            }, timing);
        }
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void initEvent() {

        // Does nothing when no listener is set, and the timer keeps running. With a listener, the
        // timer is stopped first, so a task that has not started yet will not run.
        mCancelTv.setOnClickListener(v -> {
            if (mListener != null) {
                cancelTimer();
                mListener.onCancel();
                dismiss();
            }
        });
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setListener(OnFinishListener listener) {
        mListener = listener;
    }

    public void setTiming(long timing) {
        this.timing = timing;
    }

    public static class Builder {

        private AutoLoginDialog mDialog;

        public Builder(Context context) {
            mDialog = new AutoLoginDialog(context,
                    ResIdUtil.getStyleId(context, "EjThemeGeneralDialog"));
        }

        /**
         * On API 21 and up, create() runs onCreate now. The countdown still waits for show,
         * because it starts in onStart.
         */
        public AutoLoginDialog build() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialog.create();
            }

            return mDialog;
        }

        public AutoLoginDialog show() {
            mDialog.show();

            return mDialog;
        }

        public Builder setAccount(String account) {
            mDialog.setAccount(account);
            return this;
        }

        public Builder setListener(OnFinishListener listener) {
            mDialog.setListener(listener);
            return this;
        }

        public Builder setTiming(long timing) {
            mDialog.setTiming(timing);
            return this;
        }

    }

}
