/*
 * Reads the tutorial id and description from a bundle and passes them to
 * UserEvent.onStartTutorial. CallFilter.filtration runs the constructor's rule first, so onPass
 * sees only bundles that rule let through.
 */
package com.galrelor.sdk.analytics.call;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.galrelor.sdk.analytics.UserEvent;
import com.galrelor.sdk.analytics.call.rule.FilterRule;

/**
 * "开始教程"调用过滤器
 */

public class StartTutorialCallFilter extends CallFilter {

    private UserEvent mEvent;

    public StartTutorialCallFilter(@NonNull FilterRule rule, @NonNull UserEvent event) {
        super(rule);
        mEvent = event;
    }

    @Override
    void onPass(Bundle params) {
        // 获取教程id字段
        String tutorialId = params.getString("tutorial_id");
        // 获取详细描述字段
        String desc = params.getString("description");
        // 调用事件上报接口
        mEvent.onStartTutorial(tutorialId, desc);
    }
}
