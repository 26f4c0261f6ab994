/*
 * Forwards the "level" string of a bundle to UserEvent.onAchieveLevel. It does so only when the
 * rule given to the constructor accepts the bundle, because CallFilter.filtration runs that check
 * before onPass.
 */
package com.galrelor.sdk.analytics.call;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.galrelor.sdk.analytics.UserEvent;
import com.galrelor.sdk.analytics.call.rule.FilterRule;

/**
 * "达到水平"的调用过滤器
 */

public class AchieveLevelCallFilter extends CallFilter {

    private UserEvent mEvent;

    public AchieveLevelCallFilter(@NonNull FilterRule rule, @NonNull UserEvent event) {
        super(rule);
        mEvent = event;
    }

    @Override
    void onPass(Bundle params) {
        // 获取关卡字段
        String level = params.getString("level");
        // 调用事件上报接口
        mEvent.onAchieveLevel(level);
    }
}
