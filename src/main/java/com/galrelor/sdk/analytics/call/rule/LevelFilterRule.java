/*
 * Accepts a bundle only if it is non-null, non-empty and holds a non-empty "level" string.
 * Otherwise it logs the reason and returns false.
 */
package com.galrelor.sdk.analytics.call.rule;

import android.os.Bundle;
import android.text.TextUtils;

import com.galrelor.log.Logger;

/**
 * "达到水平"或者"开始水平"事件调用的过滤规则
 * <p><b>参数说明：</b>
 * <p>【level】关卡字段不能为空。
 */

public class LevelFilterRule implements FilterRule {
    @Override
    public boolean filter(Bundle params) {
        try {
            if (params == null || params.size() <= 0) {
                Logger.e("The parameter of [logEvent] cannot be null/empty");
                return false;
            }
            if (TextUtils.isEmpty(params.getString("level"))) {
                Logger.e("Params error: [%s] cannot be null/empty", "level");
                return false;
            }
        } catch (Exception e) {
            // Any exception while reading the bundle is logged and counts as a rejection, so it
            // does not reach the caller.
            Logger.e(e);
            return false;
        }
        return true;
    }
}
