package com.galrelor.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galrelor.SdkTestBase;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.common.App;
import com.galrelor.common.EJYXApi;
import com.galrelor.config.AppConfig;
import com.galrelor.http.WebApi;
import com.galrelor.listener.UserCallback;
import com.galrelor.model.result.LoginResult;
import com.galrelor.server.SdkServer;
import com.galrelor.utils.ResUtil;
import com.galrelor.widget.WebDrawerDialogManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The game after init and a login on its own activity, for the float window, play timer and
 * update tests. SDK singletons that earlier tests left behind are put back to an app's fresh start.
 */
public abstract class FloatLoginBase extends SdkTestBase {
    /** What the game heard through its UserCallback. */
    protected final List<String> events = new ArrayList<>();

    @Before
    public void freshSdk() {
        WebDrawerDialogManager.hide();
        await(() -> true);
        FloatWindowManager.getInstance().destroy();
        // A timer of an earlier test counted on that test's clock: drop it and its count.
        PlayTimerManager.getInstance().stop();
        App.getContext().getSharedPreferences(AppConfig.Constance.PLAY_TIMER_FILENAME, Context.MODE_PRIVATE)
                .edit().clear().commit();
        // Activities of earlier tests were never stopped: only this test's game activity runs.
        ReflectionHelpers.setField(App.getInstance(), "mActivityCount", 1);
        ReflectionHelpers.setField(App.getInstance(), "isForeground", true);
        // A login another test left waiting has timed out.
        advance(AppConfig.Constance.CALL_TIMEOUT / 1000 + 1);
        EJYXApi.registerUserCallback(new UserCallback() {
            @Override
            public void onLoginResult(LoginResult result) {
                events.add("login " + result.getResultCode());
            }

            @Override
            public void onSwitchUser(LoginResult result) {
                events.add("switch " + result.getResultCode());
            }

            @Override
            public void onLogout() {
                events.add("logout");
            }
        });
    }

    @After
    public void noUserCallback() {
        EJYXApi.registerUserCallback(null);
    }

    /** Init, then the player starts a quick game (visitor login) on the login screen. */
    protected void initAndLogin() {
        SdkServer.autoLogin = false;
        init();
        EJYXApi.login(activity);
        quickGame();
        await(() -> events.contains("login 10"));
    }

    /** Plays a quick game on the login screen the SDK opened over the game (as another user). */
    protected void quickGame() {
        ActivityController<EjLoginActivity> login = open(EjLoginActivity.class);
        View other = ResUtil.getView(login.get(), "ej_account_selector_other_tv");
        if (other != null) {
            other.performClick();
            await(() -> true);
        }
        view(login.get(), "ej_login_method_quick_game_btn").performClick();
        await(() -> login.get().isFinishing());
        backToGame(login);
    }

    /** Starts the screen the game's activity opened, as Android would: the game pauses under it. */
    protected <T extends Activity> ActivityController<T> open(Class<T> type) {
        Intent intent = awaitStarted(type);
        controller.pause();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The screen has finished: the game comes back and the screen goes. */
    protected void backToGame(ActivityController<?> screen) {
        screen.pause();
        controller.resume();
        screen.stop().destroy();
        await(() -> true);
    }

    protected static void advance(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets seconds of play pass; returns whether a play-time upload reached the server. */
    protected static boolean uploadsAfter(long seconds) {
        Map<String, String> before = SdkServer.lastParams(WebApi.API_LOGIN_TIME);
        advance(seconds);
        long end = System.currentTimeMillis() + 1000;
        while (SdkServer.lastParams(WebApi.API_LOGIN_TIME) == before && System.currentTimeMillis() < end) {
            await(() -> true);
        }
        await(() -> true);
        return SdkServer.lastParams(WebApi.API_LOGIN_TIME) != before;
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
