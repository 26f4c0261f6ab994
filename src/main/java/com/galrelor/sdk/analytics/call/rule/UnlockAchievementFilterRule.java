/*
 * Accepts a bundle only if it is non-null, non-empty and has non-empty "achievement_id" and
 * "description" strings. The first failing check logs the offending key and returns false.
 */
package com.galrelor.sdk.analytics.call.rule;

import android.os.Bundle;
import android.text.TextUtils;

import com.galrelor.log.Logger;

/**
 * "解锁成就"事件调用的过滤规则
 * <p><b>参数说明：</b>
 * <p>【achievement_id】成就id字段不能为空。
 * <p>【description】详细描述字段不能为空。
 */

public class UnlockAchievementFilterRule implements FilterRule {
    @Override
    public boolean filter(Bundle params) {
        try {
            if (params == null || params.size() <= 0) {
                Logger.e("The parameter of [logEvent] cannot be null/empty");
                return false;
            }
            if (TextUtils.isEmpty(params.getString("achievement_id"))) {
                Logger.e("Params error: [%s] cannot be null/empty", "achievement_id");
                return false;
            }
            if (TextUtils.isEmpty(params.getString("description"))) {
                Logger.e("Params error: [%s] cannot be null/empty", "description");
                return false;
            }
        } catch (Exception e) {
            // An exception thrown while reading the bundle is logged and treated as a rejection,
            // so it does not propagate into CallFilter.
            Logger.e(e);
            return false;
        }
        return true;
    }
}
