/*
 * Accepts a bundle only if it is non-empty, has non-empty "tutorial_id" and "description" strings,
 * and holds some value under "success". Each failed check logs which key was at fault and rejects
 * the bundle. The checks run in that order and stop at the first failure.
 */
package com.galrelor.sdk.analytics.call.rule;

import android.os.Bundle;
import android.text.TextUtils;

import com.galrelor.log.Logger;

/**
 * "完成教程"调用的过滤规则
 * <p><b>参数说明：</b>
 * <p>【tutorial_id】教程id字段不能为空。
 * <p>【description】详细描述字段不能为空。
 * <p>【success】是否成功字段不能为空。
 */

public class CompleteTutorialFilterRule implements FilterRule {
    @Override
    public boolean filter(Bundle params) {
        try {
            if (params == null || params.size() <= 0) {
                Logger.e("The parameter of [logEvent] cannot be null/empty");
                return false;
            }
            if (TextUtils.isEmpty(params.getString("tutorial_id"))) {
                Logger.e("Params error: [%s] cannot be null/empty", "tutorial_id");
                return false;
            }
            if (TextUtils.isEmpty(params.getString("description"))) {
                Logger.e("Params error: [%s] cannot be null/empty", "description");
                return false;
            }
            // This uses get, not getBoolean, so that a missing key is caught; getBoolean would
            // silently turn a missing key into false.
            if (params.get("success") == null) {
                Logger.e("Params error: [%s] cannot be null", "success");
                return false;
            }
        } catch (Exception e) {
            Logger.e(e);
            return false;
        }
        return true;
    }
}
