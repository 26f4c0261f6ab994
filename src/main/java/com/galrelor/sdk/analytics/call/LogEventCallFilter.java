/*
 * Guards a custom event name before the usual rule check, then forwards the name and the whole
 * bundle to UserEvent.onLogEvent. A name that is empty, begins with any entry of
 * Event.KEEP_PREFIXES or equals any entry of Event.KEEP_FIELDS is logged as an error and dropped.
 */
package com.galrelor.sdk.analytics.call;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.galrelor.log.Logger;
import com.galrelor.sdk.analytics.Event;
import com.galrelor.sdk.analytics.UserEvent;
import com.galrelor.sdk.analytics.call.rule.FilterRule;

/**
 * "事件"调用过滤器
 */

public class LogEventCallFilter extends CallFilter {

    private UserEvent mEvent;

    private String eventName;

    public LogEventCallFilter(@NonNull FilterRule rule, UserEvent event, String eventName) {
        super(rule);
        mEvent = event;
        this.eventName = eventName;
    }

    /**
     * The name checks come before super.filtration, so for a bad name the rule is never consulted.
     * Each check returns on its first match, so only one error is logged.
     */
    @Override
    public void filtration(Bundle params) {
        if (TextUtils.isEmpty(eventName)) {
            Logger.e("The [eventName] of [logEvent] cannot be null/empty");
            return;
        }
        for (String prefix : Event.KEEP_PREFIXES) {
            if (eventName.startsWith(prefix)) {
                Logger.e("The prefix of [eventName] cannot be [%s]", prefix);
                return;
            }
        }
        for (String keep : Event.KEEP_FIELDS) {
            if (keep.equals(eventName)) {
                Logger.e("The [eventName] cannot be [%s]", keep);
                return;
            }
        }
        super.filtration(params);
    }

    @Override
    void onPass(Bundle params) {
        // 调用事件上报接口
        mEvent.onLogEvent(eventName, params);
    }
}
