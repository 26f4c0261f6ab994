/*
 * Reads the achievement id and description from a bundle and passes them to
 * UserEvent.onUnlockAchievement. This happens only after the rule handed to the constructor has
 * accepted the bundle in CallFilter.filtration.
 */
package com.galrelor.sdk.analytics.call;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.galrelor.sdk.analytics.UserEvent;
import com.galrelor.sdk.analytics.call.rule.FilterRule;

/**
 * "解锁成就"的调用过滤器
 */

public class UnlockAchievementCallFilter extends CallFilter {

    private UserEvent mEvent;

    public UnlockAchievementCallFilter(@NonNull FilterRule rule, @NonNull UserEvent event) {
        super(rule);
        mEvent = event;
    }

    @Override
    void onPass(Bundle params) {
        // 获取成就id字段
        String achievementId = params.getString("achievement_id");
        // 获取详细描述字段
        String description = params.getString("description");
        // 调用事件上报接口
        mEvent.onUnlockAchievement(achievementId, description);
    }
}
