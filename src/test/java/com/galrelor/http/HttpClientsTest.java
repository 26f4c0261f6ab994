package com.galrelor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrelor.SdkTestBase;
import com.galrelor.http.httpClient.HttpClientApiRequest;
import com.galrelor.http.okhttp.OkhttpApiRequest;
import com.galrelor.http.retrofit.RetrofitApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.AppUpdateInfo;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.server.SdkServer;
import com.galrelor.utils.WrapStringUtil;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Job 24: the three HTTP clients against the server stand-in, each parsing the typed result, and
 * the error paths each client handles on its own.
 */
public class HttpClientsTest extends SdkTestBase {

    private final List<Object> heard = new CopyOnWriteArrayList<>();
    private MockWebServer htmlServer;

    @After
    public void stopHtmlServer() throws Exception {
        if (htmlServer != null) {
            htmlServer.shutdown();
        }
    }

    /** Sends one request; returns the first answer: a RequestResult, or the error text. */
    private Object send(AbsHttpApiRequest client, BiConsumer<AbsHttpApiRequest, HttpRequestListener> request) {
        heard.clear();
        request.accept(client, new HttpRequestListener() {
            @Override
            public <T> void onResponse(RequestResult<T> result) {
                heard.add(result);
            }

            @Override
            public void onError(String message) {
                heard.add(message);
            }
        });
        await(() -> !heard.isEmpty());
        // Anything still on its way (a second answer) arrives within this time.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(heard.toString(), 1, heard.size());
        return heard.get(0);
    }

    /** Refusal, non-JSON answer and a server that cannot be reached, through a new client each. */
    private void errorPaths(Supplier<AbsHttpApiRequest> clients) throws Exception {
        SdkServer.appKey = "another-key";
        RequestResult<?> refused = (RequestResult<?>) send(clients.get(),
                (c, l) -> c.checkUpdate(activity, l));
        assertFalse(refused.isResult());
        assertEquals(SdkServer.CODE_SIGN_ERROR, refused.getCode());
        assertEquals("sign error", refused.getMsg());

        htmlServer = new MockWebServer();
        htmlServer.enqueue(new MockResponse().setBody("<html><body>Bad Gateway</body></html>"));
        WebApi.BASE_URL = htmlServer.url("/").toString();
        RequestResult<?> notJson = (RequestResult<?>) send(clients.get(), (c, l) -> c.checkUpdate(activity, l));
        assertFalse(notJson.isResult());
        assertEquals(-1, notJson.getCode());

        WebApi.BASE_URL = "http://127.0.0.1:1/";
        assertEquals(WrapStringUtil.getString("ej_msg_network_connection_failed"),
                send(clients.get(), (c, l) -> c.checkUpdate(activity, l)));
    }

    @Test
    public void okhttpParsesLoginAndReportsErrors() throws Exception {
        String uid = SdkServer.addAccount("okuser", "okpass");
        init();
        RequestResult<?> result = (RequestResult<?>) send(new OkhttpApiRequest(),
                (c, l) -> c.accountLogin(activity, "okuser", "okpass", l));
        LoginInfo login = (LoginInfo) result.getData();
        assertEquals(uid, login.getUid());
        assertEquals("okuser", login.getUserName());

        RequestResult<?> wrong = (RequestResult<?>) send(new OkhttpApiRequest(),
                (c, l) -> c.accountLogin(activity, "okuser", "nope", l));
        assertEquals(SdkServer.CODE_LOGIN_FAILED, wrong.getCode());
        assertNull(wrong.getData());

        errorPaths(OkhttpApiRequest::new);
    }

    @Test
    public void httpClientParsesInitAndReportsErrors() throws Exception {
        init();
        SdkServer.changeSdk = true;
        RequestResult<?> result = (RequestResult<?>) send(new HttpClientApiRequest(),
                (c, l) -> c.initConfig(activity, l));
        InitInfo info = (InitInfo) result.getData();
        assertEquals("1", info.getChangeSdk());
        assertTrue(info.getSession().startsWith("s"));

        errorPaths(HttpClientApiRequest::new);
        // The portrait upload reports a server it cannot reach the same way.
        File file = new File(activity.getCacheDir(), "p.png");
        assertTrue(file.createNewFile());
        assertEquals(WrapStringUtil.getString("ej_msg_network_connection_failed"),
                send(new HttpClientApiRequest(), (c, l) -> c.uploadFile(activity, file, l)));
    }

    @Test
    public void retrofitParsesUpdateAndReportsErrors() throws Exception {
        init();
        SdkServer.update = SdkServer.UPDATE_FORCED;
        RequestResult<?> result = (RequestResult<?>) send(new RetrofitApiRequest(),
                (c, l) -> c.checkUpdate(activity, l));
        AppUpdateInfo update = (AppUpdateInfo) result.getData();
        assertTrue(update.isNewVersion());
        assertEquals("1", update.getUpdateType());

        errorPaths(RetrofitApiRequest::new);
    }
}
