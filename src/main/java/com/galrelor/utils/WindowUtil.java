package com.galrelor.utils;

import android.view.View;
import android.view.Window;

/**
 * Window appearance helpers.
 */
public class WindowUtil {

    /**
     * Hides the status and navigation bars in sticky immersive mode: a swipe shows them for a
     * moment and they hide again on their own. The content is laid out as if they were absent.
     */
    @SuppressWarnings("deprecation")
    public static void immersionNavigationAndStatus(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
