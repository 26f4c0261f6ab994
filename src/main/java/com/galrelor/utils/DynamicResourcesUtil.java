/*
 * Turns resource names into integer IDs at runtime using the shared context from App. Most
 * resource types go to ResIdUtil, either through a typed method that takes the context or through
 * the generic getResId with a resource-type string. Styleable arrays, and the fallback for
 * styleable IDs, go through WrapResIdUtil instead.
 */
package com.galrelor.utils;

import com.galrelor.common.App;

/**
 * Resolves resource IDs by name at runtime
 */
public class DynamicResourcesUtil {

    /**
     * Tries ResIdUtil first and turns a non-positive ID into an exception. That way both a failed
     * lookup and a thrown error fall back to WrapResIdUtil.getStyleableInt.
     */
    public static int getStyleableId(final String name) {

        try {
            int res = ResIdUtil.getStyleableId(App.getContext(), name);
            if (res > 0) {
                return res;
            } else throw new RuntimeException();
        } catch (Exception e) {
            return WrapResIdUtil.getStyleableInt(App.getContext(), name);
        }
    }

    public static int getAnimId(final String name) {
        // The first argument is the resource type name, such as anim. This generic lookup serves
        // types that have no dedicated ResIdUtil method.
        return ResIdUtil.getResId("anim", name);
    }

    public static int getAnimatorId(final String name) {
        return ResIdUtil.getResId("animator", name);
    }

    public static int getArrayId(final String name) {
        return ResIdUtil.getResId("array", name);
    }

    public static int getAttrId(final String name) {
        return ResIdUtil.getResId("attr", name);
    }

    public static int getBoolId(final String name) {
        return ResIdUtil.getResId("bool", name);
    }

    public static int getColorId(final String name) {
        return ResIdUtil.getColorId(App.getContext(), name);
    }

    public static int getDimenId(final String name) {
        return ResIdUtil.getDimenId(App.getContext(), name);
    }

    public static int getDrawableId(final String name) {
        return ResIdUtil.getDrawableId(App.getContext(), name);
    }

    public static int getIntegerId(final String name) {
        return ResIdUtil.getResId("integer", name);
    }

    public static int getLayoutId(final String name) {
        return ResIdUtil.getLayoutId(App.getContext(), name);
    }

    public static int getMenuId(final String name) {
        return ResIdUtil.getResId("menu", name);
    }

    public static int getMipmapId(final String name) {
        return ResIdUtil.getResId("mipmap", name);
    }

    public static int getRawId(final String name) {
        return ResIdUtil.getResId("raw", name);
    }

    public static int getStringId(final String name) {
        return ResIdUtil.getStringId(App.getContext(), name);
    }

    public static int getStyleId(final String name) {
        return ResIdUtil.getStyleId(App.getContext(), name);
    }

    public static int[] getStyleableArray(final String name) {
        // Styleable arrays have no ResIdUtil path here and come straight from WrapResIdUtil.
        return WrapResIdUtil.getStyleableArray(App.getContext(), name);
    }

    public static int getViewId(final String name) {
        return ResIdUtil.getViewId(App.getContext(), name);
    }

    public static int getXmlId(final String name) {
        return ResIdUtil.getResId("xml", name);
    }
}
