package com.galrelor.model.result;

/**
 * 支付结果
 */
public class PayResult extends CallbackResult {
}
