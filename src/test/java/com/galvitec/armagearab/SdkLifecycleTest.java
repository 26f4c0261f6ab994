package com.galvitec.armagearab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galrelor.SdkTestBase;
import com.galrelor.http.WebApi;
import com.galrelor.server.SdkServer;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/**
 * The game's activity hands its lifecycle to EJYXApi, which reaches the platform SDKs
 * behind the channel SDK.
 */
public class SdkLifecycleTest extends SdkTestBase {

    @Test
    public void gameActivityLifecycleReachesThePlatformSdks() throws Exception {
        init();

        // A picture the player picked comes back to the game's activity; the official platform
        // uploads it as the portrait.
        File picked = new File(activity.getCacheDir(), "me.png");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        activity.onActivityResult(0x301, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await(() -> SdkServer.lastParams(WebApi.API_UPLOAD_PORTRAIT) != null);
        assertEquals("portrait", SdkServer.lastParams(WebApi.API_UPLOAD_PORTRAIT).get("avatar"));

        // Closing the game signs the player out of Google.
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra("id_token", "earlier-sign-in"));
        assertNotNull(GoogleSignIn.getLastSignedInAccount(activity));
        controller.pause().stop().destroy();
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
    }
}
