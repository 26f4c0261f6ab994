package com.galrelor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.galrelor.common.EJYXApi;
import com.galrelor.config.AppConfig;
import com.galrelor.listener.InitCallback;
import com.galrelor.model.InitParams;
import com.galrelor.model.result.InitResult;
import com.galrelor.platform.PlatformManager;
import com.galrelor.server.SdkServer;
import com.galvitec.armagearab.QuickMainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The game's side for the SDK tests: the app's own activity, the SDK server stand-in, and waiting
 * for answers that come back through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected ActivityController<QuickMainActivity> controller;
    protected QuickMainActivity activity;

    @Before
    public void startGame() {
        ShadowLog.stream = System.out;
        SdkServer.reset();
        SdkServer.start();
        // Each test starts on a new device: no login platform is remembered from an earlier test.
        setField(PlatformManager.class, PlatformManager.getInstance(), "mLoginPlatform", null);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(QuickMainActivity.class).setup();
        activity = controller.get();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static InitParams params() {
        InitParams params = new InitParams();
        params.appId = "1001";
        params.appKey = "test-app-key";
        return params;
    }

    /**
     * EJYXApi.init as the game calls it; returns the result. The channel build reports success
     * before the official init's config (the session) arrives, so a success also waits until the
     * session of this test's init answer is the SDK's.
     */
    protected InitResult init() {
        InitResult[] result = new InitResult[1];
        EJYXApi.init(activity, params(), new InitCallback() {
            @Override
            public void onInitResult(InitResult initResult) {
                result[0] = initResult;
            }
        });
        await(() -> result[0] != null);
        if (result[0].getResultCode() == EJYXApi.ResultCode.INIT_SUCCESS) {
            await(() -> AppConfig.getSessionId().equals(SdkServer.lastInitSession()));
        }
        return result[0];
    }

    private static void setField(Class<?> clazz, Object target, String name, Object value) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the given one started last, as Android would. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but was " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
