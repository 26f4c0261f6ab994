package com.galrelor.model.result;

/**
 * 退出结果
 */
public class ExitResult extends CallbackResult {
}
