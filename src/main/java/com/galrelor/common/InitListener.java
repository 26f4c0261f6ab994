/*
 * Deprecated init callback that reports success or failure with a message.
 */
package com.galrelor.common;

/**
 * 老接口的初始化回调
 */
@Deprecated
public interface InitListener {

    void Success(String msg);

    void fail(String msg);
}
