/*
 * Describes the server endpoints for Retrofit. Each method returns a Call that posts its map as
 * form fields, either to the WebApi path in its @POST, resolved against the Retrofit base url, or
 * to the full url passed with @Url. ResponseConverterFactor reads the RequestResult type argument
 * of each return type and parses the body through ResponseParser. The data therefore arrives as
 * that model, or as plain Gson values where the argument is Object. Nothing is sent until the Call
 * is executed or enqueued.
 */
package com.galrelor.http.retrofit;

import com.galrelor.http.WebApi;
import com.galrelor.model.response.AppUpdateInfo;
import com.galrelor.model.response.CertificationRsp;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.MyCardOrderInfo;
import com.galrelor.model.response.MyCardPayResult;
import com.galrelor.model.response.OrderStatus;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.PlaceOrderInfo;
import com.galrelor.model.response.RealNameInfo;
import com.galrelor.model.response.RequestResult;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * The server's endpoints for Retrofit. Every call POSTs its fields as a form; the type argument of
 * RequestResult is the type its data is parsed into.
 */
public interface ApiService {

    /**
     * Parsed as InitInfo, the same type ResponseParser gives WebApi.API_INIT for the other
     * transports.
     */
    @FormUrlEncoded
    @POST(WebApi.API_INIT)
    Call<RequestResult<InitInfo>> initConfig(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(WebApi.API_UPDATE)
    Call<RequestResult<AppUpdateInfo>> checkUpdate(@FieldMap Map<String, String> params);

    /**
     * With Object as the data type, the data arrives as plain Gson values such as maps, lists,
     * strings and doubles.
     */
    @FormUrlEncoded
    @POST(WebApi.API_SMS)
    Call<RequestResult<Object>> getVerifyCode(@FieldMap Map<String, String> params);

    /**
     * Registering answers with LoginInfo, the same type as login.
     */
    @FormUrlEncoded
    @POST(WebApi.API_REGISTER)
    Call<RequestResult<LoginInfo>> register(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(WebApi.API_LOGIN)
    Call<RequestResult<LoginInfo>> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(WebApi.API_GET_PAY_CONFIG)
    Call<RequestResult<PayConfig>> getPayConfig(@FieldMap Map<String, String> params);

    /**
     * Placing an order answers with PlaceOrderInfo here and in fusionPlaceOrder alike.
     */
    @FormUrlEncoded
    @POST(WebApi.API_PAY)
    Call<RequestResult<PlaceOrderInfo>> pay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(WebApi.API_LOGOUT)
    Call<RequestResult<Object>> logout(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(WebApi.API_ROLE_INFO)
    Call<RequestResult<Object>> uploadRoleInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(WebApi.API_FUSION_INIT)
    Call<RequestResult<InitInfo>> fusionInit(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(WebApi.API_FUSION_LOGIN)
    Call<RequestResult<LoginInfo>> fusionLoginVerify(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(WebApi.API_FUSION_PAY)
    Call<RequestResult<PlaceOrderInfo>> fusionPlaceOrder(@FieldMap Map<String, String> params);

    /**
     * Parsed as MyCardPayResult, the type ResponseParser also gives this endpoint.
     */
    @FormUrlEncoded
    @POST(WebApi.API_FUSION_PAY_CALLBACK)
    Call<RequestResult<MyCardPayResult>> payCallback(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(WebApi.API_GET_AUTH_CODE)
    Call<RequestResult<MyCardOrderInfo>> getAuthCode(@FieldMap Map<String, String> params);

    /**
     * This endpoint has no model, so its data comes back as plain Gson values.
     */
    @FormUrlEncoded
    @POST(WebApi.API_CURRENCY_CONVERT)
    Call<RequestResult<Object>> currencyConvert(@FieldMap Map<String, String> params);

    /**
     * Facebook and Line login share this call; url is the full endpoint.
     */
    @FormUrlEncoded
    @POST
    Call<RequestResult<LoginInfo>> thirdLogin(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Parsed as OrderStatus.
     */
    @FormUrlEncoded
    @POST(WebApi.API_GET_ORDER_STATUS)
    Call<RequestResult<OrderStatus>> getOrderStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(WebApi.API_LOGIN_TIME)
    Call<RequestResult<Object>> uploadLoginTime(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(WebApi.API_CERTIFICATION)
    Call<RequestResult<CertificationRsp>> certification(@FieldMap Map<String, String> params);

    /**
     * hasVisitor has no model, so the caller reads its answer from the Gson values in the data, or
     * from result and msg.
     */
    @FormUrlEncoded
    @POST(WebApi.API_HAS_VISITOR)
    Call<RequestResult<Object>> hasVisitor(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST(WebApi.API_GET_REAL_NAME_INFO)
    Call<RequestResult<RealNameInfo>> getRealNameInfo(@FieldMap Map<String, String> params);

    /**
     * Any other endpoint; url is the full address.
     */
    @FormUrlEncoded
    @POST
    Call<RequestResult<Object>> commonRequest(@Url String url, @FieldMap Map<String, String> params);

    @Multipart
    @POST(WebApi.API_UPLOAD_PORTRAIT)
    Call<RequestResult<Object>> uploadFile(@Part List<MultipartBody.Part> parts);
}
