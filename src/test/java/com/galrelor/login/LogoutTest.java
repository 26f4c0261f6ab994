/*
 * Tests logout, the account switch and the deprecated listener forms. Results are read from the
 * events LoginTestBase records (onSwitchAccount adds "switch") and from the last request params
 * the fake SdkServer kept for each API. The private initOfficial inits on the official SDK with a
 * chosen isSwitchAccountAutoLogin. With true, a logout brings the login screen back on the saved
 * account; with false, no screen is started at init. One test finds the order of priority among
 * the deprecated listeners by removing them one at a time and noting which one each call reaches
 * next.
 */
package com.galrelor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galrelor.activity.EjLoginActivity;
import com.galrelor.common.EJYXApi;
import com.galrelor.common.UserApiListenerInfo;
import com.galrelor.config.AppConfig;
import com.galrelor.core.NotifyHandler;
import com.galrelor.fragment.EjAccountSelectorFragment;
import com.galrelor.http.WebApi;
import com.galrelor.listener.UserCallback;
import com.galrelor.model.InitParams;
import com.galrelor.model.result.InitResult;
import com.galrelor.model.result.LoginResult;
import com.galrelor.platform.PlatformManager;
import com.galrelor.server.SdkServer;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Logout and the account switch. */
public class LogoutTest extends LoginTestBase {

    @Test
    public void switchAccountLogsOutAndBringsTheLoginScreenBack() {
        initOfficial(true);
        logIn("player01", "secret1");
        assertTrue(floatWindowShown());
        // The session id is read before logout so it can be compared with the sessid the server
        // received.
        String session = AppConfig.getSessionId();
        EJYXApi.logout(activity);
        // the server logout runs in the background with no listener: wait for it to arrive
        await(() -> events.contains("switch") && SdkServer.lastParams(WebApi.API_LOGOUT) != null);
        assertFalse(AppConfig.isLogined());
        assertFalse(floatWindowShown());
        assertEquals(session, SdkServer.lastParams(WebApi.API_LOGOUT).get("sessid"));
        // switch-account auto login: the login screen again, on the saved account
        EjLoginActivity login = opened(EjLoginActivity.class);
        assertTrue(login.getSupportFragmentManager().findFragmentById(id("ej_dialog_activity_container"))
                instanceof EjAccountSelectorFragment);
        // The selector's login button logs back in with the saved credentials; nothing is typed.
        click(login, "ej_account_selector_login_btn");
        assertEquals(EJYXApi.ResultCode.LOGIN_SUCCESS, awaitResult().getResultCode());
        assertTrue(AppConfig.isLogined());
    }

    @Test
    public void refusedWhileAPayIsUnderWay() {
        initOfficial(true);
        logIn("player01", "secret1");
        // The flag is set directly; both logout and switchAccount must then be refused.
        AppConfig.paying = true;
        EJYXApi.logout(activity);
        awaitToast(string("ej_msg_not_support_switch_account_2"));
        EJYXApi.switchAccount(activity);
        // An always-true await is used here, as in runForResult, so that queued work has had its
        // turn before the negative checks.
        await(() -> true);
        assertTrue(events.isEmpty());
        assertTrue(AppConfig.isLogined());
        // No logout request may reach the server while a payment is under way.
        assertNull(SdkServer.lastParams(WebApi.API_LOGOUT));
    }

    @Test
    public void deprecatedFormsReachTheListenersInTheirOrder() {
        initOfficial(false);
        logIn("player01", "secret1");
        NotifyHandler h = NotifyHandler.getInstance();
        h.setDepSwitchAccountNotLoginListener(() -> events.add("not login switch"));
        h.setDepUserApiListener((UserApiListenerInfo) o -> events.add("user api " + o));
        h.setDepSwitchAccountListener(() -> events.add("old switch"));
        h.setUserCallback(new UserCallback() {
            @Override
            public void onLoginResult(LoginResult result) {
                events.add("user login");
            }

            @Override
            public void onSwitchUser(LoginResult result) {
                events.add("switch user");
            }

            @Override
            public void onLogout() {
                events.add("user logout");
            }
        });
        // While a UserCallback is set, switchAccount(activity) reaches only its onLogout, which is
        // why the first event is "user logout".
        EJYXApi.switchAccount(activity);
        await(() -> events.size() == 1);
        h.setUserCallback(null);
        // With the UserCallback gone, the AccountCallback registered in setup gets onSwitchAccount
        // and records "switch".
        EJYXApi.switchAccount();
        await(() -> events.size() == 2);
        h.setDepAccountCallback(null);
        // With the AccountCallback gone too, switchAccountNotLogin falls to the old switch
        // listener.
        EJYXApi.switchAccountNotLogin(activity);
        await(() -> events.size() == 3);
        h.setDepSwitchAccountListener(null);
        // Once that listener is removed, the not-login switch listener is the next one reached.
        EJYXApi.switchAccountNotLogin(activity);
        await(() -> events.size() == 4);
        h.setDepSwitchAccountNotLoginListener(null);
        // With only the user API listener left, logout reaches it with "logout" as its argument.
        EJYXApi.logout(activity);
        await(() -> events.size() == 5);
        assertEquals("[user logout, switch, old switch, not login switch, user api logout]", events.toString());

        // initOfficial(false) asked for no auto login, so init started no activity.
        assertNull(shadowOf(activity).peekNextStartedActivity()); // no auto login asked for at init
        h.setDepUserApiListener(null);
        EJYXApi.logout(activity);
        // When no listener is left at all, logout only shows a toast about the missing account
        // listener.
        awaitToast(string("ej_msg_not_impl_account_listener"));
    }

    @Test
    public void switchAccountBeforeAnyLoginOnTheChannelPath() {
        initChannel();
        // The login platform is cleared so the channel path sees a first start on the device.
        noLoginPlatformYet();
        NotifyHandler.getInstance().setDepSwitchAccountNotLoginListener(() -> events.add("not login switch"));
        // The AccountCallback is removed so that the not-login listener is the one this call must
        // reach.
        NotifyHandler.getInstance().setDepAccountCallback(null);
        EJYXApi.switchAccountNotLogin(activity);
        await(() -> events.contains("not login switch"));
    }

    /**
     * Unlike the base initOfficial, this builds its own params to set the flag and waits for the
     * init callback itself.
     */
    private void initOfficial(boolean switchAccountAutoLogin) {
        SdkServer.changeSdk = true;
        InitParams params = params();
        params.isSwitchAccountAutoLogin = switchAccountAutoLogin;
        InitResult[] result = new InitResult[1];
        EJYXApi.init(activity, params, r -> result[0] = r);
        await(() -> result[0] != null);
        assertEquals(EJYXApi.ResultCode.INIT_SUCCESS, result[0].getResultCode());
    }

    /** A first start: no platform has logged in on this device. */
    private static void noLoginPlatformYet() {
        // The assert confirms that the getter reads exactly the field that was cleared.
        ReflectionHelpers.setField(PlatformManager.getInstance(), "mLoginPlatform", null);
        assertNull(PlatformManager.getInstance().getLoginPlatform());
    }
}
