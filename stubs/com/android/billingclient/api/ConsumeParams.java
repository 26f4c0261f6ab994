// Stand-in for the Play Billing library's ConsumeParams: the purchase token to consume.
package com.android.billingclient.api;

public class ConsumeParams {

    final String mPurchaseToken;

    private ConsumeParams(String purchaseToken) {
        mPurchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String mPurchaseToken;

        /**
         * The stub accepts a null token, while Play Billing's build throws instead.
         */
        public Builder setPurchaseToken(String purchaseToken) {
            mPurchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return new ConsumeParams(mPurchaseToken);
        }
    }
}
