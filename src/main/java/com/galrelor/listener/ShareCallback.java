/*
 * Delivers a ShareResult through its one method, so a lambda can implement it.
 */
package com.galrelor.listener;

import com.galrelor.model.result.ShareResult;

/**
 * 分享结果回调
 */
public interface ShareCallback {

    void onShareResult(ShareResult result);
}
