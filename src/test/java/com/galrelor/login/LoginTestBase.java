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
import com.galrelor.common.UserStatus;
import com.galrelor.config.AppConfig;
import com.galrelor.core.FloatWindowManager;
import com.galrelor.core.NotifyHandler;
import com.galrelor.listener.AccountCallback;
import com.galrelor.model.result.LoginResult;
import com.galrelor.sdk.ChannelSdkProxy;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.call.rule.TimeoutFilterRule;
import com.galrelor.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The game's side of the login jobs: a LoginCallback (AccountCallback) that records what reaches it,
 * and a player who finds the screens' views by their resource names.
 */
public abstract class LoginTestBase extends SdkTestBase {
    protected final List<LoginResult> results = new ArrayList<>();
    protected final List<String> events = new ArrayList<>();

    /** SDK state an earlier test may have left; the game registers its LoginCallback. */
    @Before
    public void clearGameSide() throws ReflectiveOperationException {
        leaveNothingOpen();
        NotifyHandler.getInstance().setDepAccountCallback(new AccountCallback() {
            @Override
            public void onLoginResult(LoginResult result) {
                results.add(result);
            }

            @Override
            public void onSwitchAccount() {
                events.add("switch");
            }
        });
    }

    /**
     * Also for whoever runs next: the channel path (init with changeSdk leaves the official SDK), the
     * build's overseas flag, no call in progress (an open login screen keeps logins out until
     * CALL_TIMEOUT, and the test clock restarts with each test), no listener, user, pay or float.
     */
    @After
    public void leaveNothingOpen() throws ReflectiveOperationException {
        NotifyHandler h = NotifyHandler.getInstance();
        h.setUserCallback(null);
        h.setDepAccountCallback(null);
        h.setDepLoginListener(null);
        h.setDepSwitchAccountListener(null);
        h.setDepSwitchAccountNotLoginListener(null);
        h.setDepUserApiListener(null);
        AppConfig.setUserStatus(UserStatus.NOT_LOGIN);
        FloatWindowManager.getInstance().destroy();
        FusionSdk.getInstance().setRealSdk(ChannelSdkProxy.getInstance());
        field(AppConfig.class, "isOverseas").setBoolean(null, true);
        AppConfig.paying = false;
        Object filter = field(FusionSdk.class, "mCallFilter").get(FusionSdk.getInstance());
        for (Object rule : ((Map<?, ?>) field(filter.getClass(), "mRules").get(filter)).values()) {
            ((TimeoutFilterRule) rule).end();
        }
    }

    /** init on the official SDK, as a channel build does when the server says changeSdk. */
    protected void initOfficial() {
        SdkServer.changeSdk = true;
        initChannel();
    }

    protected void initChannel() {
        FusionSdk.getInstance().setRealSdk(ChannelSdkProxy.getInstance());
        assertEquals(EJYXApi.ResultCode.INIT_SUCCESS, init().getResultCode());
    }

    /** A build whose channel BuildConfig says OVERSEAS_SDK false (this one says true). */
    protected static void domestic() throws ReflectiveOperationException {
        field(AppConfig.class, "isOverseas").setBoolean(null, false);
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

    /** A new player logs in with name and password on the login screen; returns the uid. */
    protected String logIn(String name, String pwd) {
        String uid = SdkServer.addAccount(name, pwd);
        EjLoginActivity login = openLogin();
        if (AppConfig.isOverseas()) { // else the screen opens on the account form
            click(login, "ej_login_method_account_login_btn");
        }
        type(login, "ej_login_account_et", name);
        type(login, "ej_login_account_password_et", pwd);
        click(login, "ej_login_account_login_btn");
        await(login::isFinishing);
        results.clear();
        return uid;
    }

    protected LoginResult awaitResult() {
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    protected static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The named view on a screen: an Activity or a Dialog. */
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

    protected static String string(String name, Object... args) {
        return RuntimeEnvironment.getApplication().getString(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "string", RuntimeEnvironment.getApplication().getPackageName()), args);
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** A showing dialog of the type that holds the named view. */
    protected static <T extends Dialog> T awaitDialog(Class<T> type, String viewName) {
        Object[] d = new Object[1];
        await(() -> (d[0] = ShadowDialog.getShownDialogs().stream().filter(x -> type.isInstance(x) && x.isShowing()
                && x.findViewById(id(viewName)) != null).reduce((x, y) -> y).orElse(null)) != null);
        return type.cast(d[0]);
    }

    /** The next screen a started for result (a sign-in stand-in). */
    protected static ShadowActivity.IntentForResult nextForResult(Activity a) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        await(() -> {
            ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
            if (r != null && r.requestCode >= 0) {
                next[0] = r;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Runs the screen a started for result and hands its result back to a. */
    protected static void runForResult(Activity a) throws ReflectiveOperationException {
        Intent started = nextForResult(a).intent;
        Activity standIn = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).setup().get();
        shadowOf(a).receiveResult(started, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
        await(() -> true);
    }

    protected static boolean floatWindowShown() throws ReflectiveOperationException {
        View v = (View) field(FloatWindowManager.class, "mFloatView").get(FloatWindowManager.getInstance());
        return v != null && v.isAttachedToWindow();
    }

    protected static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
