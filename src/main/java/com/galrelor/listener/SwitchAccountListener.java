/*
 * Deprecated; onSwitch takes no arguments and carries no account data.
 */
package com.galrelor.listener;

/**
 * 老接口：切换账号通知（之后可自动弹出登录框）
 */
@Deprecated
public interface SwitchAccountListener {

    void onSwitch();
}
