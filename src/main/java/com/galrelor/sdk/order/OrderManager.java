package com.galrelor.sdk.order;

import android.content.Context;

import com.galrelor.sdk.order.cache.OrderCache;

/**
 * 订单管理基类：内存中保留一份订单记录，每次改动后写入缓存
 *
 * @param <T> 订单记录的类型
 */
public abstract class OrderManager<T> {

    /**
     * Null until init reads it from the cache.
     */
    protected T mOrderInfo;

    private OrderCache<T> mOrderCache;

    protected void setOrderCache(OrderCache<T> orderCache) {
        mOrderCache = orderCache;
    }

    /**
     * 从缓存读入订单记录。要在其它方法之前调用。
     */
    public void init(Context context) {
        mOrderInfo = mOrderCache.read(context);
    }

    /**
     * 保存订单记录
     */
    protected void save(Context context, T orderInfo) {
        mOrderCache.write(context, orderInfo);
    }
}
