// Stand-in for the Play Billing library's ConsumeResponseListener: the answer of consumeAsync, with the consumed purchase token.
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
