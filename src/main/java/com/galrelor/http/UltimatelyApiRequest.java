package com.galrelor.http;

import android.content.Context;

import com.galrelor.listener.HttpRequestListener;

import java.io.File;
import java.util.Map;

/**
 * The transport under AbsHttpApiRequest: it sends an already built parameter map, or a file, and
 * parses the answer. OkHttp, HttpClient and Retrofit each implement it.
 */
public interface UltimatelyApiRequest {

    /**
     * POSTs params as a form to url.
     */
    void request(Context context, String url, Map<String, String> params, HttpRequestListener listener);

    /**
     * Like request, with the loading dialog shown until the answer arrives.
     */
    void requestWithLoading(Context context, String url, Map<String, String> params, HttpRequestListener listener);

    /**
     * Uploads file as the portrait of the session sessId.
     */
    void uploadFile(Context context, String sessId, File file, HttpRequestListener listener);
}
