/*
 * Gson-filled result of a MyCard payment check: both values come from the capitalized keys
 * ReturnCode and ReturnMsg and stay null when a key is missing.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * MyCard 支付验证结果，ReturnCode "1" 为成功
 */
public class MyCardPayResult {

    @SerializedName("ReturnCode")
    private String returnCode;
    @SerializedName("ReturnMsg")
    private String returnMsg;

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }
}
