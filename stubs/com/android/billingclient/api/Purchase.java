// Stand-in for the Play Billing library's Purchase: a bought product with its order id, token, original JSON and signature.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String mSku;
    private final String mOrderId;
    private final String mPurchaseToken;
    private final String mOriginalJson;

    /**
     * Play Billing builds a Purchase from JSON and a signature. This stub takes the fields and
     * writes the JSON itself.
     */
    Purchase(String sku, String orderId, String purchaseToken) {
        mSku = sku;
        mOrderId = orderId;
        mPurchaseToken = purchaseToken;
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId).put("productId", sku).put("purchaseToken", purchaseToken)
                    .put("purchaseState", 0).put("purchaseTime", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mOriginalJson = json.toString();
    }

    public String getSku() {
        return mSku;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    /**
     * The stand-in store signs nothing; the signature names it.
     */
    public String getSignature() {
        // This is a fixed value, while Play Billing returns the store's signature over the
        // original JSON.
        return BillingClient.TEST_SIGNATURE;
    }

    public static class PurchasesResult {
        private final BillingResult mBillingResult;
        private final List<Purchase> mPurchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            mBillingResult = billingResult;
            mPurchasesList = purchasesList;
        }

        public int getResponseCode() {
            return mBillingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return mPurchasesList;
        }
    }
}
