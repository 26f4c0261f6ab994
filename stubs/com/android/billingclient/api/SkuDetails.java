// Stand-in for the Play Billing library's SkuDetails: a product the store sells.
package com.android.billingclient.api;

public class SkuDetails {

    final String mSku;

    SkuDetails(String sku) {
        mSku = sku;
    }
}
