/*
 * Stand-in for QuickSDK's Sdk (a channel sign-in and billing service, not rebuilt here): init
 * checks the product code and key, exit shows the channel's exit dialog.
 */
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    Activity activity;

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        this.activity = activity;
        QuickSDK quick = QuickSDK.getInstance();
        if (quick.initNotifier == null) {
            return;
        }
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            quick.initNotifier.onFailed("-1", "product code or key is empty");
        } else {
            quick.initNotifier.onSuccess();
        }
    }

    public void exit(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> {
                    User.getInstance().current = null;
                    if (QuickSDK.getInstance().exitNotifier != null) {
                        QuickSDK.getInstance().exitNotifier.onSuccess();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
