/*
 * Adapts the project's HttpRequestListener to the HttpClient-based requesters. Each public call
 * wraps the caller's listener in an HttpClientListener that forwards to the private onResponse and
 * onError. Successful responses pass their parsed result on. A non-success status or a thrown
 * error both reach the caller as the same localized network-failure string, so the caller cannot
 * tell the two apart.
 */
package com.galrelor.http.httpClient;

import android.content.Context;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;
import com.galrelor.http.AbsHttpApiRequest;
import com.galrelor.http.WebApi;
import com.galrelor.listener.HttpClientListener;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.utils.WrapStringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpClientApiRequest extends AbsHttpApiRequest {

    @Override
    public void uploadFile(Context context, String sessId, File file, final HttpRequestListener listener) {
        final HttpClientListener httpListener = new HttpClientListener() {

            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onError(Throwable throwable) {
                HttpClientApiRequest.this.onError(throwable, listener);
            }
        };
        // The FilePart constructor can throw FileNotFoundException; it is reported synchronously
        // through the same listener path, and no request is sent.
        try {
            List<Part> partList = new ArrayList<Part>();
            partList.add(new StringPart("sessid", sessId, "utf-8"));
            partList.add(new FilePart("avatar", file, "multipart/form-data", "utf-8"));
            String url = WebApi.getApiUploadPortrait();
            HttpClientRequester.upload(context, url, partList.toArray(new Part[]{}), httpListener);
        } catch (FileNotFoundException e) {
            httpListener.onError(e);
        }
    }
    
    private <T> void onResponse(Response<T> response, final HttpRequestListener listener) {
        // With no listener, the response is dropped without being logged.
        if (listener == null) {
            return;
        }

        if (response.isSuccessful()) {
            listener.onResponse(response.getResult());
        } else {
            // The status code goes only to the log; the listener receives just the localized
            // message.
            String msg = WrapStringUtil.getString("ej_msg_network_connection_failed");
            Logger.w("errorCode: %d, msg: %s", response.getStatusCode(), msg);
            listener.onError(msg);
        }
    }

    private void onError(Throwable throwable, final HttpRequestListener listener) {
        Logger.e(throwable);
        if (listener != null) {
            listener.onError(WrapStringUtil.getString("ej_msg_network_connection_failed"));
        }
    }

    @Override
    public void request(Context context, String url, Map<String, String> params, final HttpRequestListener listener) {
        final HttpClientListener httpListener = new HttpClientListener() {
            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onError(Throwable throwable) {
                HttpClientApiRequest.this.onError(throwable, listener);
            }
        };
        // This is always a POST, because the four-argument requester supplies the method. Its
        // builder throws IllegalArgumentException for an empty url or for null or empty params,
        // and that exception reaches this caller directly rather than the listener.
        HttpClientRequester.request(context, url, params, httpListener);
    }
}
