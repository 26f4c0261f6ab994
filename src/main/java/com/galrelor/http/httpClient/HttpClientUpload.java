/*
 * Sends a multipart POST built from a caller-prepared Part array and produces the same kind of
 * Response as the form requester. The Builder checks inputs and fills in a default client.
 * onRequest wraps the parts in a MultipartEntity and executes the POST, and handleResult sets
 * status, message and parsed result and logs the exchange when a Logging is set. onRequest sets
 * startRequestTime first and handleResult reads it for the elapsed time, so the two must run in
 * that order.
 */
package com.galrelor.http.httpClient;

import android.content.Context;
import android.text.TextUtils;

import com.android.internal.http.multipart.MultipartEntity;
import com.android.internal.http.multipart.Part;
import com.galrelor.http.AbsHttpRequestTask;
import com.galrelor.http.Logging;
import com.galrelor.http.LoggingDetails;
import com.galrelor.http.ResponseParser;
import com.galrelor.listener.HttpClientListener;
import com.galrelor.log.Logger;
import com.galrelor.utils.HttpUtils;

import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

/**
 * Multipart POST of prebuilt parts; responses are handled like HttpClientRequest.
 */
public class HttpClientUpload<T> extends AbsHttpRequestTask<T> {

    /**
     * The array is stored as given, and its string form also serves as the logged params.
     */
    private final Part[] mParts;
    private final String mUrl;
    private final HttpClient mClient;
    private final Logging mLog;
    private final HttpClientListener mListener;

    /**
     * It is set again on each onRequest run, so the logged elapsed time covers only the latest
     * attempt.
     */
    private long startRequestTime;

    public HttpClientUpload(String url, Part[] parts, HttpClient client,
                            Logging log, HttpClientListener listener) {
        mUrl = url;
        mParts = parts;
        mClient = client;
        mLog = log;
        mListener = listener;
    }

    @Override
    protected Response<T> onRequest() {
        startRequestTime = System.currentTimeMillis();
        try {
            // The entity is built inside the try, so a failure while building it also ends as the
            // status -1 Response.
            MultipartEntity reqEntity = new MultipartEntity(mParts);
            HttpPost post = new HttpPost(mUrl);
            post.setEntity(reqEntity);
            // Uploads are always POST; there is no GET path here.
            HttpResponse response = mClient.execute(post);
            return handleResult(response);
        } catch (Exception e) {
            // As in HttpClientRequest, the failure reaches the listener once, on the main thread.
            Logger.e(e);
            return handleResult(null);
        }
    }

    /**
     * The body is read before the status check so it can be logged; it is parsed only on a
     * successful status. A null response means execute failed: status -1 and no log entry.
     */
    private Response<T> handleResult(HttpResponse response) {
        Response<T> httpResponse = new Response<T>();
        if (response == null) {
            httpResponse.setStatusCode(-1);
            httpResponse.setMessage("failure");
            return httpResponse;
        }
        int statusCode = response.getStatusLine().getStatusCode();
        String stringResponse = HttpUtils.getStringResponse(response);
        httpResponse.setStatusCode(statusCode);
        if (httpResponse.isSuccessful()) {
            httpResponse.setMessage("ok");
            httpResponse.setResult(ResponseParser.getInstance().parseResponse(mUrl, stringResponse));
        } else {
            httpResponse.setMessage("failure");
        }

        if (mLog != null) {
            LoggingDetails details = new LoggingDetails();
            // The method is logged as the POST constant, and params as Arrays.toString of the
            // parts, which depends on each Part's own toString.
            details.setUrl(mUrl).setMethod(HttpClientRequest.METHOD_POST)
                   .setParams(Arrays.toString(mParts))
                   .setCode(String.valueOf(httpResponse.getStatusCode()))
                   .setMessage(httpResponse.getMessage())
                   .setResponse(stringResponse).setElapsedTime(System.currentTimeMillis() - startRequestTime);
            mLog.log(details);
        }

        return httpResponse;
    }

    @Override
    protected void onResponse(Response<T> response) {
        // The listener is non-null for instances made by the Builder, since build rejects a
        // missing one.
        mListener.onResponse(response);
    }

    public static class Builder<T> {

        private HttpClientListener listener;
        private HttpClient client;
        private Logging log;
        private String url;
        private Part[] parts;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public HttpClientUpload build() {
            // Unlike HttpClientRequest.Builder, there is no method check and an empty parts array
            // passes; only a null array, an empty url or a missing listener is rejected.
            if (TextUtils.isEmpty(url) || parts == null || listener == null) {
                throw new IllegalArgumentException(
                        String.format(
                                "params error: url=%s, parts=%s, listener=%s",
                                url, Arrays.toString(parts), listener));
            }
            // This is the same default as the form requester: HttpClientFactory supplies a client
            // for the stored context.
            if (client == null) {
                client = HttpClientFactory.getDefaultHttpClient(context);
            }
            return new HttpClientUpload(url, parts, client, log, listener);
        }

        public Builder client(HttpClient client) {
            this.client = client;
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

        public Builder parts(Part[] parts) {
            this.parts = parts;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

    }

}
