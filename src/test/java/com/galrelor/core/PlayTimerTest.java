/*
 * Checks the play timer that a login starts when the server sets logTime. While the game is in the
 * foreground, the timer posts to WebApi.API_LOGIN_TIME every ten minutes, and the code the server
 * answers decides what follows. SdkServer.playTimeCode picks that answer before login.
 * answerDialog waits for the non-cancelable dialog a failed answer opens and checks its message,
 * while button returns a button only if it is shown. Time passes through uploadsAfter, which idles
 * the main looper for the given seconds.
 */
package com.galrelor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.galrelor.activity.EjCommonDialogActivity;
import com.galrelor.common.App;
import com.galrelor.config.AppConfig;
import com.galrelor.http.WebApi;
import com.galrelor.server.SdkServer;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.WrapStringUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

/** The play timer and the dialogs of the server's answers. */
public class PlayTimerTest extends FloatLoginBase {

    /** The dialog the failed upload opened: its message and its buttons' texts. */
    private Dialog answerDialog(String message) {
        // A failed answer opens its dialog after the upload returns, so this waits for a showing
        // dialog that has the common dialog's message view.
        await(() -> latestDialog() != null && latestDialog().isShowing()
                && ResUtil.getView(latestDialog(), "ej_common_dialog_msg_tv") != null);
        Dialog dialog = latestDialog();
        assertEquals(message, text(dialog, "ej_common_dialog_msg_tv"));
        assertFalse(shadowOf(dialog).isCancelable());
        return dialog;
    }

    private static TextView button(Dialog dialog, String name) {
        TextView button = (TextView) view(dialog, name);
        // Null for a button the dialog's layout hides, so the tests can check which of the single
        // or multi buttons an answer offers.
        return button.isShown() ? button : null;
    }

    @Test
    public void playTimeIsUploadedEveryTenMinutesInTheForeground() {
        SdkServer.logTime = true;
        initAndLogin();
        // 599 seconds send nothing and the 600th second sends, so the interval is exactly ten
        // minutes of foreground time.
        assertFalse(uploadsAfter(599));
        assertTrue(uploadsAfter(1));
        assertEquals(AppConfig.getUid(), SdkServer.lastParams(WebApi.API_LOGIN_TIME).get("uid"));
        assertTrue(uploadsAfter(600));

        // Five minutes, then the game goes to the background: the clock stands still there.
        advance(300);
        // Worked count: 300 s are counted before the pause and the 600 s in the background add
        // none. 299 s more bring the total to 599, and one further second triggers the upload.
        controller.pause().stop();
        assertFalse(uploadsAfter(600));
        controller.restart().start().resume();
        assertFalse(uploadsAfter(299));
        assertTrue(uploadsAfter(1));
    }

    @Test
    public void loginWithoutLogTimeStartsNoTimer() {
        initAndLogin();
        assertFalse(uploadsAfter(600));
    }

    @Test
    public void code201AsksForTheRealNameAndCertificationRestartsTheTimer() {
        SdkServer.changeSdk = true;
        SdkServer.logTime = true;
        SdkServer.playTimeCode = 201;
        initAndLogin();
        assertTrue(uploadsAfter(600));
        Dialog dialog = answerDialog("Please verify your real name to keep playing.");
        assertEquals(WrapStringUtil.getString("ej_text_exit"),
                button(dialog, "ej_common_dialog_multi_negative_tv").getText().toString());
        // While the dialog waits, nothing more is uploaded: the failed answer stopped the timer.
        assertFalse(uploadsAfter(600));

        // The server answers OK again before certification, so the timer restarted after it
        // uploads without a new dialog.
        SdkServer.playTimeCode = SdkServer.CODE_OK;
        button(dialog, "ej_common_dialog_multi_positive_tv").performClick();
        ActivityController<EjCommonDialogActivity> certification = open(EjCommonDialogActivity.class);
        type(certification.get(), "ej_certification_real_name_et", "Lin Mei");
        type(certification.get(), "ej_certification_id_number_et", "110101199003070000");
        view(certification.get(), "ej_certification_submit_btn").performClick();
        await(() -> certification.get().isFinishing());
        backToGame(certification);
        assertTrue(uploadsAfter(600));
    }

    @Test
    public void code202LogsInAgain() {
        SdkServer.logTime = true;
        SdkServer.playTimeCode = 202;
        initAndLogin();
        assertTrue(uploadsAfter(600));
        Dialog dialog = answerDialog("Your login has expired, please log in again.");
        // Code 202 offers a single button and no exit; that button leads to the login screen, and
        // the new login restarts the timer.
        assertNull(button(dialog, "ej_common_dialog_multi_negative_tv"));

        SdkServer.playTimeCode = SdkServer.CODE_OK;
        events.clear();
        button(dialog, "ej_common_dialog_single_tv").performClick();
        quickGame();
        await(() -> events.contains("login 10"));
        assertTrue(uploadsAfter(600));
    }

    @Test
    public void code203LogsOut() {
        SdkServer.logTime = true;
        SdkServer.playTimeCode = 203;
        initAndLogin();
        assertTrue(uploadsAfter(600));
        Dialog dialog = answerDialog("Guest play time is over, please register with your real name.");
        assertEquals(WrapStringUtil.getString("ej_text_exit"),
                button(dialog, "ej_common_dialog_multi_negative_tv").getText().toString());
        // The positive button of code 203 logs the player out, which the game hears as logout, and
        // no upload follows.
        button(dialog, "ej_common_dialog_multi_positive_tv").performClick();
        await(() -> events.contains("logout"));
        assertFalse(AppConfig.isLogined());
        assertFalse(uploadsAfter(600));
    }

    @Test
    public void anyOtherFailureOffersOnlyTheExit() {
        SdkServer.logTime = true;
        // A code of 500 gets only the single button, carrying the exit text, and stops the timer.
        SdkServer.playTimeCode = 500;
        initAndLogin();
        assertTrue(uploadsAfter(600));
        Dialog dialog = answerDialog("Play time is over for today.");
        assertNull(button(dialog, "ej_common_dialog_multi_negative_tv"));
        assertEquals(WrapStringUtil.getString("ej_exit_dialog_positive"),
                button(dialog, "ej_common_dialog_single_tv").getText().toString());
        assertFalse(uploadsAfter(600));
    }

    @Test
    public void aFailureWithNoScreenLeftStopsTheTimerWithoutADialog() {
        SdkServer.logTime = true;
        SdkServer.playTimeCode = 500;
        initAndLogin();
        // Another screen came and went: no activity is current while the game plays on.
        controller.pause();
        // The game is paused and a throwaway activity runs to destruction, which leaves App with
        // no current activity.
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        assertNull(App.getCurActivity());
        Dialog before = latestDialog();
        assertTrue(uploadsAfter(600));
        // The failed answer clears the timer field, and the latest dialog is still the one from
        // before, so no new dialog was opened.
        await(() -> ReflectionHelpers.getField(PlayTimerManager.getInstance(), "mPlayTimer") == null);
        assertSame(before, latestDialog());
        assertFalse(uploadsAfter(600));
    }
}
