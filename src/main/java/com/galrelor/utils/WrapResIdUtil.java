/*
 * Passes the context's own package name to ResIdUtil's styleable lookups, so callers give only the
 * context and the styleable name.
 */
package com.galrelor.utils;

import android.content.Context;

/**
 * ResIdUtil's styleable lookups against the context's own package.
 */
public class WrapResIdUtil {

    public static int getStyleableInt(Context context, String name) {
        return ResIdUtil.getStyleableInt(context, context.getPackageName(), name);
    }

    public static int[] getStyleableArray(Context context, String name) {
        return ResIdUtil.getStyleableArray(context, context.getPackageName(), name);
    }
}
