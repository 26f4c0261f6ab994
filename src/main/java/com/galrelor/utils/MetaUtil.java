package com.galrelor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.galrelor.log.Logger;

/**
 * Reads &lt;meta-data&gt; of the manifest's &lt;application&gt;.
 */
public class MetaUtil {

    /**
     * Returns the value as a string (numbers and booleans too), or null when it is not set.
     */
    public static String getApplicationValue(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData != null ? info.metaData.get(name) : null;
            return value != null ? String.valueOf(value) : null;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e);
            return null;
        }
    }
}
