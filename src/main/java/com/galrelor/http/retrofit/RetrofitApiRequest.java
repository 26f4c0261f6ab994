/*
 * Carries out the AbsHttpApiRequest operations over Retrofit. The constructor builds an ApiService
 * against WebApi.BASE_URL, using an OkHttp client that carries LogInterceptor. request strips the
 * base URL and switches on the remaining path to choose an ApiService method, falling back to
 * commonRequest with the full URL. uploadFile sends a multipart form as a list of parts. Every
 * call is enqueued, and its callbacks go to onResponse or onError, which call the listener
 * directly on Retrofit's callback executor; on Android that is the main thread.
 */
package com.galrelor.http.retrofit;

import android.content.Context;

import com.galrelor.http.AbsHttpApiRequest;
import com.galrelor.http.CommonHttpLog;
import com.galrelor.http.WebApi;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.WrapStringUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitApiRequest extends AbsHttpApiRequest {
    /**
     * Built once in the constructor and shared by every request.
     */
    private ApiService mApiService;

    public RetrofitApiRequest() {
        // Retrofit tries converter factories in the order they were added, so
        // ResponseConverterFactor gets the first chance at each type. Gson handles only the types
        // it declines.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WebApi.BASE_URL)
                .addConverterFactory(ResponseConverterFactor.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(createHttpClient())
                .build();

        mApiService = retrofit.create(ApiService.class);
    }

    private OkHttpClient createHttpClient(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Every call made through this client is logged by LogInterceptor into a CommonHttpLog.
        builder.addInterceptor(new LogInterceptor(new CommonHttpLog()));

        return builder.build();
    }

    @Override
    public void request(Context context, String url, Map<String, String> params, HttpRequestListener listener) {
        // For example, BASE_URL + "Api/Common/Login" becomes "Api/Common/Login". A URL on another
        // host keeps its full text and falls to the default case. Matching is case-sensitive, so
        // "Api/common/HasVisitor" is matched only with the lower-case c.
        String methodName = url.replace(WebApi.BASE_URL, "");
        switch (methodName) {
            case "Api/Common/SdkInit":
                request(mApiService.initConfig(params), listener);
                break;
            case "Api/Common/SdkUpdate":
                request(mApiService.checkUpdate(params), listener);
                break;
            case "Api/Common/RequestSMS":
                request(mApiService.getVerifyCode(params), listener);
                break;
            case "Api/Common/Register":
                request(mApiService.register(params), listener);
                break;
            case "Api/Common/Login":
                request(mApiService.login(params), listener);
                break;
            case "Api/Member/GetPay":
                request(mApiService.getPayConfig(params), listener);
                break;
            case "Api/Member/CenterToPay":
                request(mApiService.pay(params), listener);
                break;
            case "Api/Member/Loginout":
                request(mApiService.logout(params), listener);
                break;
            case "Api/Rolemember/Roleinfo":
                request(mApiService.uploadRoleInfo(params), listener);
                break;
            case "Api/Common/FusionInit":
                request(mApiService.fusionInit(params), listener);
                break;
            case "Api/Common/FusionLogin":
                request(mApiService.fusionLoginVerify(params), listener);
                break;
            case "Api/Member/FusionPay":
                request(mApiService.fusionPlaceOrder(params), listener);
                break;
            case "Api/PayBack/VerBack":
                request(mApiService.payCallback(params), listener);
                break;
            case "Api/Mycard/getAuthCode":
                request(mApiService.getAuthCode(params), listener);
                break;
            case "Api/PayBack/getPayconfig":
                request(mApiService.currencyConvert(params), listener);
                break;
            // Both third-party logins share one service method, which receives the full url to
            // pick the endpoint.
            case "Api/Common/LineLogin":
            case "Api/Common/FBLogin":
                request(mApiService.thirdLogin(url, params), listener);
                break;
            case "Api/Member/GetOrderStatus":
                request(mApiService.getOrderStatus(params), listener);
                break;
            case "Api/Member/login_time":
                request(mApiService.uploadLoginTime(params), listener);
                break;
            case "Api/Member/Logshiming":
                request(mApiService.certification(params), listener);
                break;
            case "Api/common/HasVisitor":
                request(mApiService.hasVisitor(params), listener);
                break;
            case "home/Rolemember/memberinfo":
                request(mApiService.getRealNameInfo(params), listener);
                break;
            default:
                // Any path not listed goes to commonRequest with the full URL.
                request(mApiService.commonRequest(url, params), listener);
                break;
        }
    }

    /**
     * T only fixes the result type of the call; both callbacks forward unchanged to the shared
     * handlers.
     */
    private <T> void request(Call<RequestResult<T>> call, HttpRequestListener listener) {
        call.enqueue(new Callback<RequestResult<T>>() {
            @Override
            public void onResponse(Call<RequestResult<T>> call, Response<RequestResult<T>> response) {
                RetrofitApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onFailure(Call<RequestResult<T>> call, Throwable t) {
                onError(t, listener);
            }
        });
    }

    @Override
    public void uploadFile(Context context, String sessId, File file, final HttpRequestListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("sessid", sessId);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("avatar", file.getName(), body);

        // The MultipartBody is built only to take its parts. The upload endpoint comes from the
        // ApiService declaration, not from WebApi.
        List<MultipartBody.Part> parts = builder.build().parts();
        mApiService.uploadFile(parts).enqueue(new Callback<RequestResult<Object>>() {
            @Override
            public void onResponse(Call<RequestResult<Object>> call, Response<RequestResult<Object>> response) {
                RetrofitApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onFailure(Call<RequestResult<Object>> call, Throwable t) {
                onError(t, listener);
            }
        });
    }

    /**
     * A null listener makes this a no-op. For a 2xx status the listener receives the converted
     * RequestResult as is; any other status is logged with its code, and the listener gets the
     * generic network-failure message.
     */
    private <T> void onResponse(Response<RequestResult<T>> response, HttpRequestListener listener) {
        if (listener == null) {
            return;
        }

        if (response.isSuccessful()) {
            listener.onResponse(response.body());
        } else {
            String errorMsg = WrapStringUtil.getString("ej_msg_network_connection_failed");
            Logger.w("errorCode: %d, msg: %s", response.code(), errorMsg);
            listener.onError(errorMsg);
        }
    }

    /**
     * Retrofit also routes conversion errors here, so network and parsing failures both reach the
     * listener as the same localized message.
     */
    private void onError(Throwable e, HttpRequestListener listener) {
        Logger.e(e);

        if (listener != null) {
            listener.onError(WrapStringUtil.getString("ej_msg_network_connection_failed"));
        }
    }
}
