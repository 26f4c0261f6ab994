/*
 * Validation helpers that return false when parameters are missing. checkNonNullOrEmptyForString
 * rejects a null or empty argument list and any null or empty string. checkNonNullOrEmpty walks
 * every Bundle entry and collects one line for each null value or empty String.
 */
package com.galrelor.utils;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Set;

public class ParamsChecker {

    public static boolean checkNonNullOrEmptyForString(String... params) {
        if (params == null || params.length <= 0) {
            return false;
        }

        for (String s : params) {
            if (TextUtils.isEmpty(s)) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkNonNullOrEmpty(String funcName, Bundle bundle) {
        if (bundle == null || bundle.size() <= 0) {
            return false;
        }

        StringBuilder sb = new StringBuilder();
        Set<String> keySet = bundle.keySet();
        // Non-String values pass as long as they are non-null. For example, a Bundle with a mapped
        // to x and b mapped to an empty string collects [b] is empty and returns false.
        for (final String key : keySet) {
            Object o = bundle.get(key);
            if (o == null) {
                sb.append(String.format("[%s] is null\n", key));
            } else if (o instanceof String) {
                String s = (String) o;
                if (TextUtils.isEmpty(s)) {
                    sb.append(String.format("[%s] is empty\n", key));
                }
            }
        }

        String errorMsg = sb.toString();
        if (TextUtils.isEmpty(errorMsg)) {
            return true;
        } else {
            errorMsg.substring(0, errorMsg.length() - 2);
            return false;
        }
    }
}
