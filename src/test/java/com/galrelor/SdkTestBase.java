package com.galrelor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.common.EJYXApi;
import com.galrelor.config.AppConfig;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.listener.InitCallback;
import com.galrelor.model.InitParams;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.result.InitResult;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.ChannelSdkProxy;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.server.SdkServer;
import com.galrelor.utils.ResIdUtil;
import com.galvitec.armagearab.QuickMainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;

/**
 * The game's side for the SDK tests: the app's own activity, the SDK server stand-in, and waiting
 * for answers that come back through the main looper; a player who finds the screens' views by
 * their resource names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected ActivityController<QuickMainActivity> controller;
    protected QuickMainActivity activity;

    private int facebookEventsSeen;
    private int firebaseEventsSeen;

    @Before
    public void startGame() {
        ShadowLog.stream = System.out;
        SdkServer.reset();
        SdkServer.start();
        // Each test starts on a new device: no login platform is remembered from an earlier test.
        ReflectionHelpers.setField(PlatformManager.getInstance(), "mLoginPlatform", null);
        prepareDevice();
        channelBuild();
        controller = Robolectric.buildActivity(QuickMainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The app is a channel build. An init on the official path (the server says changeSdk) switches
     * the fusion facade for the rest of the process: the channel SDK comes back before each test
     * starts the game, and after it for whoever runs next.
     */
    @After
    public void channelBuild() {
        FusionSdk.getInstance().setRealSdk(ChannelSdkProxy.getInstance());
    }

    /** The device's part: an id, and the player grants the permissions the SDK asks for. */
    public static void prepareDevice() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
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

    // ---- logins ----

    /** EJYXApi.login from the game's activity; returns the login screen Android starts. */
    protected EjLoginActivity openLogin() {
        EJYXApi.login(activity);
        return opened(EjLoginActivity.class);
    }

    /** A new player logs in with name and password on the login screen; returns the uid. */
    protected String logIn(String name, String password) {
        String uid = SdkServer.addAccount(name, password);
        EjLoginActivity login = openLogin();
        if (AppConfig.isOverseas()) { // else the screen opens on the account form
            click(login, "ej_login_method_account_login_btn");
        }
        type(login, "ej_login_account_et", name);
        type(login, "ej_login_account_password_et", password);
        click(login, "ej_login_account_login_btn");
        await(login::isFinishing);
        return uid;
    }

    /**
     * Logs an account of the server stand-in in with the account login the SDK's login screens
     * send, the shortest login the SDK offers; returns the server's answer. It starts from logged
     * out, so the check that the user is logged in means this login.
     */
    protected LoginInfo accountLogin(String name, String password) {
        AppConfig.logout();
        LoginInfo[] login = new LoginInfo[1];
        CommonApiRequest.getDefault().accountLogin(activity, name, password, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                login[0] = (LoginInfo) result.getData();
            }

            @Override
            public void onFailure(String msg) {
                throw new AssertionError(msg);
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        await(() -> login[0] != null);
        assertTrue(AppConfig.isLogined());
        return login[0];
    }

    // ---- screens ----

    /** Starts the activity that the given one started last, as Android would. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, nextStartedIntent(from, expected)).setup().get();
    }

    /** Waits for the game's activity to start a screen of the given type; returns its intent. */
    protected Intent awaitStarted(Class<? extends Activity> type) {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return nextStartedIntent(activity, type);
    }

    /** The screen the game's activity opened, started as Android would. */
    protected <T extends Activity> T opened(Class<T> type) {
        return openedController(type).get();
    }

    /** The screen the game's activity opened, started as Android would, for a test that ends it. */
    protected <T extends Activity> ActivityController<T> openedController(Class<T> type) {
        return Robolectric.buildActivity(type, awaitStarted(type)).setup();
    }

    private static Intent nextStartedIntent(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but was " + intent);
        }
        return intent;
    }

    protected static int id(String name) {
        return ResIdUtil.getViewId(RuntimeEnvironment.getApplication(), name);
    }

    /**
     * The named view on a screen: an Activity or a Dialog. It must be there; to see that a view
     * is absent, ResUtil.getView returns null.
     */
    protected static <T extends View> T view(Object screen, String name) {
        View root = (screen instanceof Dialog ? ((Dialog) screen).getWindow() : ((Activity) screen).getWindow())
                .getDecorView();
        return Objects.requireNonNull(root.findViewById(id(name)), name);
    }

    protected static void type(Object screen, String name, String text) {
        ((TextView) view(screen, name)).setText(text);
    }

    protected static void click(Object screen, String name) {
        view(screen, name).performClick();
        await(() -> true);
    }

    protected static String text(Object screen, String name) {
        return ((TextView) view(screen, name)).getText().toString();
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    // ---- event logs ----

    /** newFacebookEvents and newFirebaseEvents leave out the events logged so far. */
    protected void markEventLogs() {
        facebookEventsSeen = AppEventsLogger.getLoggedEvents().size();
        firebaseEventsSeen = FirebaseAnalytics.getInstance(activity).getLoggedEvents().size();
    }

    /** The Facebook app events logged since the last call or markEventLogs. */
    protected List<Pair<String, Bundle>> newFacebookEvents() {
        List<Pair<String, Bundle>> all = AppEventsLogger.getLoggedEvents();
        List<Pair<String, Bundle>> events = new ArrayList<>(all.subList(facebookEventsSeen, all.size()));
        facebookEventsSeen = all.size();
        return events;
    }

    /** The Firebase analytics events logged since the last call or markEventLogs. */
    protected List<Pair<String, Bundle>> newFirebaseEvents() {
        List<Pair<String, Bundle>> all = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        List<Pair<String, Bundle>> events = new ArrayList<>(all.subList(firebaseEventsSeen, all.size()));
        firebaseEventsSeen = all.size();
        return events;
    }
}
