// Stand-in for Firebase Analytics: sends nothing; it records every event it is given (name and parameters, in
// order) so that callers can read them back through getLoggedEvents().
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics sInstance;

    private final List<Pair<String, Bundle>> mLoggedEvents = Collections.synchronizedList(new ArrayList<>());

    private FirebaseAnalytics() {
    }

    /**
     * The context is not used here.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /**
     * Firebase Analytics checks each event name and drops one that is too long, badly formed or
     * reserved; this stub keeps any name, null included, along with a copy of the parameters as
     * given.
     */
    public void logEvent(String name, Bundle params) {
        mLoggedEvents.add(Pair.create(name, params == null ? null : new Bundle(params)));
    }

    /**
     * Events logged so far, oldest first.
     */
    public List<Pair<String, Bundle>> getLoggedEvents() {
        return new ArrayList<>(mLoggedEvents);
    }

    public static class Event {
        public static final String SIGN_UP = "sign_up";
        public static final String LOGIN = "login";
        public static final String BEGIN_CHECKOUT = "begin_checkout";
        public static final String ECOMMERCE_PURCHASE = "ecommerce_purchase";
        public static final String LEVEL_UP = "level_up";
        public static final String LEVEL_START = "level_start";
        public static final String LEVEL_END = "level_end";
        public static final String TUTORIAL_BEGIN = "tutorial_begin";
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";
        public static final String UNLOCK_ACHIEVEMENT = "unlock_achievement";
    }

    public static class Param {
        public static final String METHOD = "method";
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
        public static final String LEVEL = "level";
        public static final String LEVEL_NAME = "level_name";
        public static final String ACHIEVEMENT_ID = "achievement_id";
    }
}
