package com.galrelor.model.result;

/**
 * 分享结果
 */
public class ShareResult extends CallbackResult {
}
