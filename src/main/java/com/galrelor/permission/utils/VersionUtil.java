package com.galrelor.permission.utils;

import android.content.Context;

/**
 * Version facts that decide how permissions are checked.
 */
public class VersionUtil {

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
