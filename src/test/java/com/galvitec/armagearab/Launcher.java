/*
 * Runs the app as Android would start it. main runs the Host test class through JUnitCore, prints
 * each failure's trace, and exits with 0 on success and 1 otherwise. Host.start starts SdkServer,
 * prepares the device and finds the manifest's launcher activity through the package manager. It
 * then follows one started intent after another, building each activity, idling the main looper
 * for 3 s and printing its visible texts. On QuickMainActivity it runs GameExample and waits a
 * while for another activity to be started.
 */
package com.galvitec.armagearab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrelor.SdkTestBase;
import com.galrelor.server.SdkServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * Starts the app the way Android would, with Robolectric as the host: the Application, the
 * manifest's launcher activity, the splash fade, then the activity the splash opens. On the game's
 * activity it runs the game's part (GameExample: init, then login) against the SDK server
 * stand-in. It prints each activity and the text it shows.
 */
public class Launcher {

    public static void main(String[] args) {
        // Set before JUnitCore creates the Robolectric runner, so the property is in place when
        // Robolectric loads.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Host.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {

        @Test
        public void start() throws Exception {
            System.out.println("SDK server stand-in: " + SdkServer.start());
            SdkTestBase.prepareDevice();
            System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0);
            // The first launcher match is used; get(0) throws if none is declared.
            Intent intent = main.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
            while (intent != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> clazz = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Activity activity = Robolectric.buildActivity(clazz, intent).setup().get();
                // Three seconds of looper time is more than the 2.1 s the splash needs in
                // AppStartTest.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                System.out.println("Activity: " + clazz.getName());
                printTexts(activity.getWindow().getDecorView());
                if (activity instanceof QuickMainActivity) {
                    GameExample.run(activity);
                    // Alternates real 20 ms sleeps with main-looper idles, and stops at the first
                    // started activity or after 100 rounds, about 2 s.
                    for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                        Thread.sleep(20);
                        shadowOf(Looper.getMainLooper()).idle();
                    }
                }
                // getNextStartedActivity consumes the intent; null, when nothing was started, ends
                // the loop.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }

        /**
         * Walks the view tree depth first and prints every TextView, Buttons included, that is
         * itself VISIBLE and has text. Parent visibility is not checked.
         */
        private static void printTexts(View view) {
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                    && ((TextView) view).getText().length() > 0) {
                System.out.println("  shows: " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
