/*
 * Delivers a PayResult through its one method, so a lambda can implement it.
 */
package com.galrelor.listener;

import com.galrelor.model.result.PayResult;

/**
 * 支付结果回调
 */
public interface PayCallback {

    void onPayResult(PayResult result);
}
