/*
 * Wraps android.util.Log so that every message goes under one tag. The shared format helper
 * applies String.format only when arguments are given, so every level treats its text the same
 * way.
 */
package com.galrelor.log;

import android.util.Log;

import com.galrelor.config.AppConfig;

/**
 * The SDK's log: messages are String.format patterns, written under AppConfig.Constance.LOG_TAG.
 */
public class Logger {

    public static void d(String format, Object... args) {
        Log.d(AppConfig.Constance.LOG_TAG, format(format, args));
    }

    public static void i(String format, Object... args) {
        Log.i(AppConfig.Constance.LOG_TAG, format(format, args));
    }

    public static void w(String format, Object... args) {
        Log.w(AppConfig.Constance.LOG_TAG, format(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(AppConfig.Constance.LOG_TAG, format(format, args));
    }

    public static void e(Throwable throwable) {
        // Logs the throwable's toString as the message, with the stack trace attached; a null
        // throwable logs the text null.
        Log.e(AppConfig.Constance.LOG_TAG, String.valueOf(throwable), throwable);
    }

    public static void e(Throwable throwable, String format, Object... args) {
        Log.e(AppConfig.Constance.LOG_TAG, format(format, args), throwable);
    }

    private static String format(String format, Object... args) {
        // Without arguments the text is used as it is, so a literal % in it is kept, and a null
        // format becomes the text null. With arguments, ("%s ms", 12) gives "12 ms".
        return args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args);
    }
}
