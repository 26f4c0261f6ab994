/*
 * Keeps one FloatWindow across activities. show builds the window on first use and displays it
 * only while the float window is enabled and the user is logged in. hide keeps the instance,
 * whereas destroy drops it so that the next show builds a new window.
 */
package com.galrelor.core;

import android.app.Activity;

import com.galrelor.config.AppConfig;
import com.galrelor.widget.FloatWindow;

public class FloatWindowManager {

    private FloatWindow mFloatView;

    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        return Holder.INSTANCE;
    }

    public void show(Activity activity) {
        // Later calls reuse the window built for the first activity, even if a different activity
        // is passed, until destroy runs.
        if (mFloatView == null) {
            mFloatView = new FloatWindow(activity);
        }
        if (AppConfig.isShowFloatWindow() && AppConfig.isLogined()) {
            mFloatView.show();
        }
    }

    public void hide() {
        if (mFloatView != null) {
            mFloatView.hide();
        }
    }

    public void destroy() {
        if (mFloatView != null) {
            mFloatView.hide();
            mFloatView = null;
        }
    }

    private static class Holder {
        private static final FloatWindowManager INSTANCE = new FloatWindowManager();
    }
}
