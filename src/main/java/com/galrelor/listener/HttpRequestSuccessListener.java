/*
 * Decorates another HttpRequestListener. A successful result first runs the subclass's onSuccess,
 * and then every response and every error is passed on to the wrapped listener.
 */
package com.galrelor.listener;

import com.galrelor.model.response.RequestResult;

/**
 * 成功的应答先经 onSuccess 处理，之后所有应答与错误都交给被包装的回调
 */
public abstract class HttpRequestSuccessListener implements HttpRequestListener {

    private final HttpRequestListener mListener;

    public HttpRequestSuccessListener(HttpRequestListener listener) {
        mListener = listener;
    }

    @Override
    public <T> void onResponse(RequestResult<T> result) {
        // onSuccess runs before forwarding, so its side effects are already in place when the
        // wrapped listener sees the result.
        if (result.isResult()) {
            onSuccess(result);
        }
        // A null wrapped listener is allowed, and the result then ends here.
        if (mListener != null) {
            mListener.onResponse(result);
        }
    }

    @Override
    public void onError(String message) {
        // Errors skip onSuccess and go only to the wrapped listener, if there is one.
        if (mListener != null) {
            mListener.onError(message);
        }
    }

    public abstract <T> void onSuccess(RequestResult<T> result);
}
