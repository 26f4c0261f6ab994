/*
 * Request-parameter map whose put swaps a null value for an empty string.
 */
package com.galrelor.http;

import android.support.annotation.Nullable;

import java.util.HashMap;

/**
 * 避免value为null的情况
 */
public class ParamMap extends HashMap<String, String> {

    @Nullable
    @Override
    public String put(String key, String value) {
        // Returns the previous value, as HashMap.put does.
        return super.put(key, value == null ? "" : value);
    }
}
