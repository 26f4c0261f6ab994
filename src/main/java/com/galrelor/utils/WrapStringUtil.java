package com.galrelor.utils;

import com.galrelor.common.App;
import com.galrelor.log.Logger;

/**
 * String resources by name through App.getContext(), logging a failure instead of throwing it.
 */
public class WrapStringUtil {

    /**
     * Returns the string resource formatted with args. A missing resource is logged and its name is
     * returned instead.
     */
    public static String getString(String name, Object... args) {
        try {
            return StringUtil.getString(App.getContext(), name, args);
        } catch (Exception e) {
            Logger.e(e, "string resource %s", name);
            return name;
        }
    }
}
