/*
 * Declares each server call of the SDK as a method that returns nothing and ends with an
 * HttpRequestListener, so every outcome arrives later through onResponse with a RequestResult or
 * through onError with a message. ResponseParser and the Retrofit ApiService choose the data type
 * of a result from the endpoint the call posts to, so a caller casts the data to that model.
 */
package com.galrelor.http;

import android.content.Context;

import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.sdk.SdkPayParams;

import java.io.File;
import java.util.Map;

/**
 * Every call the SDK makes to its server. Each answer reaches the listener as a RequestResult
 * whose data type follows the call, or as an error message.
 */
public interface ApiRequest {

    /**
     * ApiService's initConfig posts to WebApi.API_INIT, whose data ResponseParser parses as
     * InitInfo.
     */
    void initConfig(Context context, HttpRequestListener listener);

    void fusionInit(Context context, HttpRequestListener listener);

    void checkUpdate(Context context, HttpRequestListener listener);

    /**
     * ApiService's getVerifyCode posts to WebApi.API_SMS, which has no model, so the result's data
     * stays plain Gson values.
     */
    void getVerifyCode(Context context, String phone, HttpRequestListener listener);

    void hasVisitor(Context context, HttpRequestListener listener);

    void accountLogin(Context context, String uname, String password, HttpRequestListener listener);

    /**
     * ApiService serves Facebook and Line login with one call that takes the full url, and
     * ResponseParser maps both of those endpoints to LoginInfo.
     */
    void thirdLogin(Context context, String platform, String uid, HttpRequestListener listener);

    void phoneLogin(Context context, String phone, String verifyCode, HttpRequestListener listener);

    void getVisitorAccount(Context context, HttpRequestListener listener);

    /**
     * ApiService's register posts to WebApi.API_REGISTER, parsed as LoginInfo like the logins.
     */
    void accountRegister(Context context, String uname, String password, String truename, String idcard,
                         boolean isHasUid, HttpRequestListener listener);

    void phoneRegister(Context context, String phone, String verifyCode, String truename, String idcard,
                       boolean isHasUid, HttpRequestListener listener);

    void fusionLoginVerify(Context context, String message, HttpRequestListener listener);

    void getPayConfig(Context context, String productId, HttpRequestListener listener);

    /**
     * ApiService's fusionPlaceOrder posts to WebApi.API_FUSION_PAY, parsed as PlaceOrderInfo, as
     * is WebApi.API_PAY.
     */
    void fusionPlaceOrder(Context context, SdkPayParams payParams, String message, HttpRequestListener listener);

    void pay(Context context, SdkPayParams payParams, String paychar, String paytarget, HttpRequestListener listener);

    void commonPay(Context context, SdkPayParams payParams, String paychar, HttpRequestListener listener);

    void platformPay(Context context, SdkPayParams payParams, HttpRequestListener listener);

    void smsPay(Context context, SdkPayParams payParams, HttpRequestListener listener);

    /**
     * Sends params signed, with appid, ver and vermodule added, to any url.
     */
    void commonRequest(Context context, String url, Map<String, String> params, String vermodule,
                       boolean showProgress, HttpRequestListener listener);

    /**
     * ApiService's payCallback posts to WebApi.API_FUSION_PAY_CALLBACK, and ResponseParser matches
     * that endpoint by substring, so a url with a suffix after it still parses as MyCardPayResult.
     */
    void payCallback(Context context, Map<String, String> params, String vermodule, HttpRequestListener listener);

    void uploadRoleInfo(Context context, RoleInfo roleInfo, HttpRequestListener listener);

    void logout(Context context, HttpRequestListener listener);

    void getAuthCode(Context context, SdkPayParams payParams, boolean sandboxMode, HttpRequestListener listener);

    /**
     * ApiService sends the file as multipart parts to WebApi.API_UPLOAD_PORTRAIT, and the answer's
     * data stays plain Gson values.
     */
    void uploadFile(Context context, File file, HttpRequestListener listener);

    void currencyConvert(Context context, String from, String to, HttpRequestListener listener);

    void getOrderStatus(Context context, String orderId, HttpRequestListener listener);

    void uploadLoginTime(Context context, HttpRequestListener listener);

    void certification(Context context, String realName, String idCard, boolean isAdult, HttpRequestListener listener);

    void submitRealNameInfo(Context context, boolean isAdult, HttpRequestListener listener);

    void getRealNameInfo(Context context, HttpRequestListener listener);
}
