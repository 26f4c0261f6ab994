/*
 * Login states of a user: not logged in, logged in, logged out, switching.
 */
package com.galrelor.common;

public enum UserStatus {
    /**
     * 未登录
     */
    NOT_LOGIN,
    /**
     * 已登录
     */
    ALREADY_LOGIN,
    /**
     * 登出
     */
    ALREADY_LOGOUT,
    /**
     * 切换账号
     */
    SWITCHING
}
