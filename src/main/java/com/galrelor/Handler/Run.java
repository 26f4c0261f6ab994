package com.galrelor.Handler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the UI thread (the main Looper) or on a background thread.
 */
public class Run {

    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService sBackground = Executors.newCachedThreadPool();

    /**
     * Posts the runnable to the main Looper. It never runs inline, even when called on the UI
     * thread, so it always runs after the caller's current work.
     */
    public static void onUiAsync(Runnable runnable) {
        sUiHandler.post(runnable);
    }

    /**
     * Runs the runnable on a pooled background thread.
     */
    public static void onBackground(Runnable runnable) {
        sBackground.execute(runnable);
    }
}
