/*
 * Contract a login platform implements so that PlatformManager can record it by name and
 * AutoLoginHandler can log in with it again.
 */
package com.galrelor.platform;

import android.content.Context;

import com.galrelor.listener.sdk.login.SdkLoginCallback;

/**
 * 登录平台（官方账号或第三方账号）
 */
public interface Platform {

    /**
     * 平台名，例如 "official"、"google"；PlatformManager 以它记下上次登录的平台
     */
    String getPlatformName();

    /**
     * 1 为官方账号平台，其它为第三方平台
     */
    int getPlatformType();

    boolean isSupportAutoLogin();

    /**
     * 以该平台上次登录的身份自动登录，AutoLoginHandler 在倒计时结束后调用
     */
    void onPlatformLogin(Context context, SdkLoginCallback callback);
}
