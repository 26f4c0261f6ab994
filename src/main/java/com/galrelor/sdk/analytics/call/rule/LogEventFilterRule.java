/*
 * Accepts every bundle, including null. The checks on custom event names happen in
 * LogEventCallFilter.
 */
package com.galrelor.sdk.analytics.call.rule;

import android.os.Bundle;

/**
 * "事件"方法调用过滤器规则
 */

public class LogEventFilterRule implements FilterRule {
    @Override
    public boolean filter(Bundle params) {
        return true;
    }
}
