/*
 * Counts play time in periods of INTERVAL milliseconds on the main looper and calls the listener
 * at the end of each period. Progress towards the next period is kept in preferences: stop saves
 * it, the constructor loads it, and start schedules only what remains. Each clock resets the saved
 * value to zero.
 */
package com.galrelor.core;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.galrelor.common.App;
import com.galrelor.config.AppConfig;
import com.galrelor.utils.PreferenceUtil;

/**
 * 游戏时长计时器：累计运行时间，每满 {@link AppConfig.Constance#PLAY_TIMER_UPLOAD_INTERVAL} 秒
 * 通知一次 ClockListener。停止时已累计的时间存入文件，下次开始（也包括下次启动）接着计。
 */
public class PlayTimer {

    private static final String KEY_ELAPSED = "elapsed";
    /**
     * The config value is in seconds, so for example 300 gives 300000 ms.
     */
    private static final long INTERVAL = AppConfig.Constance.PLAY_TIMER_UPLOAD_INTERVAL * 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mClock = this::clock;
    private ClockListener mClockListener;
    private boolean mRunning;
    /**
     * Time counted towards the next clock before the current run started, in milliseconds.
     */
    private long mElapsed;
    private long mStartTime;

    public PlayTimer() {
        mElapsed = getPreferences().getLong(KEY_ELAPSED, 0);
    }

    public void setClockListener(ClockListener clockListener) {
        mClockListener = clockListener;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * Starting a running timer does nothing.
     */
    public void start() {
        if (mRunning) return;
        mRunning = true;
        mStartTime = SystemClock.elapsedRealtime();
        // Only the rest of the period is waited. With a 300 s interval and 120000 ms saved, the
        // first clock comes after 180000 ms. max keeps a saved value longer than one period from
        // giving a negative delay.
        mHandler.postDelayed(mClock, Math.max(0, INTERVAL - mElapsed));
    }

    public void stop() {
        if (!mRunning) return;
        mRunning = false;
        mHandler.removeCallbacks(mClock);
        // Adds this run's time to what was counted before it, so a stop followed by a start loses
        // nothing.
        saveElapsed(mElapsed + SystemClock.elapsedRealtime() - mStartTime);
    }

    /**
     * The count restarts before the listener runs, so a listener that stops the timer keeps it at
     * zero.
     */
    private void clock() {
        mStartTime = SystemClock.elapsedRealtime();
        saveElapsed(0);
        if (mClockListener != null) mClockListener.onClock();
        if (mRunning) mHandler.postDelayed(mClock, INTERVAL);
    }

    private void saveElapsed(long elapsed) {
        mElapsed = elapsed;
        getPreferences().edit().putLong(KEY_ELAPSED, elapsed).apply();
    }

    private SharedPreferences getPreferences() {
        return PreferenceUtil.getDefaultPreferences(App.getContext(), AppConfig.Constance.PLAY_TIMER_FILENAME);
    }

    /**
     * 计时满一个周期时回调
     */
    public interface ClockListener {
        void onClock();
    }
}
