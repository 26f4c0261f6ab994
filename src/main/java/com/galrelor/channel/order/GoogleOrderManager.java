/*
 * Keeps one shared, file-backed list of Google order records. Records are added without duplicates
 * and can be looked up by product id, order id or Google order id. Each lookup that finds a record
 * raises its query count and writes the list back through the file cache. Once the count passes
 * MAX_QUERY_COUNT the record is dropped, so a record survives only a few lookups. Both remove
 * methods go through the order-id lookups, so a removal also counts as a query. Every public
 * method does nothing, or returns null or false, when the Context is null.
 */
package com.galrelor.channel.order;

import android.content.Context;
import android.text.TextUtils;

import com.galrelor.channel.model.GoogleOrderInfo;
import com.galrelor.channel.order.cache.FileOrderCache;
import com.galrelor.channel.utils.OrderUtil;
import com.galrelor.common.App;
import com.galrelor.sdk.order.OrderManager;

import java.io.File;
import java.util.List;

public class GoogleOrderManager extends OrderManager<List<GoogleOrderInfo>> {

    private static final String FILE_NAME = "goi";
    /**
     * With 3, a record starting at count 0 is removed on its fourth successful lookup, and that
     * lookup still returns it.
     */
    private static final int MAX_QUERY_COUNT = 3;

    private GoogleOrderManager() {
        // The cache file sits directly in App's cache directory. It is attached here, in the
        // single constructor, so every later save goes to the same file.
        String filePath = App.getAppCachePath() + File.separator + FILE_NAME;
        setOrderCache(new FileOrderCache(filePath));
    }

    public void save(Context context, GoogleOrderInfo orderInfo) {
        if (context == null) {
            return;
        }

        // OrderUtil.contains decides what counts as a duplicate. A duplicate is neither added nor
        // written to the file.
        if (!OrderUtil.contains(mOrderInfo, orderInfo)) {
            mOrderInfo.add(orderInfo);
            save(context, mOrderInfo);
        }
    }

    public GoogleOrderInfo queryByProductId(Context context, String productId) {
        GoogleOrderInfo orderInfo = null;
        if (context != null && !TextUtils.isEmpty(productId)) {
            // The loop does not stop at the first match, so when several records share a product
            // id the last one in list order is returned and counted.
            for (GoogleOrderInfo googleOrderInfo : mOrderInfo) {
                if (productId.equals(googleOrderInfo.getProductId())) {
                    orderInfo = googleOrderInfo;
                }
            }

            // A miss passes null, which clearClache treats as a no-op, so failed lookups never
            // write the file.
            clearCache(context, orderInfo);
        }
        return orderInfo;
    }

    private void clearCache(Context context, GoogleOrderInfo orderInfo) {
        if (orderInfo != null) {
            // Example: a record at count 3 goes to 4, exceeds MAX_QUERY_COUNT and is removed. The
            // caller still receives it.
            orderInfo.setQueryCount(orderInfo.getQueryCount() + 1);
            if (orderInfo.getQueryCount() > MAX_QUERY_COUNT) {
                mOrderInfo.remove(orderInfo);
            }
            // The list is saved even when nothing was removed, so the raised count is kept across
            // restarts.
            save(context, mOrderInfo);
        }
    }

    /**
     * Used by removeByOrderId, so each removal attempt also raises the matched record's count.
     */
    public GoogleOrderInfo queryByOrderId(Context context, String orderId) {
        GoogleOrderInfo orderInfo = null;
        if (context != null && !TextUtils.isEmpty(orderId)) {
            for (GoogleOrderInfo googleOrderInfo : mOrderInfo) {
                if (orderId.equals(googleOrderInfo.getOrderId())) {
                    orderInfo = googleOrderInfo;
                }
            }
            clearCache(context, orderInfo);
        }
        return orderInfo;
    }

    /**
     * Used by removeByGoogleOrderId, so each removal attempt also raises the matched record's
     * count.
     */
    public GoogleOrderInfo queryByGoogleOrderId(Context context, String googleOrderId) {
        GoogleOrderInfo orderInfo = null;
        if (context != null && !TextUtils.isEmpty(googleOrderId)) {
            for (GoogleOrderInfo googleOrderInfo : mOrderInfo) {
                if (googleOrderId.equals(googleOrderInfo.getGoogleOrderId())) {
                    orderInfo = googleOrderInfo;
                }
            }

            clearCache(context, orderInfo);
        }
        return orderInfo;
    }

    public boolean removeByOrderId(Context context, String orderId) {
        if (context != null) {
            // The lookup may already have dropped the record at its fourth query. The remove below
            // then finds nothing, yet true is still returned because a record was found.
            GoogleOrderInfo orderInfo = queryByOrderId(context, orderId);
            if (orderInfo != null) {
                mOrderInfo.remove(orderInfo);
                save(context, mOrderInfo);
                return true;
            }
        }
        return false;
    }

    public boolean removeByGoogleOrderId(Context context, String googleOrderId) {
        if (context != null) {
            GoogleOrderInfo orderInfo = queryByGoogleOrderId(context, googleOrderId);
            if (orderInfo != null) {
                mOrderInfo.remove(orderInfo);
                save(context, mOrderInfo);
                return true;
            }
        }
        return false;
    }

    /**
     * The instance is built when getInstance first touches Holder, which also creates the file
     * cache at that time.
     */
    private static class Holder {
        private static final GoogleOrderManager INSTANCE = new GoogleOrderManager();
    }

    public static GoogleOrderManager getInstance() {
        return Holder.INSTANCE;
    }
}
