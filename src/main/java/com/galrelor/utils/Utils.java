/*
 * Assorted helpers: UTF-8 encoding and decoding that default to empty results, comparison of
 * dotted version strings, a check of a mobile number against a pattern, and a null guard. It also
 * stores a game URL in a preferences file named gameuser. The only shared state is that file,
 * which getGameUrl and setGameUrl read and write under the key gameurl.
 */
package com.galrelor.utils;

import android.content.Context;

import com.galrelor.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Utils {

    private static final String ENCODING_UTF8 = "UTF-8";

    /**
     * 获取String的utf8编码byte数组
     * 去除了前2位的java标志
     */
    public static byte[] getUTF8Bytes(String str) {

        if (str == null) return new byte[0];

        try {
            return str.getBytes(ENCODING_UTF8);
        } catch (UnsupportedEncodingException e) {
            // The fallback uses DataOutputStream's modified UTF-8, which writes a two-byte length
            // before the data; the copy below drops those two bytes. If the encoded string is
            // longer than 65535 bytes, writeUTF throws and the result is an empty array.
            try {
                ByteArrayOutputStream txPocketBuffer = new ByteArrayOutputStream();
                DataOutputStream txDOStream = new DataOutputStream(txPocketBuffer);
                txDOStream.writeUTF(str);

                byte[] lbs = txPocketBuffer.toByteArray();
                txPocketBuffer.close();
                txDOStream.close();

                byte[] des = new byte[lbs.length - 2];
                System.arraycopy(lbs, 2, des, 0, des.length);

                return des;
            } catch (IOException e2) {
                return new byte[0];
            }
        }
    }

    /**
     * 比较版本 如：1.0.0 2.0.0
     *
     * @return 1：version1 大于 version2
     * 2：version1 小于 version2
     * 0：version1 等于 version2
     * -1：前几位相同且 version1 位数少于 version2
     */
    public static int compareVersion(String version1, String version2) {

        // Segments are compared as numbers, so "1.2" against "1.10" gives 2, since 2 < 10. A
        // segment that is not a number is logged and counted as equal. A null version throws from
        // split.
        String[] vs1 = version1.split("\\.");
        String[] vs2 = version2.split("\\.");

        int min = Math.min(vs1.length, vs2.length);

        int result = 0;
        for (int i = 0; i < min; i++) {
            try {
                int v1 = Integer.valueOf(vs1[i]);
                int v2 = Integer.valueOf(vs2[i]);

                if (v1 > v2) {
                    result = 1;
                    break;
                } else if (v1 < v2) {
                    result = 2;
                    break;
                }
            } catch (NumberFormatException e) {
                Logger.e(e);
            }
        }

        // When all shared segments are equal, the segment count decides. "1.0.1" against "1.0"
        // gives 1, and "1.0" against "1.0.0" gives -1, not 0.
        if (result == 0) {
            if (vs1.length > vs2.length) {
                result = 1;
            } else if (vs1.length < vs2.length) {
                result = -1;
            }
        }

        return result;
    }

    /**
     * 判断手机号是否合法
     *
     * @return true：合法 false：非法
     */
    public static boolean isChinaPhoneLegal(String phone) throws PatternSyntaxException {
        // Accepts exactly eleven digits: a three-digit prefix from the listed groups, then eight
        // more digits. Any 13x prefix passes, while 154 is rejected by 15[^4]. A null phone throws
        // from matcher, and the pattern is compiled again on each call.
        String phoneRegex = "^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147|145))\\d{8}$";
        return Pattern.compile(phoneRegex).matcher(phone).matches();
    }

    /**
     * 非空判断组件
     */
    public static <T> T checkNotNull(T t) {

        if (t == null) {
            throw new NullPointerException();
        }

        return t;
    }

    /**
     * 获取游戏登陆地址
     */
    public static String getGameUrl(Context context) {
        // Returns an empty string when nothing has been saved.
        return PreferenceUtil.getDefaultPreferences(context, "gameuser").getString("gameurl", "");
    }

    /**
     * 保存游戏登陆地址，getGameUrl 读取
     */
    public static void setGameUrl(Context context, String gameUrl) {
        // apply writes to disk in the background, but getGameUrl sees the new value at once.
        PreferenceUtil.getDefaultPreferences(context, "gameuser").edit().putString("gameurl", gameUrl).apply();
    }

    public static String getUTF8String(byte[] bytes) {
        if (bytes == null) {
            return "";
        }

        return getUTF8String(bytes, 0, bytes.length);
    }

    public static String getUTF8String(byte[] bytes, int offset, int length) {
        if (bytes == null) {
            return "";
        }

        // An offset or length outside the array throws IndexOutOfBoundsException from the String
        // constructor.
        String str = "";
        try {
            str = new String(bytes, offset, length, ENCODING_UTF8);
        } catch (UnsupportedEncodingException e) {
        }

        return str;
    }
}
