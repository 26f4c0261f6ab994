/*
 * Serializable record pairing a Google order ID with the own order ID, product ID and amount;
 * after construction only queryCount can change.
 */
package com.galrelor.channel.model;

import java.io.Serializable;

/**
 * Google 订单记录：Google 的订单号与本方订单号的对应，保存在文件缓存里，直到服务器校验完成
 */
public class GoogleOrderInfo implements Serializable {

    /**
     * Fixed, so saved records can still be read back by Java serialization after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String productId;
    private String googleOrderId;
    private String orderId;
    private String amount;
    /**
     * How often the order was looked up for a verify; GoogleOrderManager drops it after too many.
     */
    private int queryCount;

    /**
     * queryCount starts at 0 for a new record.
     */
    public GoogleOrderInfo(String productId, String googleOrderId, String orderId, String amount) {
        this.productId = productId;
        this.googleOrderId = googleOrderId;
        this.orderId = orderId;
        this.amount = amount;
    }

    public String getProductId() {
        return productId;
    }

    public String getGoogleOrderId() {
        return googleOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public int getQueryCount() {
        return queryCount;
    }

    public void setQueryCount(int queryCount) {
        this.queryCount = queryCount;
    }
}
