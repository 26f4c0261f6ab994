/*
 * Drives the SDK's init against SdkServer with its update setting chosen per test, then checks
 * what the game sees. It checks for an AppUpdateDialog that loads the server's update page,
 * whether the player can put that dialog off, and whether its download button starts a view
 * intent. The SdkServer flags are set before init, because init's update check reads the server's
 * answer. updateDialog waits for the dialog and checks its page, so each test that expects a
 * dialog calls it right after init.
 */
package com.galrelor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.galrelor.common.EJYXApi;
import com.galrelor.model.result.InitResult;
import com.galrelor.server.SdkServer;
import com.galrelor.widget.AppUpdateDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Init's update check and AppUpdateDialog. */
public class AppUpdateTest extends FloatLoginBase {

    /**
     * The update check answers after init returns, so this waits until the newest dialog is an
     * AppUpdateDialog; the dialog must then be showing, with its WebView having loaded web/update
     * under the address SdkServer.start() returns.
     */
    private AppUpdateDialog updateDialog() {
        await(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        AppUpdateDialog dialog = (AppUpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = (WebView) view(dialog, "ej_app_update_content_wv");
        assertEquals(SdkServer.start() + "web/update", shadowOf(page).getLastLoadedUrl());
        return dialog;
    }

    @Test
    public void optionalUpdateCanBePutOff() {
        // Set before init, since the update answer init receives carries this setting.
        SdkServer.update = SdkServer.UPDATE_OPTIONAL;
        assertEquals(EJYXApi.ResultCode.INIT_SUCCESS, init().getResultCode());
        AppUpdateDialog dialog = updateDialog();
        View later = view(dialog, "ej_app_update_negative_tv");
        assertTrue(later.isShown());
        // Putting the update off only closes the dialog: no activity is started, so no download
        // intent is queued.
        later.performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateCannotBePutOffAndOpensTheDownload() {
        SdkServer.changeSdk = true;
        SdkServer.update = SdkServer.UPDATE_FORCED;
        init();
        AppUpdateDialog dialog = updateDialog();
        assertFalse(view(dialog, "ej_app_update_negative_tv").isShown());
        // A forced update is not cancelable and a back press leaves it open, so the positive
        // button is the only way past it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        view(dialog, "ej_app_update_positive_tv").performClick();
        // The positive button starts an ACTION_VIEW intent on the same update address the dialog's
        // page loaded.
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse(SdkServer.start() + "web/update"), download.getData());
    }

    @Test
    public void latestVersionShowsNoDialog() {
        InitResult result = init();
        assertEquals(EJYXApi.ResultCode.INIT_SUCCESS, result.getResultCode());
        // A condition that is already true just lets pending main-looper work run, so a dialog
        // opened late would still be seen here.
        await(() -> true);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
    }
}
