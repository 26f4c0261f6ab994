/*
 * Logs each HTTP call made through an OkHttp client. The interceptor reads the request body as
 * text, lets the call go on down the chain, then reads the whole response body. It hands the URL,
 * method, params, status, response text and elapsed time to the injected Logging sink. Reading the
 * response uses up its body, so intercept rebuilds the response around the same text before
 * returning it, and code further up the chain can still read it.
 */
package com.galrelor.http.okhttp;

import android.text.TextUtils;

import com.galrelor.http.Logging;
import com.galrelor.http.LoggingDetails;
import com.galrelor.utils.StringUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.apache.commons.codec.Charsets;

/**
 * 采用okhttp拦截器的方式进行请求日志的记录
 */
public class LoggingInterceptor implements Interceptor{
    /**
     * Receives one LoggingDetails per intercepted call, after the response body has been fully
     * read.
     */
    private Logging mLog;

    public LoggingInterceptor(Logging log) {
        mLog = log;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();

        // The timer starts before the params are read, so the elapsed time covers reading the
        // params, the network call and reading the whole response body.
        long currentTime = System.currentTimeMillis();
        String params = getParams(requestBody);
        // getParams returns null when there is no body to log, and this guard skips decoding then;
        // URL-decoding turns form-encoded text such as a%3Db back into a=b for the log.
        if(!TextUtils.isEmpty(params)){
            params = URLDecoder.decode(params, "utf-8");
        }

        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        String responseString;
        if(responseBody != null){
            // string() reads the entire body into memory and closes it, so it can only be read
            // once.
            responseString = responseBody.string();
        }else{
            responseString = "response body is empty";
        }

        long elapsedTime = System.currentTimeMillis() - currentTime;
        LoggingDetails logDetails = new LoggingDetails()
                                            .setUrl(request.url().toString())
                                            .setMethod(request.method())
                                            .setParams(params)
                                            .setMessage(response.message())
                                            .setCode(String.valueOf(response.code()))
                                            .setResponse(StringUtil.smartUnicodeToString(responseString))
                                            .setElapsedTime(elapsedTime);
        mLog.log(logDetails);

        // The original body is spent, so the caller gets a new one built from the same text, with
        // the response's own content type; a request without a body (a GET) needs none.
        MediaType contentType = responseBody != null ? responseBody.contentType() : null;
        return response.newBuilder().body(ResponseBody.create(contentType,responseString)).build();
    }

    /**
     * 解析Request中的请求参数信息
     */
    private String getParams(RequestBody requestBody) throws IOException {
        Buffer buffer = new Buffer();

        if(requestBody != null){
            // Copies the body into a separate buffer so it can be read as text; the request passed
            // to proceed is left unchanged.
            requestBody.writeTo(buffer);
            MediaType mediaType = requestBody.contentType();

            Charset charset = null;
            // 表单的相关参数无法解析，不作为关注对象
            if(mediaType != null && !mediaType.subtype().equals("form-data")){
                // charset(UTF_8) returns the charset named in the content type, or UTF-8 when none
                // is named, so charset is non-null whenever this branch runs.
                charset = mediaType.charset(Charsets.UTF_8);
            }

            if(charset != null){
                return buffer.readString(charset);
            }
        }

        // Reached when there is no body, no content type, or a form-data subtype such as
        // multipart/form-data.
        return null;
    }
}
