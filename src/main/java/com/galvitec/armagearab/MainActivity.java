package com.galvitec.armagearab;

import android.content.Intent;
import android.os.Bundle;

import com.galrelor.common.EJYXApi;
import com.quicksdk.Sdk;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The Unity game's activity. It initialises QuickSDK when the game starts and hands its
 * lifecycle on to the game SDK, as EJYXApi asks of the game's activity.
 */
public class MainActivity extends UnityPlayerActivity {
    protected static final String TAG = "MainActivity";
    private static final String QUICK_PRODUCT_CODE = "armagearab";
    private static final String QUICK_PRODUCT_KEY = "armagearab-key";

    /**
     * The game's platform code; "21" skips QuickSDK's login, role, pay, logout, exit and function
     * calls (not its init or the channel queries) and "10" skips the role report.
     */
    protected String platform = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EJYXApi.onCreate(this);
        Sdk.getInstance().init(this, QUICK_PRODUCT_CODE, QUICK_PRODUCT_KEY);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EJYXApi.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        EJYXApi.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EJYXApi.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EJYXApi.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EJYXApi.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EJYXApi.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EJYXApi.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EJYXApi.onActivityResult(this, requestCode, resultCode, data);
    }
}
