/*
 * Starts init through EJYXApi.init with a callback that collects InitResults, or through
 * initInterface with an InitListener, and checks the result with the request parameters the server
 * recorded. Server flags set before the start choose the path: changeSdk leads to the official
 * SDK's own init, and a different appKey makes the server refuse. An init started before the
 * previous one is answered is refused at once. The permission tests deny three permissions, so
 * init waits on EjPermissionActivity until its result, or its dialog's negative button, lets init
 * go on.
 */
package com.galrelor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;

import com.galrelor.SdkTestBase;
import com.galrelor.account.AccountManager;
import com.galrelor.account.cache.AccountDoubleCache;
import com.galrelor.activity.EjPermissionActivity;
import com.galrelor.core.NotifyHandler;
import com.galrelor.http.WebApi;
import com.galrelor.model.InitParams;
import com.galrelor.model.account.Account;
import com.galrelor.model.result.InitResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.server.SdkServer;
import com.galrelor.utils.WrapStringUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * EJYXApi.init and the deprecated initInterface on the game's activity, on the channel
 * path and on the official path the server asks for, with the permission request and the call
 * filter in front.
 */
public class InitFlowTest extends SdkTestBase {

    /**
     * The three permissions denied or granted together; the permission screen must request exactly
     * this many.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Every InitResult handed to the callback, in arrival order; awaitResult returns the first
     * one.
     */
    private final List<InitResult> results = new ArrayList<>();

    private void startInit(InitParams params) {
        EJYXApi.init(activity, params, results::add);
    }

    private InitResult awaitResult() {
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void channelInitRunsFusionInitThenTheChannelSdk() {
        // Cleared first, so the non-null check below shows that this init set the extra view.
        OfficialSdk.getInstance().setExtraView(null);
        startInit(params());

        InitResult result = awaitResult();
        assertEquals(result.getMsg(), EJYXApi.ResultCode.INIT_SUCCESS, result.getResultCode());
        assertEquals(WrapStringUtil.getString("ej_msg_init_success"), result.getMsg());
        assertEquals("1001", SdkServer.lastParams(WebApi.API_FUSION_INIT).get("appid"));
        // SdkManager (meta-data 29sdk_channel_sdk) set up its platforms: the official login
        // screens now offer the channel's own sign-ins.
        assertNotNull(OfficialSdk.getInstance().getExtraView().getOtherLoginFragment());
        assertTrue(com.galrelor.config.AppConfig.isInitialized());
    }

    @Test
    public void deprecatedInitInterfaceAnswersTheInitListener() {
        // The InitCallback is cleared, so both answers are expected on the listener alone.
        NotifyHandler.getInstance().setInitCallback(null);
        List<String> answers = new ArrayList<>();
        InitListener listener = new InitListener() {
            @Override
            public void Success(String msg) {
                answers.add("success " + msg);
            }

            @Override
            public void fail(String msg) {
                answers.add("fail " + msg);
            }
        };

        // The int appid overload; 1002 reaches the server as the string "1002".
        EJYXApi.initInterface(activity, 1002, "test-app-key", listener);
        await(() -> answers.size() == 1);
        assertEquals("1002", SdkServer.lastParams(WebApi.API_FUSION_INIT).get("appid"));

        // The String appid overload with an empty key, which is answered with the failure message.
        EJYXApi.initInterface(activity, "1003", "", listener);
        await(() -> answers.size() == 2);
        // substring(8) drops the listener's "success " prefix (8 characters), leaving the bare
        // message.
        assertEquals(WrapStringUtil.getString("ej_msg_init_success"), answers.get(0).substring(8));
        assertEquals("fail " + WrapStringUtil.getString("ej_msg_init_failure"), answers.get(1));
        // The empty key is refused before any request.
        assertEquals("1002", SdkServer.lastParams(WebApi.API_FUSION_INIT).get("appid"));
    }

    @Test
    public void changeSdkInitsTheOfficialSdkOnce() {
        // changeSdk sends init down the official path, and the optional update makes that path
        // request the update check.
        SdkServer.changeSdk = true;
        SdkServer.update = SdkServer.UPDATE_OPTIONAL;
        // The saved account is what the official init must load as the last login.
        new AccountDoubleCache().saveAccounts(activity,
                Collections.singletonList(new Account("saved1", "pw1", "77", Account.UserType.ACCOUNT)));

        startInit(params());
        assertEquals(EJYXApi.ResultCode.INIT_SUCCESS, awaitResult().getResultCode());
        // The official init: saved accounts read, the init config fetched, the update checked.
        assertEquals("saved1", AccountManager.getDefault().getLastLoginAccount().getUserName());
        await(() -> SdkServer.lastParams(WebApi.API_UPDATE) != null);
        assertNotNull(SdkServer.lastParams(WebApi.API_INIT));
        // The game gets a single answer even though the official SDK also ran its own init.
        assertEquals(1, results.size());
    }

    @Test
    public void serverRefusalFailsInit() {
        // The server matches no request against this key and replies "sign error", which is passed
        // on as the message.
        SdkServer.appKey = "another-key";
        startInit(params());
        InitResult refused = awaitResult();
        assertEquals(EJYXApi.ResultCode.INIT_FAILURE, refused.getResultCode());
        assertEquals("sign error", refused.getMsg());
    }

    @Test
    public void secondInitWhileOneRunsIsRefused() {
        // The second call starts before the first is answered, so its refusal arrives first at
        // index 0, and the first call's success follows at index 1.
        startInit(params());
        startInit(params());

        await(() -> results.size() == 2);
        assertEquals(EJYXApi.ResultCode.INIT_FAILURE, results.get(0).getResultCode());
        assertEquals(WrapStringUtil.getString("ej_msg_processing"), results.get(0).getMsg());
        assertEquals(EJYXApi.ResultCode.INIT_SUCCESS, results.get(1).getResultCode());

        // Once answered, init may run again.
        startInit(params());
        await(() -> results.size() == 3);
        assertEquals(EJYXApi.ResultCode.INIT_SUCCESS, results.get(2).getResultCode());
    }

    /** Starts init without the permissions; returns the permission screen Android starts. */
    private EjPermissionActivity initAsksForPermissions() {
        // With all three permissions denied, init opens the permission screen instead of
        // answering.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        startInit(params());
        EjPermissionActivity screen = opened(EjPermissionActivity.class);
        // All three are requested in one request, and no result exists yet, because init waits on
        // the screen.
        assertEquals(3, shadowOf(screen).getLastRequestedPermission().requestedPermissions.length);
        assertTrue(results.isEmpty());
        return screen;
    }

    @Test
    public void grantedPermissionsLetInitGoOn() {
        EjPermissionActivity screen = initAsksForPermissions();
        // The shadow is granted the permissions too, then the screen's handler is called directly
        // with the request code that it used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertTrue(screen.isFinishing());
        assertEquals(EJYXApi.ResultCode.INIT_SUCCESS, awaitResult().getResultCode());
    }

    @Test
    public void deniedPermissionsExplainedThenInitGoesOn() {
        EjPermissionActivity screen = initAsksForPermissions();
        int denied = PackageManager.PERMISSION_DENIED;
        // Every permission is refused; the screen stays open behind the dialog instead of
        // finishing.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, PERMISSIONS,
                new int[]{denied, denied, denied});

        // Denied for good: the dialog names what is missing and offers the settings page.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());
        // The negative button finishes the screen, and init then succeeds, so refused permissions
        // do not fail init.
        view(dialog, "ej_permission_dialog_negative_tv").performClick();

        assertTrue(screen.isFinishing());
        assertEquals(EJYXApi.ResultCode.INIT_SUCCESS, awaitResult().getResultCode());
    }
}
