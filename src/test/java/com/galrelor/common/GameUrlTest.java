package com.galrelor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrelor.SdkTestBase;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.server.SdkServer;

import org.junit.Test;

/**
 * Job 23: the game url of the last login, read by the game through EJYXApi.getGameUrl.
 */
public class GameUrlTest extends SdkTestBase {

    @Test
    public void gameUrlIsTheOneOfTheLastLogin() {
        String uid = SdkServer.addAccount("player23", "secret23");
        init();
        assertEquals("", EJYXApi.getGameUrl(activity));

        LoginInfo[] login = new LoginInfo[1];
        // The account login the SDK's login screens send.
        CommonApiRequest.getDefault().accountLogin(activity, "player23", "secret23", new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                login[0] = (LoginInfo) result.getData();
            }

            @Override
            public void onFailure(String msg) {
                throw new AssertionError(msg);
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        await(() -> login[0] != null);

        String url = EJYXApi.getGameUrl(activity);
        assertEquals(login[0].getGameUrl(), url);
        assertTrue(url, url.endsWith("/web/game?uid=" + uid));
    }
}
