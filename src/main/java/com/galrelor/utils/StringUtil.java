package com.galrelor.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * string utils
 */

public class StringUtil {

    /**
     * 字符串转unicode
     */
    public static String stringToUnicode(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }

        StringBuilder temp = new StringBuilder();
        for (char c : s.toCharArray()) {
            temp.append("\\u").append(Integer.toHexString(c));
        }

        return temp.toString();
    }

    /**
     * unicode转字符串
     */
    public static String unicodeToString(String s) {

        if (TextUtils.isEmpty(s)) {
            return s;
        }

        StringBuilder temp = new StringBuilder();
        String[] strings = s.split("\\\\u");

        for (int i = 1; i < strings.length; i++) {
            temp.append((char) Integer.parseInt(strings[i], 16));
        }
        return temp.toString();
    }

    /**
     * 智能unicode转换为String
     */
    public static String smartUnicodeToString(String s) {

        if (TextUtils.isEmpty(s)) {
            return s;
        }

        int index = 0;
        while ((index = s.indexOf("\\u", index)) > -1 && index + 6 <= s.length()) {
            String temp = s.substring(index, index + 6);
            String charText = unicodeToString(temp);
            s = s.replace(temp, charText);

            index++;
        }

        return s;
    }

    /**
     * 隐藏字符串一半内容
     */
    public static String concealText(String s) {

        if (TextUtils.isEmpty(s)) {
            return "";
        }

        // Masks half the length, centred. Length 10 gives half 5, start 2 and end 7, so
        // "abcdefghij" becomes "ab*****hij". Length 1 masks nothing.
        int length = s.length();

        int half = length / 2;

        int start = half / 2;
        int end = start + half;

        char[] chars = s.toCharArray();

        char[] temp = new char[length];

        for (int i = 0; i < length; i++) {
            if (i >= start && i < end) {
                temp[i] = '*';
            } else {
                temp[i] = chars[i];
            }
        }

        return String.valueOf(temp);
    }

    public static String getString(Context context, String key) {
        if (context == null) {
            return "";
        }

        // An unknown key gives id 0, and Context.getString then throws
        // Resources.NotFoundException.
        return context.getString(ResIdUtil.getStringId(context, key));
    }

    public static String getString(Context context, String key, Object... args) {
        if (context == null) {
            return "";
        }

        return context.getString(ResIdUtil.getStringId(context, key), args);
    }

}
