/*
 * Calls EJYXApi.exit on the game activity, idles the main looper so the dialog appears, presses
 * one of its two buttons by label, then waits for the answer. The buttons are found by their
 * visible text, so a label change breaks press. One button yields EXIT_SUCCESS and the other
 * EXIT_CANCEL. With the ExitCallback cleared, the same dialog answers an ExitListener, and a
 * cancel arrives through fail.
 */
package com.galrelor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.galrelor.SdkTestBase;
import com.galrelor.core.NotifyHandler;
import com.galrelor.model.result.ExitResult;
import com.galrelor.utils.ResUtil;
import com.galrelor.widget.CommonDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel has no exit UI of its own, so EJYXApi.exit asks the player in the default
 * dialog; the answer reaches ExitCallback or the deprecated ExitListener.
 */
public class ExitTest extends SdkTestBase {

    /**
     * Filled by the listener in the deprecated-interface test, in arrival order.
     */
    private final List<String> calls = new ArrayList<>();

    private static CommonDialog exitDialog() {
        // Idling runs the work queued on the main looper, so getLatestDialog sees the dialog that
        // exit opened, already showing.
        shadowOf(Looper.getMainLooper()).idle();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Presses the dialog's button with the given text. */
    private static void press(CommonDialog dialog, String text) {
        // Checks the positive view and then the negative one by resource name, and clicks the
        // first whose label equals text; every click must also close the dialog.
        for (String id : new String[]{"ej_common_dialog_multi_positive_tv", "ej_common_dialog_multi_negative_tv"}) {
            TextView button = ResUtil.getView(dialog, id);
            if (text.equals(button.getText().toString())) {
                button.performClick();
                assertFalse(dialog.isShowing());
                return;
            }
        }
        // Reached only when neither button carries the label.
        throw new AssertionError("no button " + text);
    }

    private ExitResult exitAnswered(String button) {
        List<ExitResult> results = new ArrayList<>();
        EJYXApi.exit(activity, results::add);
        press(exitDialog(), button);
        // The answer is awaited rather than read right after the click; only the first result is
        // returned.
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void confirmingTheDefaultDialogReportsExitSuccess() {
        List<ExitResult> results = new ArrayList<>();
        EJYXApi.exit(activity, results::add);
        CommonDialog dialog = exitDialog();
        assertEquals("确定要退出游戏吗？", text(dialog, "ej_common_dialog_msg_tv"));
        press(dialog, "退出游戏");
        await(() -> !results.isEmpty());
        assertEquals(EJYXApi.ResultCode.EXIT_SUCCESS, results.get(0).getResultCode());
        assertEquals("退出成功", results.get(0).getMsg());
    }

    @Test
    public void continuingTheGameReportsACancel() {
        ExitResult result = exitAnswered("继续游戏");
        assertEquals(EJYXApi.ResultCode.EXIT_CANCEL, result.getResultCode());
        assertEquals("取消退出", result.getMsg());
    }

    @Test
    public void theDeprecatedExitListenerGetsSuccessAndACancelAsFail() {
        // A game on the old interface registers no ExitCallback.
        NotifyHandler.getInstance().setExitCallback(null);
        ExitListener listener = new ExitListener() {
            @Override
            public void ExitSuccess(String msg) {
                calls.add("success " + msg);
            }

            @Override
            public void fail(String msg) {
                calls.add("fail " + msg);
            }
        };
        // The cancel round is awaited before the second exit starts, which fixes the order in
        // calls as fail, then success.
        EJYXApi.exit(activity, listener);
        press(exitDialog(), "继续游戏");
        await(() -> calls.size() == 1);
        EJYXApi.exit(activity, listener);
        press(exitDialog(), "退出游戏");
        await(() -> calls.size() == 2);
        assertEquals("[fail 取消退出, success 退出成功]", calls.toString());
    }
}
