package com.galrelor.sdk.order.cache;

import android.content.Context;

/**
 * 订单缓存：OrderManager 把订单记录交给它保存，init 时再从它读回
 *
 * @param <T> 订单记录的类型，例如订单列表
 */
public interface OrderCache<T> {

    /**
     * 读出保存的订单记录。没有保存过时返回空记录（例如空列表），不返回 null。
     */
    T read(Context context);

    /**
     * 保存订单记录，覆盖之前保存的内容
     */
    void write(Context context, T orderInfo);
}
