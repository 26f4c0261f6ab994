/*
 * Init rule that first applies the in-progress check of TimeoutFilterRule and then refuses init
 * while AppConfig's appId or appKey is null or empty, setting the init-failure message.
 */
package com.galrelor.sdk.call.rule;

import com.galrelor.config.AppConfig;
import com.galrelor.log.Logger;
import com.galrelor.utils.ParamsChecker;
import com.galrelor.utils.WrapStringUtil;

public class InitFilterRule extends TimeoutFilterRule {

    @Override
    public boolean filter(Object... objs) {
        // The keys are checked only after the base check passes, so a refusal for a call in
        // progress keeps the processing message.
        if (super.filter(objs)) {
            if (!ParamsChecker.checkNonNullOrEmptyForString(AppConfig.getAppId(), AppConfig.getAppKey())) {
                Logger.e("The [appId] and [appKey] of init cannot be null/empty");
                setMsg(WrapStringUtil.getString("ej_msg_init_failure"));
                return false;
            }
            return true;
        }
        return false;
    }
}
