/*
 * Drives the event screen and UserEventsLogger.logEvent, then compares what reached the two
 * analytics sinks as strings built by describe. Each test starts from init() and markEventLogs()
 * in the @Before method, and the expected lists hold only what the test itself logs. The screen
 * tests fill the name and params fields and press commit through typeAndCommit. The filter test
 * changes one tutorial Bundle between calls, so each logEvent call is judged on the keys present
 * at that moment.
 */
package com.galrelor.common;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.util.Pair;
import android.widget.EditText;

import com.galrelor.SdkTestBase;
import com.galrelor.channel.EventActivity;
import com.galrelor.channel.R;
import com.galrelor.sdk.analytics.UserEventsLogger;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * EventActivity and UserEventsLogger.logEvent → filter rules → the Facebook app-events and
 * Firebase analytics stand-ins.
 */
public class EventsTest extends SdkTestBase {

    @Before
    public void channelBuildInitialized() {
        // init runs first and markEventLogs after it, so the exact lists below hold only events
        // that the test methods log.
        init();
        markEventLogs();
    }

    /** The events as "name{key=value, ...}". */
    private static List<String> describe(List<Pair<String, Bundle>> events) {
        // One string per event, in logging order, so a list comparison checks both the content and
        // the order.
        List<String> out = new ArrayList<>();
        for (Pair<String, Bundle> e : events) {
            StringBuilder s = new StringBuilder(e.first).append('{');
            // A null Bundle prints as name{} instead of failing.
            if (e.second != null) {
                // Keys are sorted, so the output does not depend on Bundle order: a boss_defeated
                // Bundle holding param2=5 and param1=dragon prints as
                // "boss_defeated{param1=dragon, param2=5}".
                for (String key : new java.util.TreeSet<>(e.second.keySet())) {
                    // No separator is added while the builder still ends in '{', which is the case
                    // only before the first key.
                    s.append(s.charAt(s.length() - 1) == '{' ? "" : ", ").append(key).append('=').append(e.second.get(key));
                }
            }
            out.add(s.append('}').toString());
        }
        return out;
    }

    private EventActivity openEventScreen() {
        // startAction is given the game activity, and startNext hands back the EventActivity
        // started from it for the clicks.
        EventActivity.startAction(activity);
        return startNext(activity, EventActivity.class);
    }

    private static void typeAndCommit(EventActivity screen, String name, String params) {
        ((EditText) screen.findViewById(R.id.et_event_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_params)).setText(params);
        // Commit reads both fields when clicked, so both texts must be set before the click.
        screen.findViewById(R.id.btn_commit).performClick();
    }

    @Test
    public void theEventScreenLogsEachFixedEventAndATypedOne() {
        EventActivity screen = openEventScreen();
        // Five fixed buttons, clicked in the order the expected lists follow; each one yields one
        // entry on each sink.
        for (int id : new int[]{R.id.tv_level_start, R.id.tv_level_complete, R.id.tv_tutorial_start,
                R.id.tv_tutorial_complete, R.id.tv_achievement_unlocked}) {
            screen.findViewById(id).performClick();
        }
        // "dragon,5" is split at the comma into param1 and param2 on both sinks.
        typeAndCommit(screen, "boss_defeated", "dragon,5");

        // One click maps to a different name on each sink: the first button gives
        // start_level{level=1-1} here and level_start{level_name=1-1} on Firebase.
        assertEquals(List.of(
                "start_level{level=1-1}",
                "fb_mobile_level_achieved{fb_level=1-1}",
                "start_tutorial{content=新手引导, content_id=001}",
                "fb_mobile_tutorial_completion{fb_content_id=001, fb_success=1}",
                "fb_mobile_achievement_unlocked{fb_description=战力排行榜第一}",
                "boss_defeated{param1=dragon, param2=5}"), describe(newFacebookEvents()));
        assertEquals(List.of(
                "level_start{level_name=1-1}",
                "level_end{level_name=1-1}",
                "tutorial_begin{}",
                "tutorial_complete{}",
                "unlock_achievement{achievement_id=1-1}",
                "boss_defeated{param1=dragon, param2=5}"), describe(newFirebaseEvents()));
    }

    @Test
    public void theFilterRulesDropEventsWhoseParametersAreMissing() {
        UserEventsLogger logger = UserEventsLogger.getInstance();
        Bundle tutorial = new Bundle();
        tutorial.putString("tutorial_id", "001");
        Bundle achievement = new Bundle();
        achievement.putString("achievement_id", "a1");
        Bundle emptyLevel = new Bundle();
        emptyLevel.putString("level", "");
        // A null Bundle and a level with an empty value are both dropped.
        logger.logEvent("start_level", null);
        logger.logEvent("achieve_level", emptyLevel);
        // start_tutorial with only tutorial_id is dropped on both sinks.
        logger.logEvent("start_tutorial", tutorial);
        // Adding description still leaves complete_tutorial short of a required key.
        tutorial.putString("description", "guide");
        logger.logEvent("complete_tutorial", tutorial);
        logger.logEvent("unlock_achievement", achievement);
        assertEquals(List.of(), describe(newFacebookEvents()));
        assertEquals(List.of(), describe(newFirebaseEvents()));

        // With success present, complete_tutorial passes; false is written as fb_success=0, while
        // the screen's button gave 1.
        tutorial.putBoolean("success", false);
        logger.logEvent("complete_tutorial", tutorial);
        assertEquals(List.of("fb_mobile_tutorial_completion{fb_content_id=001, fb_success=0}"),
                describe(newFacebookEvents()));
    }

    @Test
    public void aTypedEventWithoutANameOrWithAReservedNameIsDropped() {
        EventActivity screen = openEventScreen();
        // An empty name, the firebase_ and ga_ prefixes and session_start are each dropped on both
        // sinks.
        typeAndCommit(screen, "", "x");
        typeAndCommit(screen, "firebase_custom", "x");
        typeAndCommit(screen, "ga_custom", "x");
        typeAndCommit(screen, "session_start", "x");
        assertEquals(List.of(), describe(newFacebookEvents()));
        assertEquals(List.of(), describe(newFirebaseEvents()));

        // session_started passes although it only extends session_start, so that name is matched
        // exactly; empty params still give param1 with an empty value.
        typeAndCommit(screen, "session_started", "");
        assertEquals(List.of("session_started{param1=}"), describe(newFacebookEvents()));
    }
}
