/*
 * Sends additions to and removals from an Application's callback lists on to the running
 * Application. add and remove forward each callback to the matching register or unregister call on
 * it. Until a running Application exists, both behave as a plain list.
 */
package com.galrelor.core;

import android.app.Application;
import android.content.ComponentCallbacks;

import com.galrelor.utils.AppUtils;

import java.util.ArrayList;

/**
 * Stands in for the callback lists of an Application that ApplicationLoader created: callbacks
 * registered on it go to the running Application, which is the one Android calls.
 */
public class AppCallbackArrayList extends ArrayList<Object> {

    @Override
    public boolean add(Object callback) {
        Application app = AppUtils.getRunningApplication();
        if (app == null) {
            return super.add(callback);
        }
        // For a callback that implements several of these interfaces, only the first matching
        // branch registers it, so the order of the checks matters.
        if (callback instanceof Application.ActivityLifecycleCallbacks) {
            app.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) callback);
        } else if (callback instanceof ComponentCallbacks) {
            app.registerComponentCallbacks((ComponentCallbacks) callback);
        } else if (callback instanceof Application.OnProvideAssistDataListener) {
            app.registerOnProvideAssistDataListener((Application.OnProvideAssistDataListener) callback);
        }
        // Returns true even when the callback matched no type and was dropped. While an
        // Application is running, the list itself stays empty.
        return true;
    }

    @Override
    public boolean remove(Object callback) {
        Application app = AppUtils.getRunningApplication();
        if (app == null) {
            return super.remove(callback);
        }
        if (callback instanceof Application.ActivityLifecycleCallbacks) {
            app.unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) callback);
        } else if (callback instanceof ComponentCallbacks) {
            app.unregisterComponentCallbacks((ComponentCallbacks) callback);
        } else if (callback instanceof Application.OnProvideAssistDataListener) {
            app.unregisterOnProvideAssistDataListener((Application.OnProvideAssistDataListener) callback);
        }
        return true;
    }
}
