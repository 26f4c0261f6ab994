/*
 * A single static entry point that hands a bundle to a filter, which then checks its rule and
 * reports the event.
 */
package com.galrelor.sdk.analytics.call;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * 用户事件调度器
 */

public class UserEventDispatcher {

    /**
     * 触发调用过滤器
     */
    public static void dispatch(@NonNull CallFilter filter, Bundle params) {
        filter.filtration(params);
    }
}
