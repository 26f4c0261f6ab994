package com.galrelor.config;

import com.galrelor.utils.BuildConfigReader;

/**
 * Reads the channel's parameters (client ids, app ids) from the channel BuildConfig.
 */
public class ChannelParameterClient {

    /**
     * Returns the named BuildConfig field as a string, or null when the class or field is missing.
     */
    public static String get(String key) {
        Object value = BuildConfigReader.read(AppConfig.Constance.CLASSNAME_CHANNEL_BUILD_CONFIG, key);
        return value != null ? String.valueOf(value) : null;
    }
}
