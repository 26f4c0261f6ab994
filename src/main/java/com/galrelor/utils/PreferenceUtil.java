package com.galrelor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Access to the SDK's private SharedPreferences files.
 */
public class PreferenceUtil {

    public static SharedPreferences getDefaultPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
