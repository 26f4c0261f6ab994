/*
 * Base of each call filter: it holds one FilterRule and runs the subclass's onPass only when that
 * rule accepts the bundle.
 */
package com.galrelor.sdk.analytics.call;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.galrelor.sdk.analytics.call.rule.FilterRule;

/**
 * 调用过滤器
 */

public abstract class CallFilter {

    private FilterRule mRule;

    public CallFilter(@NonNull FilterRule rule) {
        mRule = rule;
    }

    /**
     * 执行过滤
     */
    public void filtration(Bundle params) {
        // A rejected bundle is simply dropped, and nothing is returned to the caller.
        if (mRule.filter(params)) {
            onPass(params);
        }
    }

    /**
     * 过滤通过后的回调
     */
    abstract void onPass(Bundle params);
}
