/*
 * Payment setup returned by the server and filled by Gson: coin balance, platform pay address, pay
 * types and the product being bought. The nested Product maps productName and amount by their own
 * names, and amount stays a string.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 支付配置：平台币余额、平台支付地址、支付方式与所购商品
 */
public class PayConfig {

    /**
     * 0 when the key is absent.
     */
    @SerializedName("platform_money")
    private int platformMoney;
    @SerializedName("platform_pay_url")
    private String platformPayUrl;
    @SerializedName("paylist")
    private List<PayType> payList;
    private Product product;

    public List<PayType> getPayList() {
        return payList;
    }

    public int getPlatformMoney() {
        return platformMoney;
    }

    public String getPlatformPayUrl() {
        return platformPayUrl;
    }

    public Product getProduct() {
        return product;
    }

    public static class Product {
        private String productName;
        private String amount;

        public String getAmount() {
            return amount;
        }

        public String getProductName() {
            return productName;
        }
    }
}
