/*
 * Android app helpers that read package metadata through PackageManager and reach framework
 * internals through reflection. getRunningApplication and the hidden-API routine both obtain the
 * current ActivityThread reflectively. setAppCallbacks puts AppCallbackArrayList instances into
 * the Application's private callback-list fields, and getAppIcon builds on getAppInfo.
 */
package com.galrelor.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.galrelor.core.AppCallbackArrayList;
import com.galrelor.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AppUtils {

    /**
     * Get the running Application through ActivityThread via reflection
     */
    public static Application getRunningApplication() {
        // Invokes the static currentActivityThread, then calls currentApplication on the returned
        // instance. Any reflection failure prints the stack trace and yields null.
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            return (Application) activityThreadClass.getDeclaredMethod("currentApplication").invoke(currentActivityThread.invoke(null));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ApplicationInfo getAppInfo(Context context) {
        return getAppInfo(context, context.getPackageName());
    }

    public static ApplicationInfo getAppInfo(Context context, String pkgName) {
        // Flags 0 asks for no optional package data. An unknown package name or any other
        // exception is logged and returns null.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(pkgName, 0);
            return info.applicationInfo;
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }

    public static Drawable getAppIcon(Context context) {
        ApplicationInfo info = getAppInfo(context);
        return info.loadIcon(context.getPackageManager());
    }

    /**
     * Replace the Application's callback lists with AppCallbackArrayList instances
     */
    public static void setAppCallbacks(Application app) {
        // Three Application fields each receive their own new AppCallbackArrayList. The names must
        // match the framework's private Application fields for the reflective set to find them.
        WrapClazzUtil.setField(app, "mComponentCallbacks", new AppCallbackArrayList());
        WrapClazzUtil.setField(app, "mActivityLifecycleCallbacks", new AppCallbackArrayList());
        WrapClazzUtil.setField(app, "mAssistCallbacks", new AppCallbackArrayList());
    }

    /**
     * Shield dialogs for illegal use of non-SDK APIs
     */
    public static void shieldingHiddenApiWarningDialog() {
        try {
            Class<?> packageParserPackageClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> packageParserPackageConstructor = packageParserPackageClass.getDeclaredConstructor(String.class);
            packageParserPackageConstructor.setAccessible(true);

        } catch (Exception e) {
            Logger.e(e);
        }


        // Gets the ActivityThread instance through its static currentActivityThread. Exceptions
        // from lookup, access or a missing field are swallowed without logging, unlike the block
        // above.
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            @SuppressLint("BlockedPrivateApi")
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);

            Field hiddenApiWarningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            hiddenApiWarningShown.setAccessible(true);
            // Mark the hidden API warning as already shown so the dialog is not displayed
            hiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
        }
    }

}
