/*
 * Holds a placed order as Gson parses it from the server's JSON: order ids, signature, amount,
 * product, creation time and per-channel flags. SdkPayParams.append copies uid, orderId and
 * product data from it, and ThirdParams takes the signature, access key, channel flags, creation
 * time and guid. Two ids are kept apart: orderId comes from the orderid key and thirdOrderId from
 * orderNumber. The is_google and is_mycard flags stay strings, so callers compare them as text.
 * Fields without an annotation bind to keys named exactly like them.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

public class PlaceOrderInfo {

    private String uid;
    private String amount;
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("is_google")
    private String googlePay;
    private String guid;
    @SerializedName("is_mycard")
    private String myCardPay;
    /**
     * Key orderid, not orderNumber; SdkPayParams stores this value as its own orderId.
     */
    @SerializedName("orderid")
    private String orderId;
    /**
     * Key orderNumber; ThirdParams exposes this value under the name orderId.
     */
    @SerializedName("orderNumber")
    private String thirdOrderId;

    @SerializedName("order_sign")
    private String orderSign;
    @SerializedName("payself")
    private String paySelf;
    private String productId;
    private String productName;
    private String accessKey;

    public String getAccessKey() {
        return accessKey;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGooglePay() {
        return googlePay;
    }

    public String getGuid() {
        return guid;
    }

    public String getMyCardPay() {
        return myCardPay;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public String getPaySelf() {
        return paySelf;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getThirdOrderId() {
        return thirdOrderId;
    }

    public String getUid() {
        return uid;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGooglePay(String googlePay) {
        this.googlePay = googlePay;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setMyCardPay(String myCardPay) {
        this.myCardPay = myCardPay;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public void setPaySelf(String paySelf) {
        this.paySelf = paySelf;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setThirdOrderId(String thirdOrderId) {
        this.thirdOrderId = thirdOrderId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
