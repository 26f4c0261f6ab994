/*
 * Checks that getGameUrl is empty after init and before any login. After a password login it must
 * equal the url in the LoginInfo and end with the uid that addAccount returned.
 */
package com.galrelor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrelor.SdkTestBase;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.server.SdkServer;

import org.junit.Test;

/**
 * The game url of the last login, read by the game through EJYXApi.getGameUrl.
 */
public class GameUrlTest extends SdkTestBase {

    @Test
    public void gameUrlIsTheOneOfTheLastLogin() {
        String uid = SdkServer.addAccount("player23", "secret23");
        init();
        assertEquals("", EJYXApi.getGameUrl(activity));

        LoginInfo login = accountLogin("player23", "secret23");
        String url = EJYXApi.getGameUrl(activity);
        assertEquals(login.getGameUrl(), url);
        assertTrue(url, url.endsWith("/web/game?uid=" + uid));
    }
}
