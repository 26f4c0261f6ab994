/*
 * Deprecated; onSwitch takes no arguments and carries no account data.
 */
package com.galrelor.listener;

/**
 * 老接口：切换账号通知，SDK 不再自动登录
 */
@Deprecated
public interface SwitchAccountNotLoginListener {

    void onSwitch();
}
