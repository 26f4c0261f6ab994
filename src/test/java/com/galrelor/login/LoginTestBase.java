package com.galrelor.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galrelor.SdkTestBase;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.common.EJYXApi;
import com.galrelor.config.AppConfig;
import com.galrelor.core.FloatWindowManager;
import com.galrelor.core.NotifyHandler;
import com.galrelor.listener.AccountCallback;
import com.galrelor.model.result.LoginResult;
import com.galrelor.sdk.ChannelSdkProxy;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.galrelor.common.UserStatus;
import com.galrelor.sdk.call.rule.TimeoutFilterRule;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.List;

/**
 * The game's side of the login jobs: a LoginCallback (AccountCallback) that records what reaches it,
 * and a player who finds the screens' views by their resource names.
 */
public abstract class LoginTestBase extends SdkTestBase {
    protected final List<LoginResult> results = new ArrayList<>();
    protected final List<String> events = new ArrayList<>();

    @Before
    public void clearGameSide() {
        NotifyHandler h = NotifyHandler.getInstance();
        h.setUserCallback(null);
        h.setDepLoginListener(null);
        h.setDepSwitchAccountListener(null);
        h.setDepSwitchAccountNotLoginListener(null);
        h.setDepUserApiListener(null);
        h.setDepAccountCallback(new AccountCallback() {
            @Override
            public void onLoginResult(LoginResult result) {
                results.add(result);
                events.add("login " + result.getResultCode());
            }

            @Override
            public void onSwitchAccount() {
                events.add("switch");
            }
        });
        FloatWindowManager.getInstance().destroy();
        AppConfig.paying = false;
        AppConfig.setUserStatus(UserStatus.NOT_LOGIN);
        endCallsInProgress();
    }

    /**
     * A call left open by an earlier test (a login screen never closed) would keep the next one out
     * until CALL_TIMEOUT passes, and the test clock restarts with each test.
     */
    private static void endCallsInProgress() {
        try {
            Field filter = FusionSdk.class.getDeclaredField("mCallFilter");
            filter.setAccessible(true);
            Object callFilter = filter.get(FusionSdk.getInstance());
            Field rules = callFilter.getClass().getDeclaredField("mRules");
            rules.setAccessible(true);
            for (Object rule : ((Map<?, ?>) rules.get(callFilter)).values()) {
                ((TimeoutFilterRule) rule).end();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Back to the channel path for whoever runs next (init with changeSdk moves the SDK to the official one). */
    @After
    public void backToChannelPath() {
        FusionSdk.getInstance().setRealSdk(ChannelSdkProxy.getInstance());
        AppConfig.paying = false;
    }

    /** init on the official SDK, as a channel build does when the server says changeSdk. */
    protected void initOfficial() {
        FusionSdk.getInstance().setRealSdk(ChannelSdkProxy.getInstance());
        SdkServer.changeSdk = true;
        assertEquals(EJYXApi.ResultCode.INIT_SUCCESS, init().getResultCode());
    }

    /** init on the channel path (SdkManager). */
    protected void initChannel() {
        FusionSdk.getInstance().setRealSdk(ChannelSdkProxy.getInstance());
        assertEquals(EJYXApi.ResultCode.INIT_SUCCESS, init().getResultCode());
    }

    /** EJYXApi.login from the game's activity; returns the login screen Android starts. */
    protected EjLoginActivity openLogin() {
        EJYXApi.login(activity);
        return nextLoginScreen();
    }

    protected EjLoginActivity nextLoginScreen() {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return startNext(activity, EjLoginActivity.class);
    }

    /** A player logs in with name and password on a fresh login screen; returns the uid. */
    protected String logIn(String name, String pwd) {
        String uid = SdkServer.addAccount(name, pwd);
        EjLoginActivity login = openLogin();
        click(login, "ej_login_method_account_login_btn");
        type(login, "ej_login_account_et", name);
        type(login, "ej_login_account_password_et", pwd);
        click(login, "ej_login_account_login_btn");
        assertEquals(EJYXApi.ResultCode.LOGIN_SUCCESS, awaitResult().getResultCode());
        results.clear();
        events.clear();
        return uid;
    }

    protected LoginResult awaitResult() {
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    protected static <T extends View> T view(Activity a, String name) {
        T v = a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
        if (v == null) {
            throw new AssertionError("no view " + name);
        }
        return v;
    }

    protected static <T extends View> T view(Dialog d, String name) {
        T v = d.findViewById(d.getContext().getResources().getIdentifier(name, "id", d.getContext().getPackageName()));
        if (v == null) {
            throw new AssertionError("no view " + name);
        }
        return v;
    }

    protected static void type(Activity a, String name, String text) {
        ((TextView) view(a, name)).setText(text);
    }

    protected static void click(Activity a, String name) {
        View v = view(a, name);
        v.performClick();
        await(() -> true);
    }

    protected static String string(Activity a, String name, Object... args) {
        return a.getString(a.getResources().getIdentifier(name, "string", a.getPackageName()), args);
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The latest shown dialog of the type, once it shows. */
    protected static <T extends Dialog> T awaitDialog(Class<T> type) {
        return awaitDialog(type, null);
    }

    /** The latest shown dialog of the type that holds the named view, once it shows. */
    protected static <T extends Dialog> T awaitDialog(Class<T> type, String viewName) {
        Object[] d = new Object[1];
        await(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                Dialog dialog = shown.get(i);
                if (type.isInstance(dialog) && dialog.isShowing() && (viewName == null
                        || dialog.findViewById(dialog.getContext().getResources().getIdentifier(viewName, "id",
                        dialog.getContext().getPackageName())) != null)) {
                    d[0] = shown.get(i);
                    return true;
                }
            }
            return false;
        });
        return type.cast(d[0]);
    }

    /** Hands the result of the screen a started for result (a sign-in stand-in) back to a. */
    protected static void runForResult(Activity a) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        await(() -> {
            ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
            if (r != null && r.requestCode >= 0) {
                next[0] = r;
            }
            return next[0] != null;
        });
        Intent started = next[0].intent;
        Activity standIn;
        try {
            standIn = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        shadowOf(a).receiveResult(started, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
    }
}
