/*
 * Gson-filled holder of one pay type's paychar key, one entry of PayConfig's pay list.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 支付方式，标识见 SdkPayParams.PayMode
 */
public class PayType {

    @SerializedName("paychar")
    private String payChar;

    public String getPayChar() {
        return payChar;
    }
}
