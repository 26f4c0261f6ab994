/*
 * Delivers an InitResult through its one method, so a lambda can implement it.
 */
package com.galrelor.listener;

import com.galrelor.model.result.InitResult;

/**
 * 初始化结果回调
 */
public interface InitCallback {

    void onInitResult(InitResult result);
}
