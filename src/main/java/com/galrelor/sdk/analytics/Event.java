/*
 * Holds analytics event names as string constants. The first five are the names
 * UserEventsLogger.logEvent matches to give an event its own filter. The two arrays list name
 * prefixes and full event names.
 */
package com.galrelor.sdk.analytics;

public interface Event {
    //系列事件埋點
    String START_LEVEL = "start_level";
    String ACHIEVE_LEVEL = "achieve_level";
    String START_TUTORIAL = "start_tutorial";
    String COMPLETE_TUTORIAL = "complete_tutorial";
    String UNLOCK_ACHIEVEMENT = "unlock_achievement";


    /**
     * Every entry ends in an underscore, so these are the leading parts of names rather than whole
     * names.
     */
    String[] KEEP_PREFIXES = {"firebase_", "google_", "ga_"};

    /**
     * Exact event names, kept apart from the prefixes above.
     */
    String[] KEEP_FIELDS = {
            "event",
            "ad_activeview",
            "ad_click",
            "ad_exposure",
            "ad_impression",
            "ad_query",
            "adunit_exposure",
            "app_clear_data",
            "app_uninstall",
            "app_update",
            "error",
            "first_open",
            "first_visit",
            "in_app_purchase",
            "notification_dismiss",
            "notification_foreground",
            "notification_open",
            "notification_receive",
            "os_update",
            "screen_view",
            "session_start",
            "user_engagement"
    };

}
