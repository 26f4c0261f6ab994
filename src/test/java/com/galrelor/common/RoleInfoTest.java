/*
 * Uploads a RoleInfo built by role() through uploadRoleInfo, or the same values through
 * setExtData's positional arguments, and reads the parameters the server recorded for the
 * role-info request. The levelUp scene, after a login, must carry the uid and session id and log
 * one event to each analytics sink. The enterServer scene logs none. markEventLogs runs before
 * each test and again after the login, so the counts cover only the upload.
 */
package com.galrelor.common;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.util.Pair;

import com.galrelor.SdkTestBase;
import com.galrelor.config.AppConfig;
import com.galrelor.http.WebApi;
import com.galrelor.model.RoleInfo;
import com.galrelor.server.SdkServer;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Map;

/**
 * uploadRoleInfo and the deprecated setExtData reach the server; "levelUp" also logs the
 * role-up event on the platform hooks.
 */
public class RoleInfoTest extends SdkTestBase {

    @Before
    public void noEventsYet() {
        markEventLogs();
    }

    /**
     * Every field except sceneId is fixed, so assertRole checks each test's upload the same way.
     */
    private static RoleInfo role(String scene) {
        RoleInfo role = new RoleInfo();
        role.sceneId = scene;
        role.roleId = "r42";
        role.roleName = "Aria";
        role.roleLevel = "12";
        role.zoneId = "s3";
        role.zoneName = "Sands";
        return role;
    }

    private static Map<String, String> awaitUpload() {
        await(() -> SdkServer.lastParams(WebApi.API_ROLE_INFO) != null);
        return SdkServer.lastParams(WebApi.API_ROLE_INFO);
    }

    /**
     * Maps fields to server names: roleId to roleid, zoneId to serverid and zoneName to
     * servername; appid is never set on RoleInfo, yet 1001 is expected.
     */
    private static void assertRole(Map<String, String> p) {
        assertEquals("r42", p.get("roleid"));
        assertEquals("Aria", p.get("rolename"));
        assertEquals("12", p.get("rolelevel"));
        assertEquals("s3", p.get("serverid"));
        assertEquals("Sands", p.get("servername"));
        assertEquals("1001", p.get("appid"));
    }

    @Test
    public void aLevelUpReachesTheServerAndLogsTheRoleUpEvent() {
        init();
        SdkServer.addAccount("player1", "pass1234");
        accountLogin("player1", "pass1234");
        // A second mark after the login, so only the upload's events are counted.
        markEventLogs();

        EJYXApi.uploadRoleInfo(activity, role("levelUp"));
        Map<String, String> p = awaitUpload();
        assertRole(p);
        // Both must match what the login stored in AppConfig.
        assertEquals(AppConfig.getUid(), p.get("uid"));
        assertEquals(AppConfig.getSessionId(), p.get("sessid"));

        List<Pair<String, Bundle>> fb = newFacebookEvents();
        assertEquals(1, fb.size());
        assertEquals("role_up", fb.get(0).first);
        assertEquals("Aria", fb.get(0).second.getString("name"));
        assertEquals("12", fb.get(0).second.getString("level"));
        List<Pair<String, Bundle>> firebase = newFirebaseEvents();
        assertEquals(1, firebase.size());
        assertEquals(FirebaseAnalytics.Event.LEVEL_UP, firebase.get(0).first);
        // Firebase receives the level as a long, "12" becoming 12L, while Facebook keeps the
        // string.
        assertEquals(12L, firebase.get(0).second.getLong(FirebaseAnalytics.Param.LEVEL));
    }

    @Test
    public void setExtDataUploadsTheRoleAndOtherScenesLogNoEvent() {
        init();
        // The scene comes first, then role id, name, level, zone id and zone name in the order
        // assertRole checks; the later values are not checked.
        EJYXApi.setExtData(activity, "enterServer", "r42", "Aria", "12", "s3", "Sands", "500", "3",
                "Guild", "1700000000", "1700000500");
        assertRole(awaitUpload());
        assertEquals(0, newFacebookEvents().size());
        assertEquals(0, newFirebaseEvents().size());
    }
}
