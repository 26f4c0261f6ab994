/*
 * Forwards each Application lifecycle call to ApplicationLoader after the platform's own handling:
 * it first registers the Applications whose class names AppConfig reads from the base context,
 * then passes on attachBaseContext, onCreate, configuration changes and memory callbacks.
 */
package com.galvitec.armagearab;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.galrelor.common.App;
import com.galrelor.config.AppConfig;
import com.galrelor.core.ApplicationLoader;

/**
 * Sets up the SDK at start, adds the Applications named in the meta-data 29sdk_application and
 * hands the Application's lifecycle on to them through ApplicationLoader.
 */
public class MainApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The Applications are added before attachBaseContext is passed on, so the ones named in
        // the meta-data receive it too.
        ApplicationLoader.getInstance().addApplications(AppConfig.getRefApplicationsClassName(base));
        ApplicationLoader.getInstance().attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // App.init runs before ApplicationLoader.onCreate, so the added Applications start after
        // the SDK is set up.
        App.init(this);
        registerActivityLifecycleCallbacks(App.getInstance());
        ApplicationLoader.getInstance().onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ApplicationLoader.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ApplicationLoader.getInstance().onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ApplicationLoader.getInstance().onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ApplicationLoader.getInstance().onTrimMemory(level);
    }
}
