package com.galrelor.utils;

import com.galrelor.log.Logger;

/**
 * Reads a static field of a BuildConfig class by name, so code works whether or not that class
 * is in the build.
 */
public class BuildConfigReader {

    /**
     * Returns the field's value, or null when the class or the field cannot be read.
     */
    public static Object read(String className, String fieldName) {
        try {
            return ClazzUtil.getStaticFieldObject(className, fieldName);
        } catch (Exception e) {
            Logger.w("BuildConfig field %s.%s not readable: %s", className, fieldName, e);
            return null;
        }
    }
}
