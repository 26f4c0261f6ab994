/*
 * Static registry of the app's live activities plus a weak handle on the one most recently set as
 * current, all kept in one eagerly created instance. Activities are added at most once and removed
 * one at a time. finishAll asks each listed activity that is not already finishing to finish, and
 * leaves removal from the list to remove.
 */
package com.galrelor.common;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityManager {

  private static ActivityManager INSTANCE = new ActivityManager();
  /**
   * The current activity is held weakly, so getCurActivity can return null once it is collected
   * or destroyed.
   * setCurActivity must have been called before getCurActivity.
   */
  private WeakReference<Activity> mActivityWeakReference;
  /**
   * Holds strong references, so an activity stays listed until remove is called for it.
   */
  private List<Activity> mActivities = new ArrayList<>();

  public static void add(Activity activity) {
    if (!INSTANCE.mActivities.contains(activity)) {
      INSTANCE.mActivities.add(activity);
    }
  }

  public static void finishAll() {
    for (Activity activity : INSTANCE.mActivities) {
      if (!activity.isFinishing()) {
        activity.finish();
      }
    }
  }

  public static Activity getCurActivity() {
    return INSTANCE.mActivityWeakReference.get();
  }

  public static void remove(Activity activity) {
    INSTANCE.mActivities.remove(activity);
    // The current handle is cleared only when the removed activity is the current one, so removing
    // an activity that is not current leaves the handle untouched.
    if (INSTANCE.mActivityWeakReference != null && INSTANCE.mActivityWeakReference.get() == activity) {
      INSTANCE.mActivityWeakReference.clear();
    }
  }

  public static void setCurActivity(Activity activity) {
    INSTANCE.mActivityWeakReference = new WeakReference<>(activity);
  }
}
