/*
 * Stand-in for QuickSDK's Payment (a billing service, not rebuilt here): every order is answered
 * unpaid through the PayNotifier, unless a test's own call has set paid.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment INSTANCE = new Payment();

    /** Set only by a test's own call: the next orders are paid. */
    public static boolean paid;

    private int orderCount;

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo roleInfo) {
        Log.i("QuickSDK", "pay " + order + " for " + roleInfo);
        if (paid) {
            QuickSDK.getInstance().payNotifier.onSuccess("quick-order-" + (++orderCount), order.getCpOrderID(),
                    order.getExtrasParams());
        } else {
            QuickSDK.getInstance().payNotifier.onFailed(order.getCpOrderID(), "unpaid", "");
        }
    }
}
