/*
 * Checks the floating window the SDK adds to the game's window manager once FloatLoginBase's login
 * is done. The window shows only after a login with the server's float switch on, and it leaves
 * the screen while the game is paused or the web drawer is open. It follows drags, docks to an
 * edge and opens the web drawer on tap. The drawer's WebView carries a JsInterface under
 * WebDrawerDialogManager.JS_INTERFACE_NAME, and the tests call its methods as the page would. They
 * then check the effects on accounts, started intents, login screens, portrait uploads and the
 * play timer. Each touch and each page call is followed by await, so queued main-looper work runs
 * before the assertions.
 */
package com.galrelor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.EjWebDialogActivity;
import com.galrelor.common.EJYXApi;
import com.galrelor.common.UserStatus;
import com.galrelor.config.AppConfig;
import com.galrelor.http.WebApi;
import com.galrelor.listener.AccountCallback;
import com.galrelor.model.result.LoginResult;
import com.galrelor.server.SdkServer;
import com.galrelor.utils.DisplayUtil;
import com.galrelor.utils.JsInterface;
import com.galrelor.utils.ResUtil;
import com.galrelor.widget.FloatWindow;
import com.galrelor.widget.WebDrawerDialogManager;
import com.galvitec.armagearab.QuickMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** The float window, the web drawer and the page's calls into JsInterface. */
public class FloatWindowTest extends FloatLoginBase {

    /** The float window on screen, or null. */
    private FloatWindow floatWindow() {
        // Scans every view the shadow window manager holds for the activity's WINDOW_SERVICE;
        // finding a second FloatWindow fails the test, so the SDK must keep at most one on screen.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        FloatWindow found = null;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof FloatWindow) {
                assertNull("one float window", found);
                found = (FloatWindow) v;
            }
        }
        return found;
    }

    /**
     * Position and alpha of the float window live in its WindowManager.LayoutParams, which the
     * drag and fold code change.
     */
    private static WindowManager.LayoutParams place(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0; the event is recycled once
        // dispatched, and await then runs whatever the touch queued.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        await(() -> true);
    }

    /**
     * A down and an up at the same point with no move between them, so the window treats it as a
     * tap rather than a drag.
     */
    private static void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 10, 10);
        touch(v, MotionEvent.ACTION_UP, 10, 10);
    }

    /**
     * The drawer is told apart by its ej_web_drawer_wv WebView, because the latest dialog may be
     * some other dialog.
     */
    private static boolean drawerShowing() {
        Dialog dialog = latestDialog();
        return dialog != null && dialog.isShowing() && ResUtil.getView(dialog, "ej_web_drawer_wv") != null;
    }

    /** Taps the float window; returns the web drawer it opened. */
    private Dialog openDrawer() {
        tap(floatWindow());
        assertTrue(drawerShowing());
        return latestDialog();
    }

    private static JsInterface page(WebView webView) {
        // The object the SDK added to this WebView under the drawer's JavaScript interface name.
        return (JsInterface) shadowOf(webView).getJavascriptInterface(WebDrawerDialogManager.JS_INTERFACE_NAME);
    }

    private static JsInterface page(Dialog drawer) {
        return page((WebView) view(drawer, "ej_web_drawer_wv"));
    }

    @Test
    public void floatWindowFollowsTheGameAndOpensTheUserCentre() {
        initAndLogin();
        FloatWindow window = floatWindow();
        assertNotNull(window);

        // Pausing the game takes the window off screen; resuming puts back the same instance
        // rather than a new one.
        controller.pause();
        await(() -> true);
        assertNull(floatWindow());
        controller.resume();
        await(() -> true);
        assertSame(window, floatWindow());

        // While the drawer is open the float window is removed, and dismissing the drawer brings
        // the same window back.
        Dialog drawer = openDrawer();
        WebView webView = (WebView) view(drawer, "ej_web_drawer_wv");
        assertEquals(AppConfig.getFloatUrl(), shadowOf(webView).getLastLoadedUrl());
        // The drawer's address must carry the logged-in uid as float?uid=<uid>; the address itself
        // is the failure message.
        assertTrue(AppConfig.getFloatUrl(), AppConfig.getFloatUrl().contains("float?uid=" + AppConfig.getUid()));
        assertNotNull(page(drawer));
        assertNull(floatWindow());
        drawer.dismiss();
        await(() -> true);
        assertSame(window, floatWindow());

        // The last activity goes: so does the window; the next game activity gets its own.
        controller.pause().stop().destroy();
        await(() -> true);
        assertNull(floatWindow());
        // A fresh game activity, started after the last one was destroyed, gets a new window built
        // on that activity's context.
        ActivityController<QuickMainActivity> again = Robolectric.buildActivity(QuickMainActivity.class).setup();
        await(() -> true);
        assertNotSame(window, floatWindow());
        assertSame(again.get(), floatWindow().getContext());
    }

    @Test
    public void floatWindowNeedsALoginAndTheInitSwitch() {
        // Init followed by logout: without a login, resuming the game adds no window.
        init();
        EJYXApi.logout(activity);
        await(() -> events.contains("logout"));
        controller.pause().resume();
        await(() -> true);
        assertNull(floatWindow());

        // With the server's float switch off, even a logged-in game gets no window, neither at
        // login nor on resume.
        SdkServer.showFloat = false;
        initAndLogin();
        assertNull(floatWindow());
        controller.pause().resume();
        await(() -> true);
        assertNull(floatWindow());
    }

    @Test
    public void dragMovesAndDocksTheWindowAndATapOnACollapsedOneOnlyExpandsIt() {
        initAndLogin();
        FloatWindow window = floatWindow();
        // Worked drag: a down at (10,10) and a move to (60,70) set x to 50 and add 60 to the
        // starting y, so the window follows the finger's offset from where it was pressed.
        int y = place(window).y;
        touch(window, MotionEvent.ACTION_DOWN, 10, 10);
        touch(window, MotionEvent.ACTION_MOVE, 60, 70);
        assertEquals(50, place(window).x);
        assertEquals(y + 60, place(window).y);
        // The further 2-pixel move to (62,72) leaves x at 50.
        touch(window, MotionEvent.ACTION_MOVE, 62, 72);
        assertEquals(50, place(window).x);
        // Released left of the middle, the window docks at x 0 and keeps its y; the finger moved,
        // so the up is not a tap and no drawer opens.
        touch(window, MotionEvent.ACTION_UP, 62, 72);
        assertEquals(0, place(window).x);
        assertEquals(y + 60, place(window).y);
        assertFalse(drawerShowing());
        assertSame(window, floatWindow());

        // Released past the middle, it docks whole at the right edge.
        int width = DisplayUtil.getDisplayWidth(activity);
        // Released at width/2+10, past the middle: x becomes the display width minus the window
        // width, and the width must be positive for that check to mean anything.
        touch(window, MotionEvent.ACTION_DOWN, 10, 10);
        touch(window, MotionEvent.ACTION_MOVE, width / 2 + 10, 10);
        touch(window, MotionEvent.ACTION_UP, width / 2 + 10, 10);
        assertTrue(window.getWidth() > 0);
        assertEquals(width - window.getWidth(), place(window).x);

        // Three seconds later it folds to the edge; a tap unfolds it, the next opens the drawer.
        advance(3);
        // After three idle seconds the docked window folds to alpha 0.7; the first tap only brings
        // alpha back to 1, and only a second tap opens the drawer.
        assertEquals(0.7f, place(window).alpha, 0.01f);
        tap(window);
        assertEquals(1f, place(window).alpha, 0.01f);
        assertFalse(drawerShowing());
        openDrawer();
    }

    @Test
    public void pageSavesThePasswordOpensLinksAndGoesToLogin() {
        initAndLogin();
        JsInterface page = page(openDrawer());

        // A password saved by the page is stored on the named account in AccountManager's default
        // store.
        page.JavaScriptSavepassword("floater", "secret1", "1");
        assertEquals("secret1", AccountManager.getDefault().getAccountByUserName("floater").getPassword());

        // Outside links and download links each start an ACTION_VIEW intent on the given address
        // from the game activity.
        page.JavascriptGoToout("http://example.com/news");
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("http://example.com/news"), link.getData());
        page.JavascriptToDown("http://example.com/game.apk");
        assertEquals(Uri.parse("http://example.com/game.apk"), shadowOf(activity).getNextStartedActivity().getData());

        // Jumping to login closes the drawer, and the game then starts EjLoginActivity, which open
        // waits for.
        page.JavaScriptToJumpLogin();
        await(() -> !drawerShowing());
        open(EjLoginActivity.class);
    }

    @Test
    public void pageSwitchesTheUserOrLogsOutWhereTheGameCannotSwitch() {
        initAndLogin();
        String firstUid = AppConfig.getUid();
        // With a UserCallback registered, switching from the page closes the drawer and opens the
        // login screen. The new quick-game login arrives as switch with code 10 under a different
        // uid, and the float window stays.
        page(openDrawer()).JavascriptSwitchUser();
        await(() -> !drawerShowing());
        quickGame();
        await(() -> events.contains("switch 10"));
        assertNotEquals(firstUid, AppConfig.getUid());
        assertEquals(UserStatus.ALREADY_LOGIN, AppConfig.getUserStatus());
        assertNotNull(floatWindow());

        // A game with only the older account callback is logged out instead.
        EJYXApi.registerUserCallback(null);
        boolean[] switched = new boolean[1];
        // With only an AccountCallback, the same page call reports onSwitchAccount but logs the
        // user out and removes the window. The finally clause unregisters the callback so later
        // tests start without it.
        EJYXApi.registerAccountCallback(new AccountCallback() {
            @Override
            public void onLoginResult(LoginResult result) {
            }

            @Override
            public void onSwitchAccount() {
                switched[0] = true;
            }
        });
        try {
            page(openDrawer()).JavascriptSwitchUser();
            await(() -> switched[0]);
            assertFalse(AppConfig.isLogined());
            assertNull(floatWindow());
        } finally {
            EJYXApi.registerAccountCallback(null);
        }
    }

    @Test
    public void pageUploadsAPortraitThePlayerPicks() throws Exception {
        initAndLogin();
        Dialog drawer = openDrawer();
        WebView webView = (WebView) view(drawer, "ej_web_drawer_wv");
        // A small file on disk whose URI is handed back as the picker's choice.
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});

        page(drawer).JavascriptUploadPortrait();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        assertEquals("image/*", chooser.getType());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> shadowOf(webView).getReloadInvocations() == 1);
        Map<String, String> sent = SdkServer.lastParams(WebApi.API_UPLOAD_PORTRAIT);
        // The upload must send the current session id as sessid and the value portrait under
        // avatar.
        assertEquals(AppConfig.getSessionId(), sent.get("sessid"));
        assertEquals("portrait", sent.get("avatar"));

        // A picker closed without a choice uploads nothing.
        page(drawer).JavascriptUploadPortrait();
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        await(() -> true);
        // The last upload parameters are still the very same map object, which shows that the
        // cancelled picker sent no request.
        assertSame(sent, SdkServer.lastParams(WebApi.API_UPLOAD_PORTRAIT));

        // The server refuses (the session is gone): the player reads why, the page stays.
        SdkServer.reset();
        page(drawer).JavascriptUploadPortrait();
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        awaitToast("no session or no file");
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void webDialogShowsTheUserPageAndCloses() {
        initAndLogin();
        // JavaScriptToJumppassword starts EjWebDialogActivity. That activity loads the user info
        // address and carries the same JsInterface on its WebView, and its close view finishes it.
        page(openDrawer()).JavaScriptToJumppassword();
        ActivityController<EjWebDialogActivity> web = open(EjWebDialogActivity.class);
        WebView webView = (WebView) view(web.get(), "ej_web_dialog_wv");
        assertEquals(AppConfig.getUserInfoUrl(), shadowOf(webView).getLastLoadedUrl());
        assertNotNull(page(webView));
        view(web.get(), "ej_web_dialog_close_tv").performClick();
        assertTrue(web.get().isFinishing());
    }

    @Test
    public void realNameResultOfThePageStartsOrStopsThePlayTimer() {
        initAndLogin();
        // No upload in ten minutes of play, so no timer is running after this login.
        assertFalse(uploadsAfter(600));
        tap(floatWindow()); // folded by now: unfolds it
        Dialog drawer = openDrawer();
        page(drawer).JavaScriptToJumppassword();
        ActivityController<EjWebDialogActivity> web = open(EjWebDialogActivity.class);

        // A true real-name result finishes the web dialog and closes the drawer, and from then on
        // the timer uploads every ten minutes; a false result sent from the drawer stops it again.
        page((WebView) view(web.get(), "ej_web_dialog_wv")).JavaScriptRealNameResult("true");
        await(() -> web.get().isFinishing() && !drawer.isShowing());
        backToGame(web);
        assertTrue(uploadsAfter(600));

        tap(floatWindow()); // folded by now: unfolds it
        page(openDrawer()).JavaScriptRealNameResult("false");
        assertFalse(uploadsAfter(600));
    }
}
