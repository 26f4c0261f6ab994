package com.galrelor.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galrelor.SdkTestBase;
import com.galrelor.common.EJYXApi;
import com.galrelor.common.UserStatus;
import com.galrelor.config.AppConfig;
import com.galrelor.core.FloatWindowManager;
import com.galrelor.core.NotifyHandler;
import com.galrelor.listener.AccountCallback;
import com.galrelor.model.result.LoginResult;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.call.rule.TimeoutFilterRule;
import com.galrelor.server.SdkServer;
import com.galrelor.utils.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The game's side of the login jobs: a LoginCallback (AccountCallback) that records what reaches it.
 */
public abstract class LoginTestBase extends SdkTestBase {
    protected final List<LoginResult> results = new ArrayList<>();
    protected final List<String> events = new ArrayList<>();

    /** SDK state an earlier test may have left; the game registers its LoginCallback. */
    @Before
    public void clearGameSide() {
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
     * Also for whoever runs next: the build's overseas flag, no call in progress (an open login
     * screen keeps logins out until CALL_TIMEOUT, and the test clock restarts with each test), no
     * listener, user, pay or float.
     */
    @After
    public void leaveNothingOpen() {
        NotifyHandler h = NotifyHandler.getInstance();
        h.setUserCallback(null);
        h.setDepAccountCallback(null);
        h.setDepLoginListener(null);
        h.setDepSwitchAccountListener(null);
        h.setDepSwitchAccountNotLoginListener(null);
        h.setDepUserApiListener(null);
        AppConfig.setUserStatus(UserStatus.NOT_LOGIN);
        FloatWindowManager.getInstance().destroy();
        ReflectionHelpers.setStaticField(AppConfig.class, "isOverseas", true);
        AppConfig.paying = false;
        Object filter = ReflectionHelpers.getField(FusionSdk.getInstance(), "mCallFilter");
        for (Object rule : ReflectionHelpers.<Map<?, ?>>getField(filter, "mRules").values()) {
            ((TimeoutFilterRule) rule).end();
        }
    }

    /** init on the official SDK, as a channel build does when the server says changeSdk. */
    protected void initOfficial() {
        SdkServer.changeSdk = true;
        initChannel();
    }

    protected void initChannel() {
        assertEquals(EJYXApi.ResultCode.INIT_SUCCESS, init().getResultCode());
    }

    /** A build whose channel BuildConfig says OVERSEAS_SDK false (this one says true). */
    protected static void domestic() {
        ReflectionHelpers.setStaticField(AppConfig.class, "isOverseas", false);
    }

    /** Also forgets the login's result: the test awaits the results of what it does next. */
    @Override
    protected String logIn(String name, String password) {
        String uid = super.logIn(name, password);
        results.clear();
        return uid;
    }

    protected LoginResult awaitResult() {
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    protected static String string(String name, Object... args) {
        return StringUtil.getString(RuntimeEnvironment.getApplication(), name, args);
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

    protected static boolean floatWindowShown() {
        View v = ReflectionHelpers.getField(FloatWindowManager.getInstance(), "mFloatView");
        return v != null && v.isAttachedToWindow();
    }
}
