package com.galrelor.http.httpClient;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClients;

/**
 * Builds the HttpClient that requests and uploads share when they are given none.
 */
public class HttpClientFactory {
    private static final int TIMEOUT = 15 * 1000;

    private static HttpClient sClient;

    /**
     * One pooled client for the whole process, built on first use; it is safe to share between
     * the worker threads of the tasks.
     */
    public static synchronized HttpClient getDefaultHttpClient(Context context) {
        if (sClient == null) {
            RequestConfig config = RequestConfig.custom()
                    .setConnectTimeout(TIMEOUT)
                    .setSocketTimeout(TIMEOUT)
                    .setConnectionRequestTimeout(TIMEOUT)
                    .build();
            sClient = HttpClients.custom()
                    .setDefaultRequestConfig(config)
                    .setUserAgent(context.getPackageName())
                    .build();
        }
        return sClient;
    }
}
