/*
 * Logs each call of the Retrofit-side OkHttp client. It reads the request body text, proceeds with
 * the call and reads the full response body. It then fills an HttpLogDetails and passes it to its
 * own log method, which forwards it to the wrapped IHttpLog when one was given. The response is
 * rebuilt from the text it read, so Retrofit's converters can still read the body.
 */
package com.galrelor.http.retrofit;

import com.galrelor.http.HttpLogDetails;
import com.galrelor.http.IHttpLog;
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
public class LogInterceptor implements Interceptor, IHttpLog {
    /**
     * May be null; log() checks for that, so logging is then skipped.
     */
    private IHttpLog mLog;

    public LogInterceptor(IHttpLog log) {
        mLog = log;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();

        long currentTime = System.currentTimeMillis();
        String params = getRequestParams(requestBody);
        // Any exception from decoding, such as for null params or a malformed % sequence, is
        // swallowed and params keeps its undecoded value.
        try {
            params = URLDecoder.decode(params, "utf-8");
        } catch (Exception e) {

        }


        Response response = chain.proceed(chain.request());
        // Reads and closes the body; the same text is logged and then reused to rebuild the
        // response.
        String responseString = response.body().string();

        long elapsedTime = System.currentTimeMillis() - currentTime;
        HttpLogDetails logDetails = new HttpLogDetails();
        logDetails.setUrl(request.url().toString())
                .setMethod(request.method())
                .setParams(params)
                .setMessage(response.message())
                .setCode(String.valueOf(response.code()))
                .setResponse(StringUtil.smartUnicodeToString(responseString))
                .setElapsedTime(elapsedTime);
        this.log(logDetails);

        // The new body carries the response's original content type, so the converters see the
        // same media type.
        return response.newBuilder().body(ResponseBody.create(response.body().contentType(),responseString)).build();
    }

    /**
     * 解析Request中的请求参数信息
     */
    private String getRequestParams(RequestBody requestBody) throws IOException {
        // Returns null for no body, no content type or a form-data subtype; otherwise it returns
        // the body text in its declared charset, or in UTF-8 when none is declared.
        Buffer buffer = new Buffer();

        if(requestBody != null){
            requestBody.writeTo(buffer);
            MediaType mediaType = requestBody.contentType();

            Charset charset = null;
            // 表单的相关参数无法解析，不作为关注对象
            if(mediaType != null && !mediaType.subtype().equals("form-data")){
                charset = mediaType.charset(Charsets.UTF_8);
            }

            if(charset != null){
                return buffer.readString(charset);
            }
        }

        return null;
    }

    @Override
    public void log(HttpLogDetails details) {
        if(mLog != null){
            mLog.log(details);
        }
    }
}
