/*
 * Gates a payment call. After the inherited timeout check it requires initialization, then a
 * logged-in user, then a usable SdkPayParams as the first argument. Each check runs only if the
 * earlier ones passed, and any failure stores the pay-failure message before returning false.
 */
package com.galrelor.sdk.call.rule;

import android.text.TextUtils;

import com.galrelor.config.AppConfig;
import com.galrelor.log.Logger;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.utils.ParamsChecker;
import com.galrelor.utils.WrapStringUtil;

public class PayFilterRule extends TimeoutFilterRule {

    @Override
    public boolean filter(Object... objs) {
        if (super.filter(objs)) {
            boolean passed = true;
            if (!AppConfig.isInitialized()) {
                Logger.e("Uninitialized or failed to initialize");
                passed = false;
            }
            if (passed && !AppConfig.isLogined()) {
                Logger.e("User not logged in");
                passed = false;
            }
            if (passed) {
                // The first argument must be present and non-null, and it is then cast to
                // SdkPayParams with no type check, so an argument of another type throws
                // ClassCastException instead of returning false.
                if (objs == null || objs.length <= 0 || objs[0] == null) {
                    Logger.e("PayParams is null");
                    passed = false;
                } else {
                    SdkPayParams params = (SdkPayParams) objs[0];
                    // With a product id, the server, order and role fields are enough. Without
                    // one, amount, product name and description are also required, and a warning
                    // is logged.
                    if (!TextUtils.isEmpty(params.getProductId())) {
                        passed = ParamsChecker.checkNonNullOrEmptyForString(params.getServerId(), params.getCpOrderId(), params.getRoleName(), params.getRoleLevel(), params.getRoleId());
                    } else {
                        passed = ParamsChecker.checkNonNullOrEmptyForString(params.getServerId(), params.getCpOrderId(), params.getAmount(), params.getProductName(), params.getProductDesc(), params.getRoleName(), params.getRoleLevel(), params.getRoleId());
                        Logger.w("It has been detected that the product id is null/empty. Please use the product id to access");
                    }

                    if (!passed) {
                        Logger.e("Payment parameter error, please check whether the parameter is null/empty");
                    }
                }
            }
            if (!passed) {
                setMsg(WrapStringUtil.getString("ej_msg_pay_failure"));
            }

            return passed;
        }
        return false;
    }
}
