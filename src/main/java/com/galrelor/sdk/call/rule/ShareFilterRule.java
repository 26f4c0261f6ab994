package com.galrelor.sdk.call.rule;

import android.text.TextUtils;

import com.galrelor.config.AppConfig;
import com.galrelor.log.Logger;
import com.galrelor.model.ShareImage;
import com.galrelor.model.ShareMessage;
import com.galrelor.utils.WrapStringUtil;

public class ShareFilterRule extends TimeoutFilterRule {

    @Override
    public boolean filter(Object... objs) {
        boolean flag = super.filter(objs);
        if (flag) {
            if (!AppConfig.isInitialized()) {
                Logger.e("Uninitialized or failed to initialize");
                flag = false;
            }
            if (flag && !AppConfig.isLogined()) {
                Logger.e("User not logged in");
                flag = false;
            }
            if (flag) {
                if (objs == null || objs.length <= 0) {
                    flag = false;
                    Logger.e("ShareInfo is null");
                } else {
                    if (objs[0] instanceof ShareImage) {
                        if (((ShareImage) objs[0]).image == null) {
                            flag = false;
                            Logger.e("ShareImage.image is null");
                        }
                    } else if (objs[0] instanceof ShareMessage) {
                        if (TextUtils.isEmpty(((ShareMessage) objs[0]).message)) {
                            flag = false;
                            Logger.e("ShareMessage.message is null/empty");
                        }
                    } else {
                        flag = false;
                        Logger.e("Parameter error: shareInfo");
                    }
                }
            }

            if (!flag) {
                setMsg(WrapStringUtil.getString("ej_msg_share_failure"));
            }

            return flag;
        }
        return false;
    }
}
