/*
 * Static entry points that build a request task with a fresh HttpLogging and start it at once
 * through request(). The builders throw IllegalArgumentException for bad input, and that exception
 * reaches the caller here instead of the listener.
 */
package com.galrelor.http.httpClient;

import android.content.Context;

import com.android.internal.http.multipart.Part;
import com.galrelor.http.HttpLogging;
import com.galrelor.listener.HttpClientListener;

import java.util.Map;

public class HttpClientRequester {

    public static <T> void request(Context context, String url, String method,
            Map<String, String> params, HttpClientListener listener) {
        HttpClientRequest.Builder<T> builder = new HttpClientRequest.Builder<T>(context);
        // Each call gets its own task and logger; nothing is shared between calls.
        builder.url(url).method(method).params(params).log(new HttpLogging()).listener(listener).build().request();
    }

    public static <T> void upload(Context context, String url, Part[] parts, HttpClientListener listener) {
        HttpClientUpload.Builder<T> builder = new HttpClientUpload.Builder<T>(context);
        builder.url(url).parts(parts).log(new HttpLogging()).listener(listener).build().request();
    }

    /**
     * A shorthand that fixes the method to POST.
     */
    public static <T> void request(Context context, String url, Map<String, String> params, HttpClientListener listener) {
        request(context, url, HttpClientRequest.METHOD_POST, params, listener);
    }

}
