package com.galrelor.utils;

import org.apache.commons.codec.digest.DigestUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters with the app key: the lowercase hex MD5 of the parameters in key
 * order plus the key goes into the map as "sign". An earlier "sign" entry is not signed.
 */
public class SignUtil {

    private static final String KEY_SIGN = "sign";

    /**
     * Signs the values alone, joined in key order, followed by the app key. Returns the same map.
     */
    public static Map<String, String> sign(Map<String, String> params, String appKey) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted(params).entrySet()) {
            text.append(entry.getValue());
        }
        params.put(KEY_SIGN, DigestUtils.md5Hex(text.append(appKey).toString()));
        return params;
    }

    /**
     * Signs "k1=v1&amp;k2=v2&amp;...&amp;key=appKey" with the pairs in key order. Returns the same map.
     */
    public static Map<String, String> signV2(Map<String, String> params, String appKey) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted(params).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        params.put(KEY_SIGN, DigestUtils.md5Hex(text.append("key=").append(appKey).toString()));
        return params;
    }

    private static TreeMap<String, String> sorted(Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<>(params);
        sorted.remove(KEY_SIGN);
        return sorted;
    }
}
