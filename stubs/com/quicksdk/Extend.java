/*
 * Stand-in for QuickSDK's Extend (a channel service, not rebuilt here): the channel's type, its
 * extra settings (the app's meta-data of that name) and its functions; switching the account is
 * the one function this channel supports.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Extend {
    public static final int CHANNEL_TYPE = 1;
    public static final int FUNC_SWITCH_ACCOUNT = 107;

    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }

    public String getExtrasConfig(String key) {
        Activity activity = Sdk.getInstance().activity;
        if (activity == null) {
            return null;
        }
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null || metaData.get(key) == null ? null : String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public boolean isFunctionSupported(int function) {
        return function == FUNC_SWITCH_ACCOUNT;
    }

    public void callFunction(Activity activity, int function) {
        if (function == FUNC_SWITCH_ACCOUNT) {
            User.getInstance().switchAccount();
        }
    }
}
