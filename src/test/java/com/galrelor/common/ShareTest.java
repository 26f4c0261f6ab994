/*
 * Shares text or a bitmap with EJYXApi.share and reads each ShareResult from a list, oldest first.
 * With changeSdk set, the official EjShareActivity shows the content, and its submit button opens
 * a chooser whose wrapped intent is checked. A picture is first written to the media store and
 * sent as that row's uri. On the channel path, a share starts a Facebook share activity for
 * result, which facebookAnswers answers. A share while one is open, or one with missing content or
 * no login, fails and opens nothing.
 */
package com.galrelor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookStandInActivity;
import com.galrelor.SdkTestBase;
import com.galrelor.activity.EjShareActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.model.ShareImage;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.ShareMessage;
import com.galrelor.model.result.ShareResult;
import com.galrelor.server.SdkServer;
import com.galrelor.utils.ResUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * EJYXApi.share on the official share screen and through the Facebook stand-in; the share
 * call filter; the result reaches the game's ShareCallback.
 */
public class ShareTest extends SdkTestBase {

    /**
     * The message of every share the filter refuses and of the picture the media store rejects.
     */
    private static final String FAILED = "分享失败";

    /**
     * Results in arrival order; result() removes the head, so one test can read several in turn.
     */
    private final List<ShareResult> results = new ArrayList<>();

    /** Logs the server stand-in's account in, the shortest login the SDK offers. */
    private void login() {
        SdkServer.addAccount("player1", "pass1234");
        accountLogin("player1", "pass1234");
    }

    private void share(ShareInfo info) {
        EJYXApi.share(activity, info, results::add);
        // Idling lets the share's queued work open its screen or send its answer before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShareResult result() {
        await(() -> !results.isEmpty());
        return results.remove(0);
    }

    private static ShareMessage message(String text) {
        ShareMessage m = new ShareMessage();
        m.message = text;
        return m;
    }

    private static ShareImage image(Bitmap bitmap) {
        ShareImage i = new ShareImage();
        i.image = bitmap;
        return i;
    }

    private EjShareActivity officialScreen(ShareInfo info) {
        // Set before init, so this share opens the official screen.
        SdkServer.changeSdk = true;
        init();
        login();
        share(info);
        return startNext(activity, EjShareActivity.class);
    }

    /** Presses share on the screen; returns the share panel's intent. */
    private static Intent submit(EjShareActivity screen) {
        ResUtil.getView(screen, "ej_share_submit_btn").performClick();
        // The chooser is started for result; feeding it RESULT_OK back finishes the screen, and
        // the intent inside the chooser is what the caller inspects.
        IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        return chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void officialShareShowsTheMessageAndReportsTheChoice() {
        EjShareActivity screen = officialScreen(message("Come play with me"));
        TextView text = ResUtil.getView(screen, "ej_share_message_tv");
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("Come play with me", text.getText().toString());

        Intent send = submit(screen);
        assertEquals("text/plain", send.getType());
        assertEquals("Come play with me", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(EJYXApi.ResultCode.SHARE_SUCCESS, result().getResultCode());
    }

    @Test
    public void officialShareOfAPictureShowsItAndSendsItFromTheMediaStore() {
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        EjShareActivity screen = officialScreen(image(picture));
        ImageView view = ResUtil.getView(screen, "ej_share_image_iv");
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(picture, ((BitmapDrawable) view.getDrawable()).getBitmap());
        assertEquals(View.GONE, ResUtil.getView(screen, "ej_share_message_tv").getVisibility());

        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // The resolver is set up so the insert yields the uri registered below, and stored
        // captures the bytes the screen writes.
        shadowOf(screen.getContentResolver()).setNextDatabaseIdForInserts(0);
        Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        shadowOf(screen.getContentResolver()).registerOutputStream(uri, stored);
        Intent send = submit(screen);
        assertEquals("image/*", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Bytes reached the stream, so the bitmap was written and not only inserted.
        assertTrue(stored.size() > 0);
        assertEquals(EJYXApi.ResultCode.SHARE_SUCCESS, result().getResultCode());
    }

    @Test
    public void closingTheOfficialScreenCancelsAndAPictureTheMediaStoreRefusesFails() {
        EjShareActivity screen = officialScreen(message("hello"));
        ResUtil.getView(screen, "ej_share_close_tv").performClick();
        assertTrue(screen.isFinishing());
        assertEquals(EJYXApi.ResultCode.SHARE_CANCEL, result().getResultCode());

        // From here on, media store inserts return null, so a submitted picture gets no uri and
        // the share fails.
        Robolectric.setupContentProvider(RefusingMediaStore.class, MediaStore.AUTHORITY);
        share(image(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        screen = startNext(activity, EjShareActivity.class);
        ResUtil.getView(screen, "ej_share_submit_btn").performClick();
        assertTrue(screen.isFinishing());
        ShareResult failed = result();
        assertEquals(EJYXApi.ResultCode.SHARE_FAILURE, failed.getResultCode());
        assertEquals(FAILED, failed.getMsg());
    }

    /** Plays the Facebook share screen the SDK started from the game's activity. */
    private void facebookAnswers(boolean shared) {
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookStandInActivity.ACTION_SHARE, request.intent.getAction());
        // When shared, the Facebook activity runs on the same intent and its result code and
        // intent are passed back; otherwise RESULT_CANCELED with no data plays backing out.
        if (shared) {
            FacebookStandInActivity fb = Robolectric.buildActivity(FacebookStandInActivity.class, request.intent)
                    .setup().get();
            shadowOf(activity).receiveResult(request.intent, shadowOf(fb).getResultCode(), shadowOf(fb).getResultIntent());
        } else {
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        }
    }

    @Test
    public void channelShareSendsALinkOrAPhotoThroughFacebook() {
        init();
        login();
        // A text share and a picture share take the same path, and each must give SHARE_SUCCESS.
        for (ShareInfo info : new ShareInfo[]{message("Come play with me"),
                image(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))}) {
            share(info);
            facebookAnswers(true);
            assertEquals(EJYXApi.ResultCode.SHARE_SUCCESS, result().getResultCode());
        }
    }

    @Test
    public void aShareWhileOneIsOpenIsRefusedAndBackingOutOfFacebookCancels() {
        init();
        login();
        share(message("first"));
        // The second share arrives while the first waits on Facebook, so its refusal is the first
        // result and the first share stays pending.
        share(message("second"));
        ShareResult refused = result();
        assertEquals(EJYXApi.ResultCode.SHARE_FAILURE, refused.getResultCode());
        assertEquals("正在处理上一次请求，请稍候", refused.getMsg());

        facebookAnswers(false);
        assertEquals(EJYXApi.ResultCode.SHARE_CANCEL, result().getResultCode());
        // After the cancel, a new share is accepted again.
        share(message("third"));
        facebookAnswers(true);
        assertEquals(EJYXApi.ResultCode.SHARE_SUCCESS, result().getResultCode());
    }

    @Test
    public void theShareFilterRefusesIncompleteShareInfo() {
        init();
        AppConfig.logout();
        ShareImage noImage = image(null);
        ShareInfo[][] cases = {{message("hello")}, {null}, {message("")}, {noImage}, {new ShareInfo() {
        }}};
        // Case 0 runs logged out; logging in before case 1 makes cases 1 to 4 fail on their
        // content alone: null info, an empty message, an image with no bitmap, and a ShareInfo of
        // neither kind.
        for (int i = 0; i < cases.length; i++) {
            if (i == 1) {
                login();
            }
            share(cases[i][0]);
            ShareResult refused = result();
            assertEquals("case " + i, EJYXApi.ResultCode.SHARE_FAILURE, refused.getResultCode());
            assertEquals(FAILED, refused.getMsg());
        }
        // None of the five cases started an activity for result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** A media store that stores nothing. */
    public static class RefusingMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
