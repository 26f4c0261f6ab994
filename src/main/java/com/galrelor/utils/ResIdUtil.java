/*
 * Resolves Android resource ids from a resource type and a name given as text, instead of using
 * generated R constants. Each typed helper passes one of the TYPE_ constants to getResId. getResId
 * asks the context's Resources for the identifier, in the context's own package unless a package
 * is given. Styleable arrays and indices are read instead by reflection from the package's
 * R$styleable class. The styleable readers and the four-argument lookup return fixed fallback
 * values when the context is null.
 */
package com.galrelor.utils;

import android.content.Context;
import android.content.res.Resources;

import com.galrelor.common.App;

public class ResIdUtil {

    /**
     * Type names as Resources.getIdentifier expects them: a res/ subfolder name or a value kind.
     */
    public static final String TYPE_ANIM = "anim";
    public static final String TYPE_ANIMATOR = "animator";
    public static final String TYPE_ARRAY = "array";
    public static final String TYPE_ATTR = "attr";
    public static final String TYPE_BOOL = "bool";
    public static final String TYPE_COLOR = "color";
    public static final String TYPE_DIMEN = "dimen";
    public static final String TYPE_DRAWABLE = "drawable";
    public static final String TYPE_ID = "id";
    public static final String TYPE_INTEGER = "integer";
    public static final String TYPE_LAYOUT = "layout";
    public static final String TYPE_MENU = "menu";
    public static final String TYPE_MIPMAP = "mipmap";
    public static final String TYPE_RAW = "raw";
    public static final String TYPE_STRING = "string";
    public static final String TYPE_STYLE = "style";
    public static final String TYPE_STYLEABLE = "styleable";
    public static final String TYPE_XML = "xml";

    /**
     * The array is read by reflection from the R$styleable class of packageName. A null context or
     * any lookup failure yields an empty array, never null.
     */
    public static int[] getStyleableArray(Context context, String packageName, String styleableName) {
        if (context != null) {
            try {
                return (int[]) ClazzUtil.getStaticFieldObject(packageName + ".R$styleable", styleableName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new int[0];
    }

    /**
     * Reads one int index from R$styleable by reflection. A null context, or any failure, gives 0;
     * a failure includes a missing field or one that is not an Integer.
     */
    public static int getStyleableInt(Context context, String packageName, String styleableName) {
        if (context != null) {
            try {
                return (int) ClazzUtil.getStaticFieldObject(packageName + ".R$styleable", styleableName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static int getColorId(Context context, String colorName) {
        return getResId(context, ResIdUtil.TYPE_COLOR, colorName);
    }

    public static int getDimenId(Context context, String dimenName) {
        return getResId(context, ResIdUtil.TYPE_DIMEN, dimenName);
    }

    public static int getDrawableId(Context context, String imgName) {
        return getResId(context, ResIdUtil.TYPE_DRAWABLE, imgName);
    }

    public static int getLayoutId(Context context, String layoutName) {
        return getResId(context, ResIdUtil.TYPE_LAYOUT, layoutName);
    }

    /**
     * The package name is read from the context first, so this overload needs a non-null context.
     */
    public static int getResId(Context context, String type, String name) {
        return getResId(context, type, name, context.getPackageName());
    }

    /**
     * getIdentifier returns 0 when no resource of that type and name exists. So a result of 0
     * means not found, and -1 means there was no context.
     */
    public static int getResId(Context context, String type, String name, String packageName) {
        if (context != null) {
            Resources resources = context.getResources();
            return resources.getIdentifier(name, type, packageName);
        }
        return -1;
    }

    /**
     * Uses the application-wide context from App, for callers that hold no Context.
     */
    public static int getResId(String type, String name) {
        return getResId(App.getContext(), type, name);
    }

    public static int getStringId(Context context, String stringName) {
        return getResId(context, ResIdUtil.TYPE_STRING, stringName);
    }

    public static int getStyleId(Context context, String styleName) {
        return getResId(context, ResIdUtil.TYPE_STYLE, styleName);
    }

    /**
     * Goes through getIdentifier with type styleable, unlike getStyleableInt, which reads
     * R$styleable by reflection.
     */
    public static int getStyleableId(Context context, String attrName) {
        return getResId(context, ResIdUtil.TYPE_STYLEABLE, attrName);
    }

    public static int getViewId(Context context, String viewName) {
        return getResId(context, ResIdUtil.TYPE_ID, viewName);
    }
}
