/*
 * Checks app start under Robolectric. The Application is MainApplication, and App.getContext
 * returns that same object. SplashActivity records itself in the static _instance and shows
 * ll_splash. After 2.1 s of main-looper time it has started QuickMainActivity and is finishing.
 * Destroying it clears _instance, and the next launch sets it again.
 */
package com.galvitec.armagearab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galrelor.common.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashFadesInThenOpensTheGame() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertSame(RuntimeEnvironment.getApplication(), App.getContext());

        SplashActivity._instance = null; // a fresh process
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertSame(splash, SplashActivity._instance);
        assertNotNull(splash.findViewById(splash.getResources().getIdentifier("ll_splash", "id", splash.getPackageName())));
        // Advances the main looper clock by 2100 ms, which is enough here for the splash to start
        // the next activity and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(QuickMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The finished splash is not kept: a later launch is.
        controller.pause().stop().destroy();
        assertNull(SplashActivity._instance);
        // A new splash replaces the cleared _instance with itself.
        assertSame(Robolectric.buildActivity(SplashActivity.class).setup().get(), SplashActivity._instance);
    }
}
