/*
 * Tests real-name certification through the SDK as a player would meet it. Each test sets static
 * flags on SdkServer (realNameCheck, forceRealName, realNameAge), then drives a login or an
 * EJYXApi call on the base class's activity. It asserts on the collected results and on the
 * parameters SdkServer last received for an endpoint. The flags are set before the login or query
 * they are meant to change. realNameInfo turns the asynchronous getRealNameInfo callback into a
 * call that waits and returns.
 */
package com.galrelor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.galrelor.activity.EjCommonDialogActivity;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.common.EJYXApi;
import com.galrelor.http.WebApi;
import com.galrelor.model.result.RealNameResult;
import com.galrelor.server.SdkServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Real name after login, and getRealNameInfo. */
public class RealNameTest extends LoginTestBase {

    @Test
    public void loginThatAsksForRealNameOpensTheCertification() {
        SdkServer.appKey = params().appKey; // the server checks each request's sign
        initOfficial();
        domestic();
        SdkServer.realNameCheck = true;
        String uid = logIn("player01", "secret1");

        // With realNameCheck on, login does not report a result yet; it starts the certification
        // dialog, which startNext opens from the activity's next started intent.
        EjCommonDialogActivity certification = startNext(activity, EjCommonDialogActivity.class);
        click(certification, "ej_certification_submit_btn");
        // An empty submit is stopped by the form with the not-empty message, so only the filled-in
        // submit below can produce the certification request checked later.
        awaitToast(string("ej_msg_real_name_nonnull"));
        type(certification, "ej_certification_real_name_et", "Zhang San");
        type(certification, "ej_certification_id_number_et", "110101199001011234");
        click(certification, "ej_certification_submit_btn");
        // The login result arrives only after certification succeeds, and it keeps the uid that
        // logIn returned.
        assertEquals(EJYXApi.ResultCode.LOGIN_SUCCESS, awaitResult().getResultCode());
        assertEquals(uid, results.get(0).getUid());
        assertEquals("Zhang San", SdkServer.lastParams(WebApi.API_CERTIFICATION).get("realname"));
        assertEquals("110101199001011234", SdkServer.lastParams(WebApi.API_CERTIFICATION).get("idcard"));
        assertTrue(certification.isFinishing());

        // The age is read by the server when the query is made, so setting it after certification
        // still makes getRealNameInfo report 17.
        SdkServer.realNameAge = 17;
        RealNameResult info = realNameInfo();
        assertEquals(EJYXApi.ResultCode.REAL_NAME_ALREADY, info.getResultCode());
        assertEquals(17, info.getAge());
    }

    @Test
    public void cancelledCertificationFailsOnlyAForcedRealNameLogin() {
        initOfficial();
        domestic();
        SdkServer.realNameCheck = true;
        logIn("player01", "secret1");
        // The controller is built by hand from the next started intent, so the test can drive the
        // dialog's lifecycle to destroy.
        ActivityController<EjCommonDialogActivity> certification = Robolectric.buildActivity(
                EjCommonDialogActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        click(certification.get(), "ej_dialog_activity_close_tv");
        assertTrue(certification.get().isFinishing());
        certification.pause().stop().destroy(); // as Android ends a finished activity
        // A real-name check that is not forced and is closed still ends in LOGIN_SUCCESS.
        assertEquals(EJYXApi.ResultCode.LOGIN_SUCCESS, awaitResult().getResultCode());

        // Clearing lets results.get(0) below read the auto-login's outcome rather than the earlier
        // one.
        results.clear();
        SdkServer.forceRealName = true;
        EJYXApi.login(activity); // the auto login with the saved account
        ActivityController<EjCommonDialogActivity> forced = openedController(EjCommonDialogActivity.class);
        // In forced mode the close control is hidden, so the player can only leave by ending the
        // activity, and that fails the login with the certification-failed message.
        assertEquals(View.GONE, view(forced.get(), "ej_dialog_activity_close_tv").getVisibility());
        forced.pause().stop().destroy(); // the player leaves it without certifying
        assertEquals(EJYXApi.ResultCode.LOGIN_FAILURE, awaitResult().getResultCode());
        assertEquals(string("ej_certification_failed"), results.get(0).getMsg());
    }

    @Test
    public void forcedRealNameSendsAVisitorToPhoneRegistration() {
        initOfficial();
        // A quick-game (visitor) login under forced real name is refused with the experience-end
        // toast and no login result. The login screen switches to phone registration, and view()
        // finding the phone field is that check.
        SdkServer.forceRealName = true;
        EjLoginActivity login = openLogin();
        click(login, "ej_login_method_quick_game_btn");
        awaitToast(string("ej_msg_experience_end"));
        view(login, "ej_phone_register_phone_et");
        assertTrue(results.isEmpty());
    }

    @Test
    public void realNameInfoOfAUserWithoutRealNameAndOfAnUnknownOne() {
        initOfficial();
        logIn("player01", "secret1");
        assertEquals(EJYXApi.ResultCode.REAL_NAME_NO, realNameInfo().getResultCode());
        // Replacing the saved uid with one the server does not know makes the query return
        // REAL_NAME_FAILURE with the server's message.
        com.galrelor.config.AppConfig.setUid("no-such-user");
        RealNameResult info = realNameInfo();
        assertEquals(EJYXApi.ResultCode.REAL_NAME_FAILURE, info.getResultCode());
        assertEquals("user does not exist", info.getMsg());
    }

    /**
     * Collects the callback into a list and waits until it holds an entry; only the first answer
     * is returned.
     */
    private RealNameResult realNameInfo() {
        List<RealNameResult> got = new ArrayList<>();
        EJYXApi.getRealNameInfo(activity, got::add);
        await(() -> !got.isEmpty());
        return got.get(0);
    }
}
