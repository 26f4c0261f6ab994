/*
 * Holds the app id, app key and overseas flag given at setup; the fields are public and nothing
 * here validates them.
 */
package com.galrelor.model;

public class InitParams {
    /**
     * 开发者在开发者平台注册生成的应用唯一标识
     */
    public String appId;
    /**
     * 开发者在开发者平台注册生成的应用密钥
     */
    public String appKey;
    /**
     * 是否是海外SDK
     */
    public boolean isOverseas;

    /**
     * 当进行第二次登录时是否自动登录
     */
    @Deprecated
    public boolean isSwitchAccountAutoLogin;
}
