/*
 * Configuration the server returns at initialization, filled by Gson and read only through
 * getters. Fields without an annotation, such as qq, phone and token, use their own names as JSON
 * keys. The others map from the keys in their annotations, e.g. sessid to session.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 初始化配置
 */
public class InitInfo {

    private String qq;
    private String phone;
    private String token;
    @SerializedName("sessid")
    private String session;
    @SerializedName("forget_pwd_url")
    private String drawerForgetPwdUrl;
    @SerializedName("show_float")
    private boolean isShowFloatWindow;
    @SerializedName("float_service_new")
    private String floatGsNew;
    @SerializedName("float_libao_new")
    private String floatGiftBagNew;
    /**
     * 0 允许自动登录
     */
    @SerializedName("not_auto_login")
    private int isNotAutoLogin;
    /**
     * "1" 改用官方SDK
     */
    @SerializedName("changesdk")
    private String changeSdk;

    /**
     * A string, not a flag, so callers compare it with "1"; null when the key is absent.
     */
    public String getChangeSdk() {
        return changeSdk;
    }

    public String getDrawerForgetPwdUrl() {
        return drawerForgetPwdUrl;
    }

    public String getFloatGiftBagNew() {
        return floatGiftBagNew;
    }

    public String getFloatGsNew() {
        return floatGsNew;
    }

    /**
     * Gson leaves 0 when the key is absent, which by the field comment means auto-login is
     * allowed.
     */
    public int getIsNotAutoLogin() {
        return isNotAutoLogin;
    }

    public String getPhone() {
        return phone;
    }

    public String getQq() {
        return qq;
    }

    public String getSession() {
        return session;
    }

    public String getToken() {
        return token;
    }

    public boolean isShowFloatWindow() {
        return isShowFloatWindow;
    }
}
