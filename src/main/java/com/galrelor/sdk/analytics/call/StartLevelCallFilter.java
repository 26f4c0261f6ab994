/*
 * Forwards the "level" string of a bundle to UserEvent.onStartLevel once the rule given to the
 * constructor accepts it. It reads the same key as the achieve-level filter.
 */
package com.galrelor.sdk.analytics.call;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.galrelor.sdk.analytics.UserEvent;
import com.galrelor.sdk.analytics.call.rule.FilterRule;

/**
 * "开始关卡"的调用过滤器
 */

public class StartLevelCallFilter extends CallFilter {

    private UserEvent mEvent;

    public StartLevelCallFilter(@NonNull FilterRule rule, @NonNull UserEvent event) {
        super(rule);
        mEvent = event;
    }

    @Override
    void onPass(Bundle params) {
        // 获取关卡
        String level = params.getString("level");
        // 调用事件上报接口
        mEvent.onStartLevel(level);
    }
}
