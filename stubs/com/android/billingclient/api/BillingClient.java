// Stand-in for the Play Billing library's BillingClient: a store that connects at once, sells every product it
// is asked about and answers each purchase flow unpaid (USER_CANCELED, no purchase). Only a test may make it pay,
// by calling setPurchasesPaid(true); then a purchase flow ends OK with a new owned Purchase, which consumeAsync
// consumes. Answers come synchronously, on the calling thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    static final String TEST_SIGNATURE = "stand-in-store-unsigned";

    private static volatile boolean sPurchasesPaid;
    private static int sOrderCount;
    /** Bought and not yet consumed. */
    private static final List<Purchase> sOwned = new ArrayList<>();
    /** Latest purchase per product. */
    private static final Map<String, PurchaseHistoryRecord> sHistory = new LinkedHashMap<>();

    private final PurchasesUpdatedListener mListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /**
     * For tests only: true makes every later purchase flow pay; false (the start) answers unpaid again.
     */
    public static void setPurchasesPaid(boolean paid) {
        sPurchasesPaid = paid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (sOwned) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<>(sOwned));
        }
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> records;
        synchronized (sOwned) {
            records = new ArrayList<>(sHistory.values());
        }
        listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.mSkus) {
            details.add(new SkuDetails(sku));
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /**
     * The flow "shows" at once (OK); how it ended goes to the PurchasesUpdatedListener before this returns.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!sPurchasesPaid) {
            mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            return new BillingResult(BillingResponseCode.OK);
        }
        Purchase purchase;
        synchronized (sOwned) {
            sOrderCount++;
            purchase = new Purchase(params.mSkuDetails.mSku, "GPA.TEST-" + sOrderCount,
                    "test-token-" + sOrderCount + "-" + System.currentTimeMillis());
            sOwned.add(purchase);
            sHistory.put(purchase.getSku(), new PurchaseHistoryRecord(purchase));
        }
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        boolean owned = false;
        synchronized (sOwned) {
            for (Purchase purchase : sOwned) {
                if (purchase.getPurchaseToken().equals(params.mPurchaseToken)) {
                    owned = sOwned.remove(purchase);
                    break;
                }
            }
        }
        listener.onConsumeResponse(new BillingResult(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED),
                params.mPurchaseToken);
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * The stand-in store has no pending purchases, so there is nothing to switch on.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
