package com.galrelor.platform;

import android.content.SharedPreferences;

import com.galrelor.common.App;
import com.galrelor.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录平台管理：各平台初始化时登记自己，登录成功后记下所用平台，下次启动仍可用于自动登录
 */
public class PlatformManager {

    private static final String PREFERENCES_NAME = "ej_platform";
    private static final String KEY_LOGIN_PLATFORM = "login_platform";

    private final Map<String, Platform> mPlatforms = new HashMap<>();
    private Platform mLoginPlatform;

    private PlatformManager() {
    }

    public static PlatformManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A platform added later under the same name replaces the earlier one.
     */
    public void addPlatform(Platform platform) {
        mPlatforms.put(platform.getPlatformName(), platform);
    }

    /**
     * The name is saved, so the next process finds the platform again once it has been added.
     */
    public void setLoginPlatform(Platform platform) {
        mLoginPlatform = platform;
        getPreferences().edit().putString(KEY_LOGIN_PLATFORM, platform.getPlatformName()).apply();
    }

    /**
     * 上次登录的平台；从未登录过，或该平台本次未登记时返回 null
     */
    public Platform getLoginPlatform() {
        if (mLoginPlatform == null) {
            mLoginPlatform = mPlatforms.get(getPreferences().getString(KEY_LOGIN_PLATFORM, null));
        }
        return mLoginPlatform;
    }

    private SharedPreferences getPreferences() {
        return PreferenceUtil.getDefaultPreferences(App.getContext(), PREFERENCES_NAME);
    }

    private static class Holder {
        private static final PlatformManager INSTANCE = new PlatformManager();
    }
}
