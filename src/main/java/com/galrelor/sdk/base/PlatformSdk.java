package com.galrelor.sdk.base;

import android.content.Context;

import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.platform.Platform;

/**
 * 自带登录平台的 SDK 基类（官方平台与第三方平台）
 */
public abstract class PlatformSdk extends ChannelSdk implements Platform {

    /**
     * 以上次登录的身份登录，结果交给 callback
     */
    protected abstract void autoLogin(Context context, SdkLoginCallback callback);

    /**
     * 由玩家自己登录，结果交给 callback
     */
    public abstract void manuallyLogin(Context context, SdkLoginCallback callback);

    /**
     * The auto-login countdown has finished, so the platform logs in with its last identity.
     */
    @Override
    public void onPlatformLogin(Context context, SdkLoginCallback callback) {
        autoLogin(context, callback);
    }
}
