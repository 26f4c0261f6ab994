package com.galrelor.utils;

import com.galrelor.log.Logger;

/**
 * ClazzUtil calls that log a failure instead of throwing it.
 */
public class WrapClazzUtil {

    public static void setField(Object target, String fieldName, Object value) {
        try {
            ClazzUtil.findField(target.getClass(), fieldName).set(target, value);
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
