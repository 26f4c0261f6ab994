// Stand-in for the Play Billing library's PurchaseHistoryRecord: the latest purchase of a product, consumed or not.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {

    private final Purchase mPurchase;

    PurchaseHistoryRecord(Purchase purchase) {
        mPurchase = purchase;
    }

    public String getSku() {
        return mPurchase.getSku();
    }

    public String getOriginalJson() {
        return mPurchase.getOriginalJson();
    }

    public String getSignature() {
        return mPurchase.getSignature();
    }
}
