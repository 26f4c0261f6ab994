package com.galrelor.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text for stored passwords, without line breaks.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * Decodes to a UTF-8 string. Null or empty input gives "".
     */
    public static String decode(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        return new String(android.util.Base64.decode(data, android.util.Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
