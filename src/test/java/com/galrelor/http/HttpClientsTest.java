/*
 * Runs the three AbsHttpApiRequest clients (OkHttp, HttpClient and Retrofit) against SdkServer.
 * Each client must parse the typed data of its call and report the same failures: a signature
 * refusal, a non-JSON body and a host that cannot be reached. send records every listener callback
 * and requires exactly one, so a client that answers through both onResponse and onError fails the
 * test. errorPaths changes SdkServer.appKey and then WebApi.BASE_URL, and takes a new client from
 * the supplier for each step. The two logging interceptors are also checked to hand on a readable
 * body with its content type.
 */
package com.galrelor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;

import com.galrelor.SdkTestBase;
import com.galrelor.http.httpClient.HttpClientApiRequest;
import com.galrelor.http.okhttp.LoggingInterceptor;
import com.galrelor.http.okhttp.OkhttpApiRequest;
import com.galrelor.http.retrofit.LogInterceptor;
import com.galrelor.http.retrofit.RetrofitApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.AppUpdateInfo;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.server.SdkServer;
import com.galrelor.utils.WrapStringUtil;
import com.galvitec.armagearab.QuickMainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The three HTTP clients against the server stand-in, each parsing the typed result, and
 * the error paths each client handles on its own.
 */
public class HttpClientsTest extends SdkTestBase {

    /**
     * A copy-on-write list, so callbacks can add to it while the test thread reads it.
     */
    private final List<Object> heard = new CopyOnWriteArrayList<>();
    /**
     * Set only by tests that need a plain HTTP server; it is shut down after each test.
     */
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
        // A different app key makes the server's sign check fail. The client answers with a
        // RequestResult whose isResult is false, with CODE_SIGN_ERROR and the message sign error,
        // rather than calling onError.
        SdkServer.appKey = "another-key";
        RequestResult<?> refused = (RequestResult<?>) send(clients.get(),
                (c, l) -> c.checkUpdate(activity, l));
        assertFalse(refused.isResult());
        assertEquals(SdkServer.CODE_SIGN_ERROR, refused.getCode());
        assertEquals("sign error", refused.getMsg());

        htmlServer = new MockWebServer();
        // An HTML body where JSON is expected comes back as a failed result with code -1.
        htmlServer.enqueue(new MockResponse().setBody("<html><body>Bad Gateway</body></html>"));
        WebApi.BASE_URL = htmlServer.url("/").toString();
        RequestResult<?> notJson = (RequestResult<?>) send(clients.get(), (c, l) -> c.checkUpdate(activity, l));
        assertFalse(notJson.isResult());
        assertEquals(-1, notJson.getCode());

        // A connection to port 1 on the loopback address fails, so the client reports the
        // network-failure text through onError.
        WebApi.BASE_URL = "http://127.0.0.1:1/";
        assertEquals(WrapStringUtil.getString("ej_msg_network_connection_failed"),
                send(clients.get(), (c, l) -> c.checkUpdate(activity, l)));
    }

    @Test
    public void okhttpParsesLoginAndReportsErrors() throws Exception {
        // addAccount returns the uid the server gave the new account, which the parsed LoginInfo
        // must carry.
        String uid = SdkServer.addAccount("okuser", "okpass");
        init();
        RequestResult<?> result = (RequestResult<?>) send(new OkhttpApiRequest(),
                (c, l) -> c.accountLogin(activity, "okuser", "okpass", l));
        LoginInfo login = (LoginInfo) result.getData();
        assertEquals(uid, login.getUid());
        assertEquals("okuser", login.getUserName());

        // A wrong password comes back as a result with CODE_LOGIN_FAILED and no data, not as an
        // error callback.
        RequestResult<?> wrong = (RequestResult<?>) send(new OkhttpApiRequest(),
                (c, l) -> c.accountLogin(activity, "okuser", "nope", l));
        assertEquals(SdkServer.CODE_LOGIN_FAILED, wrong.getCode());
        assertNull(wrong.getData());

        errorPaths(OkhttpApiRequest::new);
    }

    @Test
    public void theLoadingDialogOpensOnTheActivityOfEachRequest() {
        SdkServer.addAccount("okuser", "okpass");
        init();
        OkhttpApiRequest client = new OkhttpApiRequest();
        send(client, (c, l) -> c.accountLogin(activity, "okuser", "okpass", l));
        Dialog first = ShadowDialog.getLatestDialog();
        // The loading dialog sits on a ContextWrapper whose base is the request's activity. After
        // that activity is destroyed, the same client builds its dialog on the next activity, so
        // the activity is taken from each call.
        assertSame(activity, ((ContextWrapper) first.getContext()).getBaseContext());

        controller.pause().stop().destroy();
        Activity next = Robolectric.buildActivity(QuickMainActivity.class).setup().get();
        send(client, (c, l) -> c.accountLogin(next, "okuser", "okpass", l));
        assertSame(next, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void bothLoggingInterceptorsHandOnTheAnswerWithItsOwnType() throws Exception {
        htmlServer = new MockWebServer();
        // Each interceptor runs for a GET and for a form POST. After logging, the body must still
        // read in full with its charset-bearing content type, which fails if logging consumes the
        // body.
        for (Interceptor logging : new Interceptor[]{new LoggingInterceptor(new HttpLogging()),
                new LogInterceptor(new CommonHttpLog())}) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).build();
            Request get = new Request.Builder().url(htmlServer.url("/get")).build();
            Request post = get.newBuilder().post(new FormBody.Builder().add("a", "1").build()).build();
            for (Request request : new Request[]{get, post}) {
                htmlServer.enqueue(new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                        .setBody("{\"code\":1}"));
                try (Response response = client.newCall(request).execute()) {
                    assertEquals("application/json; charset=utf-8", String.valueOf(response.body().contentType()));
                    assertEquals("{\"code\":1}", response.body().string());
                }
            }
        }
    }

    @Test
    public void httpClientParsesInitAndReportsErrors() throws Exception {
        init();
        // changeSdk is set after init, so only this direct initConfig call sees it; it parses as
        // the string 1.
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
        // So does a file it cannot open.
        assertEquals(WrapStringUtil.getString("ej_msg_network_connection_failed"), send(new HttpClientApiRequest(),
                (c, l) -> c.uploadFile(activity, new File(activity.getCacheDir(), "missing.png"), l)));
    }

    @Test
    public void retrofitParsesUpdateAndReportsErrors() throws Exception {
        init();
        // A forced update parses to isNewVersion true and update type 1.
        SdkServer.update = SdkServer.UPDATE_FORCED;
        RequestResult<?> result = (RequestResult<?>) send(new RetrofitApiRequest(),
                (c, l) -> c.checkUpdate(activity, l));
        AppUpdateInfo update = (AppUpdateInfo) result.getData();
        assertTrue(update.isNewVersion());
        assertEquals("1", update.getUpdateType());

        errorPaths(RetrofitApiRequest::new);
    }
}
