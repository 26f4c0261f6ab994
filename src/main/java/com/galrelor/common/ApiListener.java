/*
 * Deprecated result callback for the old login and payment calls.
 */
package com.galrelor.common;

/**
 * 老接口的结果回调：登录得到 LoginMessageinfo，支付得到提示信息
 */
@Deprecated
public interface ApiListener {

    void onSuccess(Object obj);
}
