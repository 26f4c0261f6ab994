/*
 * Lets a login call pass only if the inherited timeout check passes and the app configuration
 * reports it is initialized. On failure it logs the problem and stores the init-failure message
 * through setMsg.
 */
package com.galrelor.sdk.call.rule;

import com.galrelor.config.AppConfig;
import com.galrelor.log.Logger;
import com.galrelor.utils.WrapStringUtil;

public class LoginFilterRule extends TimeoutFilterRule {

    @Override
    public boolean filter(Object... objs) {
        if (super.filter(objs)) {
            if (!AppConfig.isInitialized()) {
                Logger.e("Uninitialized or failed to initialize");
                setMsg(WrapStringUtil.getString("ej_msg_init_failure"));
                return false;
            }
            return true;
        }
        return false;
    }
}
