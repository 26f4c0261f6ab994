/*
 * Tests QuickMainActivity's bridge between the Unity game and QuickSDK. Messages sent to Unity are
 * read back from ShadowLog under UnityPlayer.TAG, and QuickSDK calls under the "QuickSDK" tag.
 * setUp resets static switches on User, Payment and QuickSDK, builds the activity and clears the
 * log, so each test sees only its own output. Role and order arguments are comma-separated
 * strings, and the tests check how their fields land in GameRoleInfo and OrderInfo. Platforms "10"
 * and "21" skip role reports or every QuickSDK call.
 */
package com.galvitec.armagearab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickMainActivityTest {
    /**
     * By the createRole assertion, the fields map in this order: serverID, serverName,
     * gameRoleName, gameRoleID, gameBalance 100, vipLevel 3, level 20, partyName, createTime,
     * partyId, gender, power, partyRoleId, partyRoleName, professionId, profession, friendlist.
     */
    private static final String ROLE = "s1,Server 1,Hero,r1,100,3,20,Guild,1700000000,g1,m,999,gr1,Leader,p1,Warrior,f1";

    private QuickMainActivity activity;

    @Before
    public void setUp() {
        User.failingLogins = 0;
        Payment.paid = false;
        QuickSDK.showExitDialog = true;
        activity = Robolectric.buildActivity(QuickMainActivity.class).setup().get();
        ShadowLog.clear();
    }

    private static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (String message : logs(UnityPlayer.TAG)) {
            // Dropping the "UnitySendMessage " prefix leaves entries such as
            // "GameComponent.DoLogout()".
            messages.add(message.replace("UnitySendMessage ", ""));
        }
        return messages;
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private void login() {
        activity.quickLogin();
        // The first login only completes once the main looper is idled; a repeat with a cached
        // user answers at once without idling.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void quickLoginSendsTheUserToUnityAndResendsTheCachedOne() {
        login();
        List<String> sent = unityMessages();
        assertEquals(1, sent.size());
        // The message must be QuickLoginSuc with a hex-and-dash id, then 1, then "quick" followed
        // by digits.
        assertTrue(sent.get(0), sent.get(0).matches("loginScreen\\.QuickLoginSuc\\([-0-9a-f]+,1,quick\\d+\\)"));

        activity.quickLogin();
        assertEquals("the cached user is sent again at once", 2, unityMessages().size());
        assertEquals(sent.get(0), unityMessages().get(1));
    }

    @Test
    public void aFailedLoginWarnsUnityAndTriesAgain() {
        // One failing login sends PopWarning(-1) first, and the retry then succeeds, so two
        // messages reach Unity.
        User.failingLogins = 1;
        login();
        List<String> sent = unityMessages();
        assertEquals(2, sent.size());
        assertEquals("GameComponent.PopWarning(-1)", sent.get(0));
        assertTrue(sent.get(1).startsWith("loginScreen.QuickLoginSuc("));
    }

    @Test
    public void roleCreateAndUpdateReachQuickSdkWithTheirFields() {
        activity.quickCreateCharacter(ROLE);
        // Replacing ",20," changes only the level field, to 21.
        activity.quickUpdateCharacter(ROLE.replace(",20,", ",21,"));
        List<String> sent = logs("QuickSDK");
        assertEquals(2, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("createRole GameRoleInfo{serverID=s1, serverName=Server 1, "
                + "gameRoleName=Hero, gameRoleID=r1, level=20, vipLevel=3, gameBalance=100, partyName=Guild, partyId=g1, "
                + "gender=m, power=999, partyRoleId=gr1, partyRoleName=Leader, professionId=p1, profession=Warrior, "
                + "friendlist=f1, createTime=1700000000}"));
        assertTrue(sent.get(1), sent.get(1).startsWith("updateRole ") && sent.get(1).contains("level=21"));
    }

    @Test
    public void roleIsNotReportedOnPlatform10() {
        activity.platform = "10";
        activity.quickCreateCharacter(ROLE);
        assertTrue(logs("QuickSDK").isEmpty());
    }

    @Test
    public void quickPayIsAnsweredUnpaid() {
        activity.quickCreateCharacter(ROLE);
        // Clearing drops the createRole entry, so the single QuickSDK entry left is the pay.
        ShadowLog.clear();
        // The fields map to cpOrderID, goodsName, count, amount, goodsID and extrasParams, and the
        // pay carries the role from the earlier create. With Payment.paid false, MainActivity logs
        // the failure text.
        activity.quickPay("o1,Gem,1,600,g1,x");
        List<String> sdk = logs("QuickSDK");
        assertEquals(1, sdk.size());
        assertTrue(sdk.get(0), sdk.get(0).startsWith("pay OrderInfo{cpOrderID=o1, goodsName=Gem, count=1, amount=600, "
                + "goodsID=g1, extrasParams=x} for GameRoleInfo{serverID=s1"));
        assertEquals(List.of(" 支付失败"), logs(MainActivity.TAG));
    }

    @Test
    public void logoutClearsTheUserAndSwitchSendsTheNewOne() {
        login();
        activity.quickLogOut();
        // Logout sends DoLogout as the second message, after the login's.
        assertEquals("GameComponent.DoLogout()", unityMessages().get(1));
        login();
        assertEquals("a new login after logout", 3, unityMessages().size());
        String second = unityMessages().get(2);

        activity.quickCallFunction(Extend.FUNC_SWITCH_ACCOUNT);
        String switched = unityMessages().get(3);
        assertTrue(switched, switched.startsWith("GameComponent.QuickChangeAcountSuc("));
        // The switched account's last field differs from the last field of the second login.
        assertFalse(switched.endsWith(second.substring(second.lastIndexOf(','))));
    }

    @Test
    public void exitGoesThroughTheChannelDialogOrStraightToTheGame() {
        // While the channel dialog shows, nothing reaches Unity; DoExitGame is sent only after the
        // positive button is clicked and the looper is idled.
        activity.FquickExit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(unityMessages().isEmpty());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("GameComponent.DoExitGame()"), unityMessages());

        QuickSDK.showExitDialog = false;
        // With no channel dialog, DoExitGame is sent at once, making a second message.
        activity.FquickExit();
        assertEquals(2, unityMessages().size());
    }

    @Test
    public void channelQueries() {
        // Channel 1 is reported, an unknown extras key gives null, and account switch is supported
        // while function 1 is not.
        assertEquals(1, activity.quickGetChannel());
        assertNull(activity.quickGetExtrasConfig("no_such_key"));
        assertTrue(activity.quickIsFunctionSupported(Extend.FUNC_SWITCH_ACCOUNT));
        assertFalse(activity.quickIsFunctionSupported(1));
    }

    @Test
    public void platform21SkipsEveryQuickSdkCall() {
        // With platform "21", none of these calls reach Unity or QuickSDK, and no exit dialog is
        // shown.
        activity.platform = "21";
        login();
        activity.quickCreateCharacter(ROLE);
        activity.quickPay("o1,Gem,1,600,g1,x");
        activity.quickLogOut();
        activity.FquickExit();
        assertTrue(unityMessages().isEmpty());
        assertTrue(logs("QuickSDK").isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
