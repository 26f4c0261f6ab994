/*
 * Counts down whole seconds on a java.util.Timer background thread and posts each new value,
 * formatted through a string resource, to the UI thread with Run.onUiAsync. The view stays
 * unclickable while counting, and TimingListener hears the start and the end.
 */
package com.galrelor.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galrelor.Handler.Run;
import com.galrelor.utils.ResIdUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒数定时的 TextView
 */
public class RemainingTimeTextView extends TextView {

    /**
     * One Timer per view, reused for each countdown; cancelling a task leaves the Timer thread in
     * place.
     */
    private Timer mTimer;
    private TimingListener mTimingListener;
    /**
     * 当前剩余的秒
     */
    private long mCurrentSecond;
    private boolean isTiming;

    public RemainingTimeTextView(Context context) {
        super(context);
        mTimer = new Timer();
    }

    public RemainingTimeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTimer = new Timer();
    }

    public RemainingTimeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTimer = new Timer();
    }

    /**
     * 倒数时间
     *
     * @param second 需要倒计时的秒数
     */
    public void startRemainingTime(long second) {
        // Stored before the guard, so a call during a countdown changes the seconds the running
        // task counts down from.
        mCurrentSecond = second;
        if (!isTiming && mCurrentSecond > 0) {
            setClickable(false);
            if (mTimingListener != null) {
                mTimingListener.onTimingStart();
            }
            // Set before scheduling, as the first run may end the countdown at once.
            isTiming = true;
            // The first run is immediate: with 3 seconds the text shows 2, 1 and 0 at 0 s, 1 s and
            // 2 s, and the countdown ends at 2 s.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mCurrentSecond--;
                    Run.onUiAsync(() -> setText(getResources().getString(ResIdUtil.getStringId(getContext(), "ej_remaining_time"), mCurrentSecond)));
                    if (mCurrentSecond <= 0) {
                        isTiming = false;
                        Run.onUiAsync(() -> setClickable(true));
                        if (mTimingListener != null) {
                            // onTimingEnd runs on the Timer thread, not the UI thread.
                            mTimingListener.onTimingEnd();
                        }
                        cancel();
                    }
                }
            }, 0, 1000);
        } else {
            // A zero or negative count, or a call while already counting, reports the end right
            // away without starting a task.
            if (mTimingListener != null) {
                mTimingListener.onTimingEnd();
            }
        }

    }

    public void setTimingListener(TimingListener timingListener) {
        this.mTimingListener = timingListener;
    }

    public interface TimingListener {
        /**
         * 倒计时开始
         */
        void onTimingStart();

        /**
         * 倒计时结束
         */
        void onTimingEnd();
    }

}
