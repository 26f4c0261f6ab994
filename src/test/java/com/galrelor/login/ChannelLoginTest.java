package com.galrelor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookStandInActivity;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.common.EJYXApi;
import com.galrelor.http.WebApi;
import com.galrelor.server.SdkServer;
import com.google.android.gms.auth.api.signin.GoogleSignInStandInActivity;
import com.linecorp.linesdk.auth.LineLoginStandInActivity;

import org.junit.Test;

/** Job 10: the channel path's own logins (SdkManager's OtherLoginFragment). */
public class ChannelLoginTest extends LoginTestBase {

    @Test
    public void googleSignInGoesThroughTheFusionLoginVerify() {
        initChannel();
        EjLoginActivity login = openLogin();
        click(login, "g_other_login_google_tv");
        runForResult(login);
        assertEquals(EJYXApi.ResultCode.LOGIN_SUCCESS, awaitResult().getResultCode());
        String verinfo = SdkServer.lastParams(WebApi.API_FUSION_LOGIN).get("verinfo");
        assertTrue(verinfo, verinfo.contains(GoogleSignInStandInActivity.TEST_USER_ID));
        assertNotNull(results.get(0).getUid());
        assertTrue(login.isFinishing());
    }

    @Test
    public void facebookSignInGoesThroughTheServersThirdPartyLogin() {
        initChannel();
        EjLoginActivity login = openLogin();
        click(login, "g_other_login_facebook_tv");
        runForResult(login);
        assertEquals(EJYXApi.ResultCode.LOGIN_SUCCESS, awaitResult().getResultCode());
        assertEquals(FacebookStandInActivity.TEST_USER_ID, SdkServer.lastParams(WebApi.API_FB_LOGIN).get("userid"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void lineSignInGoesThroughTheServersThirdPartyLogin() {
        initChannel();
        EjLoginActivity login = openLogin();
        click(login, "g_other_login_line_tv");
        runForResult(login);
        assertEquals(EJYXApi.ResultCode.LOGIN_SUCCESS, awaitResult().getResultCode());
        assertEquals(LineLoginStandInActivity.TEST_USER_ID, SdkServer.lastParams(WebApi.API_LINE_LOGIN).get("userid"));
        assertTrue(login.isFinishing());
    }
}
