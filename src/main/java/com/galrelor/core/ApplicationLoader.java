/*
 * Creates extra Application objects from class names and forwards lifecycle calls to them by
 * reflection. addApplication builds each class at most once, registers it with
 * AppUtils.setAppCallbacks and keeps it in a list. The public lifecycle methods all route through
 * invoke, which calls the method of the same name on every loaded instance in load order. invoke
 * keeps one flag per method name, which decides whether a given call runs or is skipped.
 */
package com.galrelor.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.galrelor.log.Logger;
import com.galrelor.utils.AppUtils;
import com.galrelor.utils.ClazzUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationLoader {

    private List<Application> mApplications = new ArrayList<>();

    /**
     * Maps a lifecycle method name to whether its last call ran; invoke reads and flips the flag.
     */
    private Map<String, Boolean> mExecutedMethodMap = new HashMap<>();


    /**
     * Duplicates are detected by comparing the exact class name of the instances already loaded.
     * If creating the class throws, the error is logged and nothing is added, and a null from
     * newInstance is skipped without a log entry.
     */
    public void addApplication(String className) {
        if (TextUtils.isEmpty(className)) {
            Logger.d("Loaded application failed: class name is empty/null");
            return;
        }
        if (contains(className)) {
            return;
        }
        try {
            Application application = (Application) ClazzUtil.newInstance(className);
            if (application != null) {
                AppUtils.setAppCallbacks(application);
                mApplications.add(application);
                Logger.d("Loaded %s success", className);
            }
        } catch (Exception ex) {
            Logger.e(ex, "Loaded %s fail", className);
        }
    }


    /**
     * classNames must not be null, because the for-each over a null array throws a
     * NullPointerException.
     */
    public void addApplications(String[] classNames) {
        for (String className : classNames) {
            addApplication(className);
        }
    }

    private boolean contains(String className) {
        for (Application application : mApplications) {
            if (application.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For example, the first onCreate finds no flag, sets it to true and runs; the second finds
     * true, resets it to false and returns; the third runs again. Each name has its own flag, so
     * onLowMemory never affects onCreate. An exception from one instance ends the loop, so the
     * instances after it miss that call.
     */
    private void invoke(String methodName, Class<?>[] parameterTypes, Object... args) {
        // A call that directly follows an executed one is skipped and clears the flag
        Boolean executed = mExecutedMethodMap.get(methodName);
        if (executed == null || !executed) {
            mExecutedMethodMap.put(methodName, true);
        } else {
            mExecutedMethodMap.put(methodName, false);
            return;
        }
        try {
            for (Application application : mApplications) {
                Logger.d("Invoke: %s.%s()", application.getClass().getName(), methodName);
                ClazzUtil.invoke(application, methodName, parameterTypes, args);
            }
        } catch (Exception ex) {
            Logger.e(ex);
        }
    }

    private void invoke(String methodName) {
        invoke(methodName, null);
    }

    public static ApplicationLoader getInstance() {
        return Holder.INSTANCE;
    }

    public void attachBaseContext(Context base) {
        invoke("attachBaseContext", new Class<?>[]{Context.class}, base);
    }

    /**
     * Returns the internal list itself, so any change a caller makes alters what invoke iterates
     * over.
     */
    public List<Application> getApplications() {
        return mApplications;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        invoke("onConfigurationChanged", new Class<?>[]{Configuration.class}, newConfig);
    }

    public void onCreate() {
        invoke("onCreate");
    }

    public void onLowMemory() {
        invoke("onLowMemory");
    }

    public void onTerminate() {
        invoke("onTerminate");
    }

    public void onTrimMemory(int level) {
        invoke("onTrimMemory", new Class<?>[]{int.class}, level);
    }

    private static class Holder {
        private static ApplicationLoader INSTANCE = new ApplicationLoader();
    }

}
