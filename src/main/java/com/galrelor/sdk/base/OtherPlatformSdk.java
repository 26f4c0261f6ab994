/*
 * Third-party platforms send automatic and manual login to the same login call. The countdown
 * login reached through onPlatformLogin and a player's own login therefore take one path.
 */
package com.galrelor.sdk.base;

import android.content.Context;

import com.galrelor.listener.sdk.login.SdkLoginCallback;

/**
 * 第三方登录平台 SDK 基类（Google、Facebook、Line 等）
 * <p>
 * 第三方平台的登录本身会先沿用已登录的账号，所以自动登录与手动登录都走 login。
 */
public abstract class OtherPlatformSdk extends PlatformSdk {

    @Override
    protected void autoLogin(Context context, SdkLoginCallback callback) {
        login(context, callback);
    }

    @Override
    public void manuallyLogin(Context context, SdkLoginCallback callback) {
        login(context, callback);
    }
}
