/*
 * Holds the SDK's configuration and session state in static fields that are filled in stages.
 * sdkInitParams stores the app identity and flags. initConfig applies the init response,
 * loginConfig applies the login response and payConfig stores the platform pay url. Getters read
 * these fields from anywhere in the process, and several of them also read application meta-data,
 * the channel BuildConfig or FusionSdk each time they are called. The user status moves through
 * loginConfig, setUserStatus and logout, and isLogined and isSwitching are derived from it.
 */
package com.galrelor.config;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.galrelor.common.App;
import com.galrelor.common.UserStatus;
import com.galrelor.log.Logger;
import com.galrelor.model.InitParams;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.PayConfig;
import com.galrelor.permission.utils.VersionUtil;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.utils.BuildConfigReader;
import com.galrelor.utils.MetaUtil;
import com.galrelor.utils.SdkParamUtil;
import com.galrelor.utils.Utils;

public class AppConfig {

    /**
     * These are shared constants. CHANNEL_SDK_METADATA_NAME and REF_APPLICATION_METADATA_NAME are
     * the meta-data keys that getChannelSdkClassName and getRefApplicationsClassName read, and
     * CLASSNAME_CHANNEL_BUILD_CONFIG names the class that setOverseas reads OVERSEAS_SDK from.
     */
    public interface Constance {
        String DEFAULT_VERSION = "1.1";

        String DEFAULT_AGENT = "csaz";

        String CLASSNAME_CHANNEL_BUILD_CONFIG = "com.galrelor.channel.BuildConfig";

        String CHANNEL_SDK_METADATA_NAME = "29sdk_channel_sdk";

        String REF_APPLICATION_METADATA_NAME = "29sdk_application";

        String ASSET_CHANNEL_FILE_NAME = "ejyx.properties";

        String LOG_TAG = "EJSDK";

        String SDK_VERSION = "2.2";

        String PLAY_TIMER_FILENAME = "play_timer";

        int PLAY_TIMER_UPLOAD_INTERVAL = 600;

        long CALL_TIMEOUT = 10000L;

    }

    private static String appId;
    private static String appKey;
    private static String agent;
    private static boolean isOverseas;
    private static boolean switchAccountAutoLogin;
    /**
     * The status starts as NOT_LOGIN. loginConfig promotes it to ALREADY_LOGIN unless a switch is
     * under way, logout sets ALREADY_LOGOUT, and setUserStatus can set any value.
     */
    private static UserStatus userStatus = UserStatus.NOT_LOGIN;
    private static String platformPayUrl;
    private static String uid;
    private static String userName;
    private static String floatUrl;
    private static String userInfoUrl;
    private static String customerServiceQq;
    private static String customerServicePhone;
    /**
     * showFloatWindow and allowAutoLogin keep these defaults until initConfig overwrites them with
     * the server's values.
     */
    private static boolean showFloatWindow = false;
    private static boolean allowAutoLogin = true;
    private static boolean initialized;
    /**
     * FusionSdk.pay sets it when a pay starts. Notifier clears it on every pay outcome (success,
     * failure or cancel).
     */
    public static boolean paying = false;
    private static boolean showFloatLogoNew = true;
    private static boolean showFloatCsNew = true;
    private static boolean showFloatGiftBagNew = true;
    private static String sessionId = "";
    private static String token = "";

    private static String drawerForgetPwUrl;

    /**
     * Copies the identity and flags from params. The agent lookup is wrapped in a try, so a
     * failure there is only logged and agent keeps its previous value, which is null on the first
     * call.
     */
    public static void sdkInitParams(Context context, InitParams params) {
        appId = params.appId;
        appKey = params.appKey;
        switchAccountAutoLogin = params.isSwitchAccountAutoLogin;
        setOverseas(params.isOverseas);
        try {
            agent = SdkParamUtil.getAgent(context);
        } catch (Exception ex) {
            Logger.e(ex);
        }
    }

    /**
     * Only appId and appKey are set here, so the switch-account and overseas flags take whatever
     * defaults InitParams has.
     */
    public static void sdkInitParams(Context context, String appId, String appKey) {
        InitParams initParams = new InitParams();
        initParams.appId = appId;
        initParams.appKey = appKey;
        sdkInitParams(context, initParams);

    }

    /**
     * For the two float flags, only the exact string "1" enables them, and any other value,
     * including null, turns them off. allowAutoLogin is true only when getIsNotAutoLogin returns
     * 0; for example, 1 gives false.
     */
    public static void initConfig(InitInfo config) {

        customerServiceQq = config.getQq();
        customerServicePhone = config.getPhone();
        token = config.getToken();
        sessionId = config.getSession();
        drawerForgetPwUrl = config.getDrawerForgetPwdUrl();
        showFloatWindow = config.isShowFloatWindow();
        showFloatCsNew = "1".equals(config.getFloatGsNew());
        showFloatGiftBagNew = "1".equals(config.getFloatGiftBagNew());
        allowAutoLogin = config.getIsNotAutoLogin() == 0;
    }

    /**
     * A null config is ignored and the earlier user fields stay in place. Otherwise every user
     * field, the channel account id and the game url are replaced from the login response.
     */
    public static void loginConfig(LoginInfo config) {
        if (config == null) return;
        uid = config.getUid();
        userName = config.getUserName();
        floatUrl = config.getFloatUrl();
        userInfoUrl = config.getUserInfoUrl();
        Channel.accountId = config.getAccountId();
        Utils.setGameUrl(App.getContext(), config.getGameUrl());
        // NOT_LOGIN or ALREADY_LOGOUT becomes ALREADY_LOGIN here. SWITCHING is left unchanged, so
        // a switch in progress is not marked as logged in by this call.
        if (userStatus != UserStatus.SWITCHING && userStatus != UserStatus.ALREADY_LOGIN) {
            userStatus = UserStatus.ALREADY_LOGIN;
        }
    }

    public static void payConfig(PayConfig config) {
        platformPayUrl = config.getPlatformPayUrl();
    }

    /**
     * accountId is written by loginConfig from the login response.
     */
    public static class Channel {
        public static String accountId;
    }

    public static UserStatus getUserStatus() {
        return userStatus;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAgent() {
        return agent;
    }

    public static String getPlatformPayUrl() {
        return platformPayUrl;
    }

    public static String getUid() {
        return uid;
    }

    public static String getUserName() {
        return userName;
    }

    public static String getFloatUrl() {
        return floatUrl;
    }

    public static String getUserInfoUrl() {
        return userInfoUrl;
    }

    public static String getCustomerServiceQq() {
        return customerServiceQq;
    }

    public static String getCustomerServicePhone() {
        return customerServicePhone;
    }

    public static boolean isOverseas() {
        return isOverseas;
    }

    /**
     * The meta-data value is lower-cased before it is compared, so "TRUE" or "True" also enable
     * debug mode. A missing or empty value gives false.
     */
    public static boolean isDebug() {
        String debugMode = MetaUtil.getApplicationValue(App.getContext(), "29sdk_debug_mode");
        return !TextUtils.isEmpty(debugMode) && "true".equals(debugMode.toLowerCase());
    }

    /**
     * The value is split only when it contains a comma, and split does not trim. For example,
     * "a.A,b.B" gives two names, while "a.A, b.B" keeps the leading space on " b.B". Without a
     * comma, the result is a one-element array holding the raw value, which may be null or empty;
     * ApplicationLoader.addApplication skips such an entry.
     */
    public static String[] getRefApplicationsClassName(Context context) {
        String refApplicationsClassName = MetaUtil.getApplicationValue(context, Constance.REF_APPLICATION_METADATA_NAME);
        if (!TextUtils.isEmpty(refApplicationsClassName) && refApplicationsClassName.contains(",")) {
            return refApplicationsClassName.split(",");
        }
        return new String[]{refApplicationsClassName};
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Both the FusionSdk setting and the server flag from initConfig must be true for this to
     * return true.
     */
    public static boolean isShowFloatWindow() {
        return FusionSdk.getInstance().isShowFloatWindow() && showFloatWindow;
    }

    /**
     * A Boolean OVERSEAS_SDK field in the channel BuildConfig overrides the passed flag. If the
     * read yields anything other than a Boolean, the value from InitParams is used.
     */
    private static void setOverseas(boolean overseas) {
        Object value = BuildConfigReader.read(Constance.CLASSNAME_CHANNEL_BUILD_CONFIG, "OVERSEAS_SDK");
        if (value instanceof Boolean) {
            isOverseas = (Boolean) value;
        } else {
            isOverseas = overseas;
        }
    }

    public static boolean isSwitchAccountAutoLogin() {
        return switchAccountAutoLogin;
    }


    public static boolean isLogined() {
        return userStatus == UserStatus.ALREADY_LOGIN;
    }

    /**
     * This is true both after logout, which sets ALREADY_LOGOUT, and while the status is
     * SWITCHING.
     */
    public static boolean isSwitching() {
        return userStatus == UserStatus.ALREADY_LOGOUT || userStatus == UserStatus.SWITCHING;
    }

    public static boolean isAutoLogin() {
        return allowAutoLogin;
    }

    public static String getToken() {
        return token;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getChannelSdkClassName() {
        return MetaUtil.getApplicationValue(App.getContext(), Constance.CHANNEL_SDK_METADATA_NAME);
    }

    @SuppressWarnings("all")
    public static String[] getRequestPermissions() {
        // Three permissions are requested when either the device runs below Android Q or the app
        // targets below Q. Otherwise the method returns null, so callers must handle null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || VersionUtil.getTargetSdkVersion(App.getContext()) < Build.VERSION_CODES.Q) {
            return new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
        return null;
    }

    public static void setShowFloatLogoNew(boolean showFloatLogoNew) {
        AppConfig.showFloatLogoNew = showFloatLogoNew;
    }

    public static boolean isShowFloatLogoNew() {
        // For example, if initConfig received neither gift-bag nor cs flag as "1", this returns
        // false even after setShowFloatLogoNew(true).
        return showFloatLogoNew && (showFloatCsNew || showFloatGiftBagNew);
    }


    public static String getDrawerForgetPwUrl() {
        return drawerForgetPwUrl;
    }

    public static void setInitialized(boolean initialized) {
        AppConfig.initialized = initialized;
    }

    public static void setUid(String uid) {
        AppConfig.uid = uid;
    }

    public static void setUserStatus(UserStatus userStatus) {
        AppConfig.userStatus = userStatus;
    }

    /**
     * Only the status changes here. The uid, userName and the urls from loginConfig remain in
     * place until the next login overwrites them.
     */
    public static void logout() {
        userStatus = UserStatus.ALREADY_LOGOUT;
    }
}
