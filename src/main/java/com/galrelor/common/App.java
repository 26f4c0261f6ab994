/*
 * Process-wide holder for the application Context and for foreground tracking. As
 * ActivityLifecycleCallbacks, it adds created activities to ActivityManager and removes destroyed
 * ones, makes each resumed activity the current one, and counts starts and stops to decide whether
 * the app is in the foreground, notifying registered AppStatusListeners on each change. init must
 * run before getContext or the path helpers, since they read the stored Context.
 */
package com.galrelor.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.galrelor.core.CrashHandler;
import com.galrelor.listener.AppStatusListener;
import com.galrelor.log.Logger;
import com.galrelor.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局存放有关应用，Context等数据
 */
public class App implements Application.ActivityLifecycleCallbacks {

  @SuppressLint("StaticFieldLeak")
  private static App INSTANCE = new App();

  private List<AppStatusListener> mAppStatusListeners = new ArrayList<>();
  /**
   * Number of activities started and not yet stopped; it rises in onActivityStarted and falls in
   * onActivityStopped.
   */
  private int mActivityCount;
  private boolean isForeground;
  private Context mContext;

  @Override
  public void onActivityCreated(Activity activity,
      Bundle savedInstanceState) {
    Logger.d("Activity: %s", activity.getClass().getName());
    ActivityManager.add(activity);
  }

  @Override
  public void onActivityStarted(Activity activity) {
    Logger.d("Activity: %s", activity.getClass().getName());
    ++mActivityCount;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    Logger.d("Activity: %s", activity.getClass().getName());
    // Foreground is checked on resume, after onActivityStarted has already raised the count;
    // opening the first activity gives a count of 1 and switches the state to foreground here.
    checkAppStatus();
    ActivityManager.setCurActivity(activity);
  }

  @Override
  public void onActivityPaused(Activity activity) {
    Logger.d("Activity: %s", activity.getClass().getName());
  }

  @Override
  public void onActivityStopped(Activity activity) {
    Logger.d("Activity: %s", activity.getClass().getName());
    // Moving from activity A to B keeps the app in the foreground, because B starts (count 2)
    // before A stops (count 1); only a stop that brings the count to 0 switches to background.
    --mActivityCount;
    checkAppStatus();
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity,
      Bundle outState) {
    Logger.d("Activity: %s", activity.getClass().getName());
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    Logger.d("Activity: %s", activity.getClass().getName());
    ActivityManager.remove(activity);
  }

  public static void init(Context context) {
    INSTANCE.mContext = context;
    CrashHandler.getInstance().init(context);

    // 去除反射警告框
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      AppUtils.shieldingHiddenApiWarningDialog();
    }
  }

  public static Context getContext() {
    return INSTANCE.mContext;
  }

  public static String getAppCachePath() {
    String cacheDir = null;
    try {
      // External cache is used when storage is mounted or not removable and the directory exists;
      // otherwise the internal cache directory is used, and if an exception is thrown it is logged
      // and null can be returned.
      if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
          || !Environment.isExternalStorageRemovable()) {
        File externalCacheDir = INSTANCE.mContext.getExternalCacheDir();
        if (externalCacheDir != null) {
          cacheDir = externalCacheDir.getAbsolutePath();
        }
      }
      if (TextUtils.isEmpty(cacheDir)) {
        cacheDir = INSTANCE.mContext.getCacheDir().getAbsolutePath();
      }
    } catch (Exception e) {
      Logger.e(e);
    }
    return cacheDir;
  }

  public static String getAppFilesPath() {
    String filesDir = null;
    try {
      if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
          || !Environment.isExternalStorageRemovable()) {
        // Same fallback as getAppCachePath, applied to the root of the external files directory
        // (empty type argument).
        File externalFilesDir = INSTANCE.mContext.getExternalFilesDir("");
        if (externalFilesDir != null) {
          filesDir = externalFilesDir.getAbsolutePath();
        }
      }
      if (TextUtils.isEmpty(filesDir)) {
        filesDir = INSTANCE.mContext.getFilesDir().getAbsolutePath();
      }
    } catch (Exception e) {
      Logger.e(e);
    }
    return filesDir;
  }

  public static String getAppCachePath(String secondary) {
    // Joins with the platform separator; with "images" the result is the cache path followed by
    // "/images".
    return getAppCachePath() + File.separator + secondary;
  }

  public static App getInstance() {
    return INSTANCE;
  }

  public static boolean initialized() {
    return INSTANCE.mContext != null;
  }

  private void checkAppStatus() {
    // State changes only on a transition, so repeated checks with an unchanged count notify
    // nobody.
    if (mActivityCount > 0 && !isForeground) {
      isForeground = true;
      notifyAppStatus();
      Logger.d("App in the foreground");
    } else if (mActivityCount <= 0 && isForeground) {
      isForeground = false;
      notifyAppStatus();
      Logger.d("App in the background");
    }
  }

  private void notifyAppStatus() {
    if (isForeground) {
      for (AppStatusListener appStatusListener : mAppStatusListeners) {
        appStatusListener.onForeground();
      }
    } else {
      for (AppStatusListener appStatusListener : mAppStatusListeners) {
        appStatusListener.onBackground();
      }
    }
  }

  public static boolean isForeground() {
    return INSTANCE.isForeground;
  }

  public static Activity getCurActivity() {
    return ActivityManager.getCurActivity();
  }

  /**
   * Listeners are notified in registration order; one that is registered twice is notified twice.
   */
  public static void registerAppStatusListener(@NonNull AppStatusListener appStatusListener) {
    App.getInstance().mAppStatusListeners.add(appStatusListener);
  }
}
