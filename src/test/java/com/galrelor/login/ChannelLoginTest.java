/*
 * Drives the channel path's Google, Facebook and Line buttons on the login screen with the
 * LoginTestBase helpers. Each test inits the channel, opens the login screen and clicks a button.
 * It then either cancels the sign-in screen that was started for result or runs that screen to the
 * end with runForResult. Success means three things: the game callback gets LOGIN_SUCCESS, the
 * fake SdkServer recorded the test user id in that platform's login request, and the login screen
 * finishes. The last test checks that the buttons are still offered after the screen is closed and
 * opened again.
 */
package com.galrelor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.FacebookStandInActivity;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.channel.sdk.GoogleSdk;
import com.galrelor.common.EJYXApi;
import com.galrelor.http.WebApi;
import com.galrelor.platform.PlatformManager;
import com.galrelor.server.SdkServer;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInStandInActivity;
import com.linecorp.linesdk.auth.LineLoginStandInActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The channel path's own logins (SdkManager's OtherLoginFragment on the login screen). */
public class ChannelLoginTest extends LoginTestBase {

    @Test
    public void googleSignInGoesThroughTheFusionLoginVerify() throws Exception {
        SdkServer.appKey = params().appKey; // the server checks each request's sign
        initChannel();
        GoogleSignIn.getClient(activity, null).signOut(); // nobody signed in to Google on this device yet
        EjLoginActivity login = openLogin();
        click(login, "g_other_login_google_tv");
        // left without signing in: the screen stays for another try
        shadowOf(login).receiveResult(nextForResult(login).intent, Activity.RESULT_CANCELED, null);
        // For Google a cancel is reported with the failure toast, while Facebook below shows the
        // cancel toast; in both cases nothing reaches the game's callback.
        awaitToast(string("ej_msg_login_failure"));
        assertFalse(login.isFinishing());
        assertTrue(results.isEmpty());

        // A second click starts a fresh sign-in; runForResult builds the started activity class,
        // runs it, and returns its result code and intent to the login screen.
        click(login, "g_other_login_google_tv");
        runForResult(login);
        assertEquals(EJYXApi.ResultCode.LOGIN_SUCCESS, awaitResult().getResultCode());
        // Only a containment check is made: the user id must appear somewhere inside the fusion
        // login's verinfo parameter.
        String verinfo = SdkServer.lastParams(WebApi.API_FUSION_LOGIN).get("verinfo");
        assertTrue(verinfo, verinfo.contains(GoogleSignInStandInActivity.TEST_USER_ID));
        assertTrue(login.isFinishing());
        // Google stays the login platform, so a logout signs the player out of Google.
        assertSame(GoogleSdk.getInstance(), PlatformManager.getInstance().getLoginPlatform());
    }

    @Test
    public void facebookSignInGoesThroughTheServersThirdPartyLogin() throws Exception {
        initChannel();
        EjLoginActivity login = openLogin();
        click(login, "g_other_login_facebook_tv");
        shadowOf(login).receiveResult(nextForResult(login).intent, Activity.RESULT_CANCELED, null);
        awaitToast(string("ej_msg_login_cancel"));
        assertFalse(login.isFinishing());

        click(login, "g_other_login_facebook_tv");
        runForResult(login);
        assertEquals(EJYXApi.ResultCode.LOGIN_SUCCESS, awaitResult().getResultCode());
        // Facebook's user id is sent as the plain "userid" parameter of its own login API, not
        // inside a fusion verinfo.
        assertEquals(FacebookStandInActivity.TEST_USER_ID, SdkServer.lastParams(WebApi.API_FB_LOGIN).get("userid"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void lineSignInGoesThroughTheServersThirdPartyLogin() throws Exception {
        initChannel();
        EjLoginActivity login = openLogin();
        click(login, "g_other_login_line_tv");
        runForResult(login);
        assertEquals(EJYXApi.ResultCode.LOGIN_SUCCESS, awaitResult().getResultCode());
        assertEquals(LineLoginStandInActivity.TEST_USER_ID, SdkServer.lastParams(WebApi.API_LINE_LOGIN).get("userid"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void theOtherLoginsAreOfferedAgainWhenTheScreenReopens() {
        initChannel();
        // EJYXApi.login opens the screen, and the close button reports LOGIN_CANCEL to the game.
        EJYXApi.login(activity);
        ActivityController<EjLoginActivity> first = openedController(EjLoginActivity.class);
        click(first.get(), "ej_dialog_activity_close_tv");
        assertEquals(EJYXApi.ResultCode.LOGIN_CANCEL, awaitResult().getResultCode());
        // Destroying the first instance lets openLogin create a fresh screen, whose Google button
        // must be showing.
        first.pause().stop().destroy(); // as Android ends a finished activity
        assertTrue(view(openLogin(), "g_other_login_google_tv").isShown());
    }
}
