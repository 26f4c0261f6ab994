package com.galrelor.http;

import com.galrelor.log.Logger;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns a reply {"result":..,"code":..,"msg":..,"data":..} into a RequestResult whose data has
 * the type the request's endpoint answers with (LoginInfo for the logins, InitInfo for init, ...).
 * Endpoints without a model keep their data as plain Gson values.
 */
public class ResponseParser {

    private static final Map<String, Type> DATA_TYPES = new LinkedHashMap<>();

    static {
        DATA_TYPES.put(WebApi.API_INIT, InitInfo.class);
        DATA_TYPES.put(WebApi.API_FUSION_INIT, InitInfo.class);
        DATA_TYPES.put(WebApi.API_UPDATE, AppUpdateInfo.class);
        DATA_TYPES.put(WebApi.API_LOGIN, LoginInfo.class);
        DATA_TYPES.put(WebApi.API_REGISTER, LoginInfo.class);
        DATA_TYPES.put(WebApi.API_FB_LOGIN, LoginInfo.class);
        DATA_TYPES.put(WebApi.API_LINE_LOGIN, LoginInfo.class);
        DATA_TYPES.put(WebApi.API_FUSION_LOGIN, LoginInfo.class);
        DATA_TYPES.put(WebApi.API_GET_PAY_CONFIG, PayConfig.class);
        DATA_TYPES.put(WebApi.API_FUSION_PAY, PlaceOrderInfo.class);
        DATA_TYPES.put(WebApi.API_PAY, PlaceOrderInfo.class);
        DATA_TYPES.put(WebApi.API_GET_ORDER_STATUS, OrderStatus.class);
        DATA_TYPES.put(WebApi.API_CERTIFICATION, CertificationRsp.class);
        DATA_TYPES.put(WebApi.API_GET_REAL_NAME_INFO, RealNameInfo.class);
        DATA_TYPES.put(WebApi.API_GET_AUTH_CODE, MyCardOrderInfo.class);
        DATA_TYPES.put(WebApi.API_FUSION_PAY_CALLBACK, MyCardPayResult.class);
    }

    private final Gson mGson = new Gson();

    private ResponseParser() {
    }

    public static ResponseParser getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The endpoint is found in url, so a url with a suffix (a pay callback with its order path)
     * or a query parses like its endpoint.
     */
    public <T> RequestResult<T> parseResponse(String url, String response) {
        return parse(response, dataTypeOf(url));
    }

    /**
     * A reply that is not such JSON gives a failed result with code -1, so the caller's listener
     * still hears of it.
     */
    public <T> RequestResult<T> parse(String response, Type dataType) {
        RequestResult<T> result = null;
        try {
            result = mGson.fromJson(response, TypeToken.getParameterized(RequestResult.class, dataType).getType());
        } catch (RuntimeException e) {
            Logger.e(e);
        }
        if (result == null) {
            result = new RequestResult<>();
            result.setCode(-1);
            result.setResult(false);
            result.setMsg("response parse error");
        }
        return result;
    }

    private static Type dataTypeOf(String url) {
        if (url != null) {
            for (Map.Entry<String, Type> entry : DATA_TYPES.entrySet()) {
                if (url.contains(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return Object.class;
    }

    private static class Holder {
        private static final ResponseParser INSTANCE = new ResponseParser();
    }
}
