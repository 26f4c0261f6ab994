/*
 * Gson-filled holder of the platform_status key; the status stays a string and is null when
 * absent.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 订单状态，平台状态 "0" 为已支付
 */
public class OrderStatus {

    @SerializedName("platform_status")
    private String platformStatus;

    public String getPlatformStatus() {
        return platformStatus;
    }
}
