package com.galrelor.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.galrelor.Handler.Run;

/**
 * Short toasts that may be requested from any thread.
 */
public class ToastUtil {

    /**
     * Posts the toast to the UI thread with the application context, so a finishing activity does
     * not matter. Empty messages are not shown.
     */
    public static void showToast(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Run.onUiAsync(() -> Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show());
    }
}
