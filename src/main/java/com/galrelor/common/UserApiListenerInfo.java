/*
 * Deprecated user callback, called with an object when the account logs out.
 */
package com.galrelor.common;

/**
 * 老接口的用户回调：账号登出
 */
@Deprecated
public interface UserApiListenerInfo {

    void onLogout(Object obj);
}
