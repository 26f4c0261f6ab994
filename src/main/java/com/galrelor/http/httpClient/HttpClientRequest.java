/*
 * Runs one form-style HTTP request through Apache HttpClient and turns the reply into a Response.
 * The Builder validates inputs and supplies a default client. onRequest, called through
 * AbsHttpRequestTask, picks httpPost or httpGet from the method, executes it and hands the raw
 * reply to handleResult. handleResult sets status, message and parsed result and logs the exchange
 * when a Logging is set, and onResponse then passes the Response to the listener. startRequestTime
 * is the state shared between onRequest and handleResult, so onRequest must set it before
 * handleResult reads it.
 */
package com.galrelor.http.httpClient;

import android.content.Context;
import android.text.TextUtils;

import com.galrelor.http.AbsHttpRequestTask;
import com.galrelor.http.Logging;
import com.galrelor.http.LoggingDetails;
import com.galrelor.http.ResponseParser;
import com.galrelor.listener.HttpClientListener;
import com.galrelor.log.Logger;
import com.galrelor.utils.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class HttpClientRequest<T> extends AbsHttpRequestTask<T> {

    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";

    private final String mUrl;
    private final String mMethod;
    /**
     * Not final, because httpPost fills it with a form entity when none was supplied; a second
     * POST then reuses the cached body.
     */
    private HttpEntity mEntity;
    private final Map<String, String> mParams;
    private final HttpClient mClient;
    private final Logging mLog;
    private final HttpClientListener mListener;
    private long startRequestTime;

    public HttpClientRequest(String url, String method, HttpEntity entity, Map<String, String> params,
            HttpClient client, Logging log, HttpClientListener listener) {
        mUrl = url;
        mMethod = method;
        mEntity = entity;
        mParams = params;
        mClient = client;
        mLog = log;
        mListener = listener;
    }

    private HttpUriRequest httpPost() {
        // A caller-supplied entity wins, and mParams is then not sent in the body, only logged.
        // Otherwise each param becomes a UTF-8 form field.
        if (mEntity == null) {
            List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
            Set<Map.Entry<String, String>> entrySet = mParams.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                nvpList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            try {
                mEntity = new UrlEncodedFormEntity(nvpList, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.e(e);
            }
        }
        HttpPost post = new HttpPost(mUrl);
        post.setEntity(mEntity);
        return post;
    }

    private HttpUriRequest httpGet() {
        // Values are URL-encoded but keys are not, and a trailing '&' is left; for example, {q: "a
        // b"} on /s gives /s?q=a+b&.
        StringBuilder sb = new StringBuilder();
        sb.append("?");
        Set<Map.Entry<String, String>> entrySet = mParams.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            try {
                sb.append(entry.getKey()).append("=");
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                sb.append("&");
            } catch (UnsupportedEncodingException e) {
                Logger.e(e);
            }
        }
        return new HttpGet(mUrl + sb.toString());
    }

    /**
     * Joins raw, unencoded pairs for the log and cuts the last '&', so {a=1, b=2} gives "a=1&b=2"
     * in map iteration order. An empty map would make the substring end -1 and throw, which the
     * Builder's non-empty check rules out.
     */
    private static String paramsToString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        return sb.substring(0, sb.length() - 1);
    }

    @Override
    protected Response<T> onRequest() {
        startRequestTime = System.currentTimeMillis();
        HttpUriRequest request = null;
        // The Builder only accepts POST or GET, so for instances it builds, one of these branches
        // always sets request.
        if (METHOD_POST.equals(mMethod)) {
            request = httpPost();
        } else if (METHOD_GET.equals(mMethod)) {
            request = httpGet();
        }

        try {
            // Every exception thrown while executing or handling the reply is turned into the
            // status -1 Response rather than thrown to AbsHttpRequestTask.
            HttpResponse response = mClient.execute(request);
            return handleResult(response);
        } catch (Exception e) {
            // The status -1 "failure" Response reaches the listener once, on the main thread.
            Logger.e(e);
            return handleResult(null);
        }
    }

    private Response<T> handleResult(HttpResponse response) {
        Response<T> httpResponse = new Response<T>();
        if (response == null) {
            httpResponse.setStatusCode(-1);
            httpResponse.setMessage("failure");
            return httpResponse;
        }

        // The body is read for every real status so that error replies are logged too. Only a
        // successful status triggers parsing, which receives this request's URL along with the
        // body.
        int statusCode = response.getStatusLine().getStatusCode();
        String stringResponse = HttpUtils.getStringResponse(response);
        httpResponse.setStatusCode(statusCode);
        if (httpResponse.isSuccessful()) {
            httpResponse.setMessage("ok");
            httpResponse.setResult(ResponseParser.getInstance().parseResponse(mUrl, stringResponse));
        } else {
            httpResponse.setMessage("failure");
        }

        // Logging is optional, and the null-response branch above returns before this, so a thrown
        // request leaves no log entry.
        if (mLog != null) {
            LoggingDetails details = new LoggingDetails();
            details.setUrl(mUrl).setMethod(mMethod).setParams(paramsToString(mParams))
                   .setCode(String.valueOf(httpResponse.getStatusCode()))
                   .setMessage(httpResponse.getMessage())
                   .setResponse(stringResponse).setElapsedTime(System.currentTimeMillis() - startRequestTime);
            mLog.log(details);
        }
        return httpResponse;
    }

    public HttpClient getClient() {
        return mClient;
    }

    @Override
    protected void onResponse(Response<T> response) {
        mListener.onResponse(response);
    }

    public static class Builder<T> {

        private Context context;
        private String url;
        private String method;
        private Map<String, String> params;
        private HttpClient client;
        private Logging log;
        private HttpClientListener listener;
        private HttpEntity entity;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Rejects an empty url, a method other than POST or GET, null or empty params and a
         * missing listener with IllegalArgumentException. Params are required even when an entity
         * is set, since GET and the log use them.
         */
        public HttpClientRequest build() {
            if (TextUtils.isEmpty(url)
                    || TextUtils.isEmpty(method)
                    || !(METHOD_POST.equals(method) || METHOD_GET.equals(method))
                    || params == null || params.size() <= 0
                    || listener == null) {
                throw new IllegalArgumentException(String.format(
                        "params error: url=%s, method=%s, params size=%s, listener=%s",
                        url, method, (params != null ? params.size() : 0), listener));
            }

            // Without an explicit client, one is taken from HttpClientFactory for the stored
            // context; the context has no other use in the builder.
            if (client == null) {
                client = HttpClientFactory.getDefaultHttpClient(context);
            }
            return new HttpClientRequest(url, method, entity, params, client, log, listener);
        }

        public Builder client(HttpClient client) {
            this.client = client;
            return this;
        }

        public Builder entity(HttpEntity entity) {
            this.entity = entity;
            return this;
        }

        public Builder listener(HttpClientListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder log(Logging log) {
            this.log = log;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }
    }

}
