/*
 * Singleton that records analytics events and sends each one to a call filter chosen by event
 * name. logEvent first writes the name and bundle to Logger when debug is on. It then builds a new
 * filter with a new rule and FusionSdk.getInstance(), and hands that filter and the bundle to
 * UserEventDispatcher.dispatch. The five names in Event get their own filter types, and every
 * other name goes to the generic log-event filter.
 */
package com.galrelor.sdk.analytics;

import android.os.Bundle;

import com.galrelor.log.Logger;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.analytics.call.AchieveLevelCallFilter;
import com.galrelor.sdk.analytics.call.CompleteTutorialCallFilter;
import com.galrelor.sdk.analytics.call.LogEventCallFilter;
import com.galrelor.sdk.analytics.call.StartLevelCallFilter;
import com.galrelor.sdk.analytics.call.StartTutorialCallFilter;
import com.galrelor.sdk.analytics.call.UnlockAchievementCallFilter;
import com.galrelor.sdk.analytics.call.UserEventDispatcher;
import com.galrelor.sdk.analytics.call.rule.CompleteTutorialFilterRule;
import com.galrelor.sdk.analytics.call.rule.LevelFilterRule;
import com.galrelor.sdk.analytics.call.rule.LogEventFilterRule;
import com.galrelor.sdk.analytics.call.rule.StartTutorialFilterRule;
import com.galrelor.sdk.analytics.call.rule.UnlockAchievementFilterRule;

public class UserEventsLogger {
    /**
     * Starts as false, so nothing reaches Logger until setDebug(true) is called.
     */
    private boolean isDebug;

    public void logEvent(String eventName, Bundle bundle) {
        // String.format writes a null bundle as "null", so the debug line never fails on a missing
        // bundle.
        String msg = String.format("[%s]: %s", eventName, bundle);
        if (isDebug) {
            Logger.i(msg);
        }

        // A switch on a String throws NullPointerException for a null eventName, before any filter
        // is built.
        switch (eventName) {
            case Event.START_LEVEL:
                UserEventDispatcher.dispatch(new StartLevelCallFilter(new LevelFilterRule(), FusionSdk.getInstance()), bundle);
                break;
            case Event.ACHIEVE_LEVEL:
                UserEventDispatcher.dispatch(new AchieveLevelCallFilter(new LevelFilterRule(), FusionSdk.getInstance()), bundle);
                break;
            case Event.START_TUTORIAL:
                UserEventDispatcher.dispatch(new StartTutorialCallFilter(new StartTutorialFilterRule(), FusionSdk.getInstance()), bundle);
                break;
            case Event.COMPLETE_TUTORIAL:
                UserEventDispatcher.dispatch(new CompleteTutorialCallFilter(new CompleteTutorialFilterRule(), FusionSdk.getInstance()), bundle);
                break;
            case Event.UNLOCK_ACHIEVEMENT:
                UserEventDispatcher.dispatch(new UnlockAchievementCallFilter(new UnlockAchievementFilterRule(), FusionSdk.getInstance()), bundle);
                break;
            default:
                // This is the only branch that passes eventName to its filter; in every other
                // branch the filter type already fixes the event.
                UserEventDispatcher.dispatch(new LogEventCallFilter(new LogEventFilterRule(), FusionSdk.getInstance(), eventName), bundle);
                break;
        }
    }

    /**
     * With the constructor private, getInstance is the only way to get an instance. Holder creates
     * it once, when getInstance first loads Holder.
     */
    private UserEventsLogger() {
    }

    public static UserEventsLogger getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final UserEventsLogger INSTANCE = new UserEventsLogger();
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }
}
