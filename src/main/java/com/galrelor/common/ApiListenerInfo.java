package com.galrelor.common;

/**
 * 老接口的结果回调（登录、支付），同 ApiListener
 */
@Deprecated
public interface ApiListenerInfo extends ApiListener {
}
