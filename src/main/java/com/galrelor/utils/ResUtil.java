/*
 * Looks up views, strings, colours and drawables by resource name: each method turns the name into
 * an id through ResIdUtil, or hands strings to StringUtil, then calls the matching platform
 * lookup.
 */
package com.galrelor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Views, strings, colours and drawables found by resource name.
 */
public class ResUtil {

    /**
     * The view type T is inferred from the caller's assignment, so a view of another type fails
     * with ClassCastException where the result is stored.
     */
    public static <T extends View> T getView(Activity activity, String idName) {
        return activity.findViewById(ResIdUtil.getViewId(activity, idName));
    }

    public static <T extends View> T getView(Dialog dialog, String idName) {
        return dialog.findViewById(ResIdUtil.getViewId(dialog.getContext(), idName));
    }

    public static <T extends View> T getView(View view, String idName) {
        return view.findViewById(ResIdUtil.getViewId(view.getContext(), idName));
    }

    public static String getString(Context context, String name, Object... formatArgs) {
        return StringUtil.getString(context, name, formatArgs);
    }

    public static int getColor(Context context, String name) {
        // Uses the context's theme, so theme-dependent colours resolve.
        return context.getResources().getColor(ResIdUtil.getColorId(context, name), context.getTheme());
    }

    public static Drawable getDrawable(Context context, String name) {
        return context.getResources().getDrawable(ResIdUtil.getDrawableId(context, name), context.getTheme());
    }
}
