/*
 * Delivers a RealNameResult through its one method, so a lambda can implement it.
 */
package com.galrelor.listener;

import com.galrelor.model.result.RealNameResult;

/**
 * 实名信息查询回调
 */
public interface RealNameInfoCallback {

    void onResult(RealNameResult result);
}
