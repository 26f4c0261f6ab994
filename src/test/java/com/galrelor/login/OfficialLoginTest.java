/*
 * Drives the official SDK's login screens by clicking and typing into views found by resource
 * name. Results are checked in three places: the game callback, the last request params the fake
 * SdkServer kept for each API, and the accounts saved in AccountManager. Overseas is the default;
 * domestic() switches to the form with phone register and real-name fields, and LoginTestBase
 * resets that flag after each test. save() seeds saved accounts with chosen last-login times.
 * shown, latestPopup, row and footer read the screen's current fragment and the selector's account
 * popup, where the last row of the list's adapter holds the footer.
 */
package com.galrelor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.common.ApiListener;
import com.galrelor.common.EJYXApi;
import com.galrelor.config.AppConfig;
import com.galrelor.core.NotifyHandler;
import com.galrelor.fragment.EjAccountSelectorFragment;
import com.galrelor.fragment.EjLoginFragment;
import com.galrelor.http.WebApi;
import com.galrelor.model.LoginMessageinfo;
import com.galrelor.model.account.Account;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.server.SdkServer;
import com.galrelor.widget.AutoLoginDialog;
import com.galrelor.widget.CommonDialog;
import com.galrelor.widget.UserAgreementDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The official login screens. */
public class OfficialLoginTest extends LoginTestBase {

    @Test
    public void accountLoginOnTheLoginScreen() {
        SdkServer.appKey = params().appKey; // the server checks each request's sign
        initOfficial();
        // addAccount registers the credentials on the fake server and returns the uid it assigned,
        // which the result must carry.
        String uid = SdkServer.addAccount("player01", "secret1");
        EjLoginActivity login = openLogin();
        click(login, "ej_login_method_account_login_btn");
        type(login, "ej_login_account_et", "player01");
        type(login, "ej_login_account_password_et", "secret1");
        click(login, "ej_login_account_login_btn");
        assertEquals(EJYXApi.ResultCode.LOGIN_SUCCESS, awaitResult().getResultCode());
        assertEquals(uid, results.get(0).getUid());
        // The session id in the result must match the one AppConfig now holds.
        assertEquals(AppConfig.getSessionId(), results.get(0).getSessionId());
        assertTrue(login.isFinishing());
        assertTrue("float window shown", floatWindowShown());
        // A successful login also saves the account as the last one used on the device.
        assertEquals("player01", AccountManager.getDefault().getLastLoginAccount().getUserName());
    }

    @Test
    public void accountFormRefusesEmptyFieldsAndShowsTheServersRefusal() {
        initOfficial();
        SdkServer.addAccount("player01", "secret1");
        EjLoginActivity login = openLogin();
        click(login, "ej_login_method_account_login_btn");
        // The empty account field is checked first and the password second; neither check sends a
        // request, as the null below confirms.
        click(login, "ej_login_account_login_btn");
        awaitToast(string("ej_msg_account_is_not_null"));
        type(login, "ej_login_account_et", "player01");
        click(login, "ej_login_account_login_btn");
        awaitToast(string("ej_msg_pwd_is_not_null"));
        assertNull(SdkServer.lastParams(WebApi.API_LOGIN));

        type(login, "ej_login_account_password_et", "wrong-one");
        click(login, "ej_login_account_login_btn");
        // The server's refusal text is shown as the toast itself, and the screen stays open with
        // no result sent to the game.
        awaitToast("wrong account or password");
        assertFalse(login.isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void quickGameIsAVisitorLogin() {
        initOfficial();
        click(openLogin(), "ej_login_method_quick_game_btn");
        assertEquals(EJYXApi.ResultCode.LOGIN_SUCCESS, awaitResult().getResultCode());
        // A quick game registers with visitor set to "1" rather than opening a form.
        assertEquals("1", SdkServer.lastParams(WebApi.API_REGISTER).get("visitor"));
        // overseas keeps the visitor account for the next login
        assertEquals(results.get(0).getUid(), AccountManager.getDefault().getLastLoginAccount().getUid());
    }

    @Test
    public void overseasRegisterChecksLengthsAndLogsTheNewAccountIn() {
        initOfficial();
        EjLoginActivity login = openLogin();
        click(login, "ej_login_method_account_login_btn");
        click(login, "ej_login_account_register_tv");
        // The overseas register form has no real-name field.
        assertNull(login.findViewById(id("ej_account_register_real_name_et")));
        // "short" (5 letters) is refused with the length toast and "newplayer" (9) is accepted;
        // the exact limit is not pinned down here.
        type(login, "ej_account_register_account_et", "short");
        type(login, "ej_account_register_password_et", "secret1");
        click(login, "ej_account_register_submit_btn");
        awaitToast(string("ej_user_name_length_error"));
        type(login, "ej_account_register_account_et", "newplayer");
        click(login, "ej_account_register_submit_btn");
        assertEquals(EJYXApi.ResultCode.LOGIN_SUCCESS, awaitResult().getResultCode());
        assertEquals("newplayer", SdkServer.lastParams(WebApi.API_REGISTER).get("uname"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void phoneRegisterAfterAVisitorLoginCanKeepTheVisitorsUid() {
        initOfficial();
        domestic();
        EjLoginActivity login = openLogin(); // the domestic form: account login, quick game, register
        // On the domestic form a quick game asks for confirmation in a CommonDialog before the
        // visitor logs in.
        click(login, "ej_login_method_quick_game_rl");
        click(awaitDialog(CommonDialog.class, "ej_common_dialog_msg_tv"), "ej_common_dialog_multi_positive_tv");
        String visitorUid = awaitResult().getUid();
        results.clear();

        // The first login finished the screen, so it is opened again for the register.
        login = openLogin();
        click(login, "ej_login_method_register_rl");
        type(login, "ej_phone_register_phone_et", "13800000000");
        click(login, "ej_phone_register_send_code_tv");
        // SdkServer.smsCode is read only after the SMS request has arrived.
        await(() -> SdkServer.lastParams(WebApi.API_SMS) != null);
        type(login, "ej_phone_register_code_et", SdkServer.smsCode);
        type(login, "ej_phone_register_real_name_et", "Zhang San");
        type(login, "ej_phone_register_id_number_et", "110101199001011234");
        click(login, "ej_phone_register_submit_btn");
        // Registering after a visitor login asks whether to bind the visitor; confirming it keeps
        // the visitor's uid for the new phone account.
        CommonDialog bind = awaitDialog(CommonDialog.class, "ej_common_dialog_msg_tv");
        assertEquals(string("ej_msg_bind_visitor"), text(bind, "ej_common_dialog_msg_tv"));
        click(bind, "ej_common_dialog_multi_positive_tv");
        assertEquals(visitorUid, awaitResult().getUid());
        assertEquals("13800000000", SdkServer.lastParams(WebApi.API_REGISTER).get("uname"));
        assertEquals("Zhang San", SdkServer.lastParams(WebApi.API_REGISTER).get("truename"));
    }

    @Test
    public void domesticAccountRegisterSendsTheRealName() {
        initOfficial();
        domestic();
        EjLoginActivity login = openLogin();
        click(login, "ej_login_method_register_rl");
        click(login, "ej_phone_register_account_register_tv");
        type(login, "ej_account_register_account_et", "newplayer");
        type(login, "ej_account_register_password_et", "secret1");
        click(login, "ej_account_register_submit_btn");
        // The domestic account register refuses to submit without a real name.
        awaitToast(string("ej_msg_real_name_nonnull"));
        type(login, "ej_account_register_real_name_et", "Li Si");
        type(login, "ej_account_register_id_number_et", "110101199001011234");
        click(login, "ej_account_register_submit_btn");
        assertEquals(EJYXApi.ResultCode.LOGIN_SUCCESS, awaitResult().getResultCode());
        assertEquals("110101199001011234", SdkServer.lastParams(WebApi.API_REGISTER).get("idcard"));
    }

    @Test
    public void savedAccountsOpenTheSelectorToPickOne() {
        // With SdkServer.autoLogin off, the test expects the selector to be the first screen
        // rather than a login.
        SdkServer.autoLogin = false;
        initOfficial();
        String uid1 = SdkServer.addAccount("player01", "secret1");
        SdkServer.addAccount("player02", "secret2");
        long now = System.currentTimeMillis();
        // player01 last logged in two days and a minute ago, and player02 three hours and a minute
        // ago; the extra minute keeps each elapsed time just past a whole unit. The selector first
        // shows the newer account, player02 at 3 hours, and row 1 is player01 at 2 days.
        save("player01", "secret1", uid1, now - 2 * 24 * 3600_000L - 60_000);
        // This uid is not one the server assigned, but only player01 logs in.
        save("player02", "secret2", "2", now - 3 * 3600_000L - 60_000);
        EjLoginActivity login = openLogin();
        assertTrue(shown(login) instanceof EjAccountSelectorFragment);
        assertEquals("player02", text(login, "ej_account_selector_account_tv"));
        assertEquals(string("ej_account_selector_last_time_hour", 3), text(login, "ej_account_selector_last_time_tv"));
        click(login, "ej_account_selector_account_rl");
        PopupWindow popup = latestPopup();
        // Clicking a row picks that account and closes the popup.
        row(popup, 1).performClick();
        assertFalse(popup.isShowing());
        assertEquals("player01", text(login, "ej_account_selector_account_tv"));
        assertEquals(string("ej_account_selector_last_time_day", 2), text(login, "ej_account_selector_last_time_tv"));
        click(login, "ej_account_selector_login_btn");
        assertEquals(uid1, awaitResult().getUid());
    }

    @Test
    public void selectorDeletesAnAccountAndAddsAnother() {
        SdkServer.autoLogin = false;
        initOfficial();
        // player02's later time puts it in row 0, so it is the one deleted and player01 is left.
        save("player01", "secret1", "1", 1000);
        save("player02", "secret2", "2", 2000);
        EjLoginActivity login = openLogin();
        click(login, "ej_account_selector_account_rl");
        PopupWindow popup = latestPopup();
        // The footer's delete entry puts the rows in delete mode, which shows each row's delete
        // icon.
        footer(popup, "ej_account_list_floor_delete_user_tv").performClick();
        row(popup, 0).findViewById(id("ej_account_list_item_delete_iv")).performClick();
        click(awaitDialog(CommonDialog.class, "ej_common_dialog_msg_tv"), "ej_common_dialog_multi_positive_tv");
        assertEquals(1, AccountManager.getDefault().getAccounts().size());
        assertEquals("player01", AccountManager.getDefault().getAccounts().get(0).getUserName());

        footer(popup, "ej_account_list_floor_delete_finish_tv").performClick();
        // Delete mode must be finished before add user goes back to the login method form.
        footer(popup, "ej_account_list_floor_add_user_tv").performClick();
        await(() -> shown(login) instanceof EjLoginFragment);
        // Looking up the quick-game button checks that the method form is the one on display.
        view(login, "ej_login_method_quick_game_btn");
    }

    @Test
    public void autoLoginWithTheLastAccountCanBeCancelled() {
        initOfficial();
        String uid = SdkServer.addAccount("player01", "secret1");
        save("player01", "secret1", uid, 1000);
        PlatformManager.getInstance().setLoginPlatform(OfficialSdk.getInstance()); // as any login here does
        EJYXApi.login(activity);
        // Cancelling the auto-login dialog opens the selector and sends no login request.
        Dialog cancelled = awaitDialog(AutoLoginDialog.class, "ej_cancel_tv");
        click(cancelled, "ej_cancel_tv");
        EjLoginActivity login = opened(EjLoginActivity.class);
        assertTrue(shown(login) instanceof EjAccountSelectorFragment);
        assertNull(SdkServer.lastParams(WebApi.API_LOGIN));
        click(login, "ej_dialog_activity_close_tv");
        // Closing the screen reports a cancel, which is cleared so awaitResult sees the next
        // login's result.
        results.clear();

        EJYXApi.login(activity);
        Dialog dialog = awaitDialog(AutoLoginDialog.class, "ej_logging_tv");
        assertEquals(string("ej_msg_logging", "player01"), text(dialog, "ej_logging_tv"));
        assertEquals(uid, awaitResult().getUid());
        // The auto login sends the saved password for the last account.
        assertEquals("secret1", SdkServer.lastParams(WebApi.API_LOGIN).get("password"));
        assertFalse(dialog.isShowing());

        // The cancelled dialog shown again counts down anew and can be cancelled again.
        cancelled.show();
        click(cancelled, "ej_cancel_tv");
        assertFalse(cancelled.isShowing());
    }

    @Test
    public void userAgreementAndForgottenPassword() {
        initOfficial();
        EjLoginActivity login = openLogin();
        click(login, "ej_login_method_account_login_btn");
        TextView agreement = view(login, "ej_account_login_user_agreement");
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        Dialog dialog = awaitDialog(UserAgreementDialog.class, "ej_agreement_wv");
        click(dialog, "ej_agreement_close_iv");
        assertFalse(dialog.isShowing());

        click(login, "ej_login_account_forget_password_tv");
        WebView page = view(awaitDialog(Dialog.class, "ej_web_drawer_wv"), "ej_web_drawer_wv");
        // The forgotten-password link loads WebApi.BASE_URL followed by "web/forget_pwd" in a web
        // dialog.
        assertEquals(WebApi.BASE_URL + "web/forget_pwd", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void deprecatedListenerGetsSuccessFailureAndCancel() {
        // The AccountCallback is removed so that only the deprecated ApiListener given to login
        // receives results.
        NotifyHandler.getInstance().setDepAccountCallback(null);
        List<LoginMessageinfo> infos = new ArrayList<>();
        ApiListener listener = o -> infos.add((LoginMessageinfo) o);
        initOfficial();
        EJYXApi.login(activity, listener);
        click(opened(EjLoginActivity.class), "ej_dialog_activity_close_tv"); // closing the screen is a cancel
        await(() -> infos.size() == 1);
        assertEquals("cancel", infos.get(0).getResult());

        // logIn clears results, but infos keeps growing because the listener stays registered.
        String uid = logIn("player01", "secret1");
        await(() -> infos.size() == 2);
        assertEquals("success", infos.get(1).getResult());
        assertEquals(uid, infos.get(1).getUid());
        assertEquals(AppConfig.getSessionId(), infos.get(1).getSessid());

        // A last-login time a minute ahead makes this account newer than player01's saved login,
        // so the auto login picks it and fails.
        save("ghost", "nopass", "9", System.currentTimeMillis() + 60_000); // unknown to the server
        EJYXApi.login(activity); // its auto login fails
        await(() -> infos.size() == 3);
        assertEquals("failure", infos.get(2).getResult());
        assertEquals(EJYXApi.ResultCode.LOGIN_FAILURE, infos.get(2).getResultCode());
    }

    @Test
    public void aLoginIsRefusedWhileAnotherIsOpen() {
        initOfficial();
        openLogin();
        // The open screen keeps this login out, and it fails with the processing message;
        // LoginTestBase ends the call rules so the next test can log in.
        EJYXApi.login(activity);
        assertEquals(EJYXApi.ResultCode.LOGIN_FAILURE, awaitResult().getResultCode());
        assertEquals(string("ej_msg_processing"), results.get(0).getMsg());
    }

    /**
     * The time is set after addAccount, so the account keeps the given time and not one set when
     * it was added.
     */
    private void save(String name, String pwd, String uid, long time) {
        AccountManager.getDefault().addAccount(activity, new Account(name, pwd, uid));
        AccountManager.getDefault().getAccountByUserName(name).setLastLoginTime(time);
    }

    private static Fragment shown(EjLoginActivity login) {
        return login.getSupportFragmentManager().findFragmentById(id("ej_dialog_activity_container"));
    }

    private static PopupWindow latestPopup() {
        PopupWindow[] p = new PopupWindow[1];
        await(() -> (p[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        return p[0];
    }

    private static View row(PopupWindow popup, int position) {
        ListView list = popup.getContentView().findViewById(id("ej_account_selector_popup_lv"));
        // getView is called with no view to reuse, so each call builds a fresh row bound to that
        // position.
        return list.getAdapter().getView(position, null, list);
    }

    private static View footer(PopupWindow popup, String name) {
        ListAdapter adapter = ((ListView) popup.getContentView().findViewById(id("ej_account_selector_popup_lv"))).getAdapter();
        // The footer is the adapter's last position, count minus one.
        return row(popup, adapter.getCount() - 1).findViewById(id(name));
    }
}
