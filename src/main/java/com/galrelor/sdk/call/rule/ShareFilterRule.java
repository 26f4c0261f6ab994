/*
 * Gates a share call after the inherited timeout check: initialization first, then login, then the
 * first argument. That argument must be a ShareImage with a non-null image or a ShareMessage with
 * non-empty text. The checks short-circuit in that order, and any failure stores the share-failure
 * message.
 */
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
        boolean passed = super.filter(objs);
        if (passed) {
            if (!AppConfig.isInitialized()) {
                Logger.e("Uninitialized or failed to initialize");
                passed = false;
            }
            if (passed && !AppConfig.isLogined()) {
                Logger.e("User not logged in");
                passed = false;
            }
            if (passed) {
                // A null first element is not tested here; it fails both instanceof tests and
                // lands in the parameter-error branch, so it still yields false.
                if (objs == null || objs.length <= 0) {
                    passed = false;
                    Logger.e("ShareInfo is null");
                } else {
                    if (objs[0] instanceof ShareImage) {
                        if (((ShareImage) objs[0]).image == null) {
                            passed = false;
                            Logger.e("ShareImage.image is null");
                        }
                    } else if (objs[0] instanceof ShareMessage) {
                        if (TextUtils.isEmpty(((ShareMessage) objs[0]).message)) {
                            passed = false;
                            Logger.e("ShareMessage.message is null/empty");
                        }
                    } else {
                        passed = false;
                        Logger.e("Parameter error: shareInfo");
                    }
                }
            }

            if (!passed) {
                setMsg(WrapStringUtil.getString("ej_msg_share_failure"));
            }

            return passed;
        }
        return false;
    }
}
