package com.galrelor.sdk.analytics.call.rule;

import android.os.Bundle;

/**
 * 过滤规则
 */

public interface FilterRule {

    /**
     * 过滤方法
     *
     * @return true表示允许通过，否则拦截
     */
    boolean filter(Bundle params);
}
