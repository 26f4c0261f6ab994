/*
 * onResponse is generic for each call, so a lambda cannot implement this interface.
 */
package com.galrelor.listener;

import com.galrelor.http.httpClient.Response;

/**
 * HttpClient 请求回调：收到应答，或请求抛出异常
 */
public interface HttpClientListener {

    <T> void onResponse(Response<T> response);

    void onError(Throwable throwable);
}
