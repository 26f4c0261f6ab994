/*
 * Sends each response to onSuccess or onFailure according to its result flag. onError stays
 * abstract, so subclasses must implement it.
 */
package com.galrelor.listener;

import com.galrelor.model.response.RequestResult;

/**
 * 按应答的 result 分为成功与失败（失败带服务端提示）
 */
public abstract class HttpRequestListenerHelper implements HttpRequestListener {

    @Override
    public <T> void onResponse(RequestResult<T> result) {
        // A false result hands on only its message, so the failed result's code and data are
        // dropped.
        if (result.isResult()) {
            onSuccess(result);
        } else {
            onFailure(result.getMsg());
        }
    }

    public abstract <T> void onSuccess(RequestResult<T> result);

    public abstract void onFailure(String msg);
}
