/*
 * With two methods, one of them generic, only a class can implement this.
 */
package com.galrelor.listener;

import com.galrelor.model.response.RequestResult;

/**
 * 接口请求回调：收到服务端应答，或网络出错
 */
public interface HttpRequestListener {

    <T> void onResponse(RequestResult<T> result);

    void onError(String message);
}
