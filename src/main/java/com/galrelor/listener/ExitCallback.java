/*
 * Delivers an ExitResult through its one method, so a lambda can implement it.
 */
package com.galrelor.listener;

import com.galrelor.model.result.ExitResult;

/**
 * 退出结果回调
 */
public interface ExitCallback {

    void onExitResult(ExitResult result);
}
