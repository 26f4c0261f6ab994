/*
 * Gson-filled holder for the AuthCode key of the order reply, read only through getAuthCode.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * MyCard 交易授权（服务端转发 MyCard 的应答字段）
 */
public class MyCardOrderInfo {

    @SerializedName("AuthCode")
    private String authCode;

    public String getAuthCode() {
        return authCode;
    }
}
