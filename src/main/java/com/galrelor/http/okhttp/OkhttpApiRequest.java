/*
 * Carries out the AbsHttpApiRequest operations on one OkHttpClient, whose LoggingInterceptor logs
 * every call. request posts the params as a URL-encoded form. uploadFile posts a multipart form,
 * holding the session id and the file, to the upload-portrait URL. Both enqueue the call
 * asynchronously and send its callbacks to onResponse, which parses successful bodies with
 * ResponseParser, or to onError, which logs the error and reports a fixed localized message. Every
 * listener call is posted through Run.onUiAsync.
 */
package com.galrelor.http.okhttp;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.galrelor.Handler.Run;
import com.galrelor.http.AbsHttpApiRequest;
import com.galrelor.http.HttpLogging;
import com.galrelor.http.ResponseParser;
import com.galrelor.http.WebApi;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.WrapStringUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkhttpApiRequest extends AbsHttpApiRequest {
    /**
     * A single client shared by all calls of this instance, so both request and uploadFile pass
     * through the logging interceptor.
     */
    private OkHttpClient mClient = new OkHttpClient.Builder()
            .addInterceptor(new LoggingInterceptor(new HttpLogging()))
            .build();

    @Override
    public void uploadFile(Context context, String sessId, File file, final HttpRequestListener listener) {
        // enqueue runs the call on OkHttp's dispatcher threads, and both callbacks arrive there
        // rather than on the UI thread; that is why listener calls are posted through
        // Run.onUiAsync.
        mClient.newCall(createRequest(WebApi.getApiUploadPortrait(), createUploadFileBody(sessId, file)))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        onError(e, listener);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        OkhttpApiRequest.this.onResponse(response, listener);
                    }
                });
    }

    /**
     * Every call this class makes is a POST, and OkHttp requires POST to carry a body, so callers
     * always pass one.
     */
    private Request createRequest(String url, RequestBody body) {
        return new Request.Builder()
                .url(url)
                .post(body)
                .build();
    }

    /**
     * Each map entry becomes one form field, in the map's iteration order; an empty map gives an
     * empty form body.
     */
    private RequestBody createRequestBody(Map<String, String> args) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : args.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * sessid and avatar are the field names the server receives. The file part keeps the file's
     * own name and is sent with the type multipart/form-data.
     */
    private RequestBody createUploadFileBody(String sessId, File file) {
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("sessid", sessId)
                .addFormDataPart("avatar", file.getName(),
                        RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();
    }

    /**
     * A null listener returns at once, without reading the body. isSuccessful means a 2xx status
     * code.
     */
    private void onResponse(Response response, HttpRequestListener listener) throws IOException {
        if (listener == null) {
            return;
        }

        if (response.isSuccessful()) {
            String url = response.request().url().toString();
            ResponseBody body = response.body();
            final RequestResult result;
            if (body != null) {
                // This body is the one rebuilt by LoggingInterceptor, so it still holds the full
                // response text.
                String bodyString = body.string();
                result = ResponseParser.getInstance().parseResponse(url, bodyString);
            } else {
                // A missing body becomes a failed result with code -1, so the listener still gets
                // a RequestResult and no exception.
                result = new RequestResult();
                result.setCode(-1);
                result.setResult(false);
                result.setMsg("response body is empty");
            }

            // result is final so the lambda can capture it; the listener runs through
            // Run.onUiAsync.
            Run.onUiAsync(() -> listener.onResponse(result));
        } else {
            // A non-2xx status, for example 404, becomes a NetworkErrorException with the text
            // "code: 404". The listener gets the same generic message it gets for I/O failures.
            onError(new NetworkErrorException(String.format("code: %s", response.code())), listener);
        }
    }

    /**
     * Logs the cause when there is one. The listener always receives the same localized message,
     * whatever the cause.
     */
    private void onError(Throwable e, HttpRequestListener listener) {
        if (e != null) {
            Logger.e(e);
        }

        if (listener != null) {
            Run.onUiAsync(() -> listener.onError(WrapStringUtil.getString("ej_msg_network_connection_failed")));
        }
    }


    @Override
    public void request(Context context, String url, Map<String, String> params, HttpRequestListener listener) {
        mClient.newCall(createRequest(url, createRequestBody(params)))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        onError(e, listener);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        OkhttpApiRequest.this.onResponse(response, listener);
                    }
                });
    }
}
