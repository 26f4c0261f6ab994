package com.galrelor.model.result;

/**
 * 初始化结果
 */
public class InitResult extends CallbackResult {
}
