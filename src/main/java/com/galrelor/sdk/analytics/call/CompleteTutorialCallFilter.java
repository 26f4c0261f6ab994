/*
 * Passes the tutorial id, description and success flag from an accepted bundle to
 * UserEvent.onCompleteTutorial. The constructor's rule decides in filtration whether this runs.
 */
package com.galrelor.sdk.analytics.call;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.galrelor.sdk.analytics.UserEvent;
import com.galrelor.sdk.analytics.call.rule.FilterRule;

/**
 * "完成教程"的调用过滤器
 */

public class CompleteTutorialCallFilter extends CallFilter {

    private UserEvent mEvent;

    public CompleteTutorialCallFilter(@NonNull FilterRule rule, @NonNull UserEvent event) {
        super(rule);
        mEvent = event;
    }

    /**
     * Bundle.getBoolean yields false when "success" is missing or not a boolean, so a bundle the
     * rule did not check reports a failed tutorial.
     */
    @Override
    void onPass(Bundle params) {
        // 获取教程id字段
        String tutorialId = params.getString("tutorial_id");
        // 获取详细描述字段
        String description = params.getString("description");
        // 获取是否成功字段
        boolean success = params.getBoolean("success");
        // 调用事件上报接口
        mEvent.onCompleteTutorial(tutorialId, description, success);
    }
}
