/*
 * Deprecated exit callback that reports success or failure, each with a message.
 */
package com.galrelor.common;

/**
 * 老接口的退出回调，取消退出也走 fail
 */
@Deprecated
public interface ExitListener {

    void ExitSuccess(String msg);

    void fail(String msg);
}
