/*
 * These tests check the SDK's start-up against the game's activity and controller from
 * SdkTestBase. App follows that activity into the background and back, and reports each change to
 * its status listeners. MainApplication.attachBaseContext reads the meta-data and loads the
 * Applications it names through ApplicationLoader, which forwards configuration, memory and
 * activity callbacks to them. CrashHandler writes a crash to crash.log and then hands it on to the
 * earlier handler. App, ApplicationLoader and CrashHandler are singletons that keep their state
 * between tests in the same JVM.
 */
package com.galvitec.armagearab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galrelor.SdkTestBase;
import com.galrelor.common.App;
import com.galrelor.core.ApplicationLoader;
import com.galrelor.core.CrashHandler;
import com.galrelor.listener.AppStatusListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's part of the start: MainApplication sets up App (activity callbacks, crash
 * handler) and joins the Applications named in meta-data 29sdk_application through
 * ApplicationLoader.
 */
public class SdkStartTest extends SdkTestBase {

    /** An Application a third-party library would name in 29sdk_application. */
    public static class ExtraApp extends Application {
        /**
         * Each forwarded callback is recorded in the order it arrives, so the test can check both
         * that it came and when.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onTrimMemory(int level) {
            calls.add("trim " + level);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            calls.add("config " + newConfig.orientation);
        }
    }

    @Test
    public void appFollowsTheGameActivityToBackgroundAndBack() {
        // Both asserts pass only if SdkTestBase's setup already ran App's set-up with the running
        // Application and the game's activity.
        assertSame(RuntimeEnvironment.getApplication(), App.getContext());
        assertSame(activity, App.getCurActivity());
        // Activities of earlier tests in this JVM were started under other Applications and never
        // stopped; only the game's activity of this test counts.
        ReflectionHelpers.setField(App.getInstance(), "mActivityCount", 1);
        // The expected list below holds exactly one entry per transition, so a transition reported
        // twice would fail the test.
        List<String> states = new ArrayList<>();
        App.registerAppStatusListener(new AppStatusListener() {
            @Override
            public void onForeground() {
                states.add("foreground");
            }

            @Override
            public void onBackground() {
                states.add("background");
            }
        });

        // With the count forced to 1, stopping the only activity is expected to report background,
        // and restarting it foreground.
        controller.pause().stop();
        assertFalse(App.isForeground());
        controller.restart().start().resume();
        assertTrue(App.isForeground());
        assertEquals(List.of("background", "foreground"), states);
    }

    @Test
    public void applicationsNamedInMetaDataGetTheLifecycle() {
        Application running = RuntimeEnvironment.getApplication();
        // The value ends in a comma, so the loader must split the list and get past the empty last
        // entry without failing.
        shadowOf(running.getPackageManager()).getInternalMutablePackageInfo(running.getPackageName())
                .applicationInfo.metaData.putString("29sdk_application", ExtraApp.class.getName() + ",");
        // Android attaches the host Application; it reads the meta-data and adds what it names.
        new MainApplication().attachBaseContext(running.getBaseContext());

        // If no ExtraApp was loaded, extra stays null and the check on extra.calls fails with a
        // NullPointerException.
        ExtraApp extra = null;
        for (Application application : ApplicationLoader.getInstance().getApplications()) {
            if (application instanceof ExtraApp) {
                extra = (ExtraApp) application;
            }
        }
        Configuration landscape = new Configuration();
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The calls go to the running Application, and ExtraApp must get them in the same order.
        // ORIENTATION_LANDSCAPE is 2 and TRIM_MEMORY_UI_HIDDEN is 20, which gives "config 2" and
        // "trim 20".
        running.onConfigurationChanged(landscape);
        running.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(List.of("config 2", "trim 20"), extra.calls);

        // Activity callbacks the extra Application registers reach the running one.
        List<String> created = new ArrayList<>();
        // Only onActivityCreated records anything; the other methods are empty because the
        // interface requires them.
        extra.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                created.add(a.getClass().getSimpleName());
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
            }
        });
        // Creating an activity under the running Application must reach a callback that was
        // registered on ExtraApp, and only once.
        Robolectric.buildActivity(SplashActivity.class).create();
        assertEquals(List.of("SplashActivity"), created);
    }

    @Test
    public void crashIsWrittenThenHandedOn() throws Exception {
        // SdkTestBase's setup must already have installed CrashHandler as the default handler.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        List<Throwable> handedOn = new ArrayList<>();
        // The recorder is installed before init is called again, so that it is the handler the
        // test expects CrashHandler to hand crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            handedOn.add(e);
            e.printStackTrace();
        });
        CrashHandler.getInstance().init(App.getContext());

        Thread game = new Thread(() -> {
            throw new IllegalStateException("boom in the game");
        }, "game-thread");
        game.start();
        // The uncaught handler runs on the dying thread before it ends, so after join both
        // handedOn and crash.log are filled.
        game.join();

        assertEquals("boom in the game", handedOn.get(0).getMessage());
        String log = new String(Files.readAllBytes(new File(App.getAppCachePath("crash.log")).toPath()),
                StandardCharsets.UTF_8);
        // The whole log is passed as the message, so a failure shows what was written.
        assertTrue(log, log.contains("game-thread") && log.contains("IllegalStateException: boom in the game"));
    }
}
