/*
 * Wraps a concrete HTTP-backed ApiRequest as a process-wide singleton reached through getDefault,
 * and adds app-side effects after successful calls. The transport is picked once by OS level, and
 * every interface method delegates to it. The login, registration, visitor, init and pay-config
 * calls swap in a listener whose onSuccess pushes the returned data into AppConfig, records login
 * or registration events on FusionSdk and stores credentials through AccountManager. All other
 * calls pass the caller's listener through untouched.
 */
package com.galrelor.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.galrelor.account.AccountManager;
import com.galrelor.config.AppConfig;
import com.galrelor.http.httpClient.HttpClientApiRequest;
import com.galrelor.http.okhttp.OkhttpApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.listener.HttpRequestSuccessListener;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.platform.Platform;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.utils.Base64;

import java.io.File;
import java.util.Map;

public class CommonApiRequest implements ApiRequest {

    /**
     * The transport every call is forwarded to; it is set once at construction and never replaced.
     */
    private final ApiRequest mApiRequest;

    /**
     * Picks OkHttp on Lollipop (API 21) and above and the HttpClient transport below it, then
     * wraps the choice. Runs only from Holder's initializer, so it executes once per process.
     */
    private static CommonApiRequest createInstance() {
        AbsHttpApiRequest request;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //使用okhttp
            request = new OkhttpApiRequest();
        } else {
            //使用httpclient
            request = new HttpClientApiRequest();
        }
        return new Builder().httpRequest(request).build();
    }

    private CommonApiRequest(ApiRequest apiRequest) {
        mApiRequest = apiRequest;
    }

    /**
     * Phone sign-in path: applies the login config, logs an "official" login, then stores the
     * account as PHONE. The value saved as the password is whatever the caller passed, which for
     * phoneLogin and phoneRegister is the SMS verification code.
     */
    private void phoneLoginSuccess(Context context, LoginInfo info, String password) {
        loginSuccess(info);
        logUserLoginEvent("official");

        //官方登录成功才需要保存
        saveAccount(context, info.getUserName(), password, info.getUid(), Account.UserType.PHONE);
    }

    /**
     * Same sequence as phoneLoginSuccess but stores the account as ACCOUNT; accountLogin and
     * accountRegister call it with the password the user typed.
     */
    private void accountLoginSuccess(Context context, LoginInfo info, String password) {
        loginSuccess(info);
        logUserLoginEvent("official");

        //官方登录成功才需要保存
        saveAccount(context, info.getUserName(), password, info.getUid(), Account.UserType.ACCOUNT);
    }

    /**
     * Skips saving when either username or password is null or empty, since TextUtils.isEmpty
     * covers both cases. A login response without a user name therefore leaves stored accounts
     * untouched.
     */
    private void saveAccount(Context context, String username, String password, String uid, Account.UserType userType) {
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            Account account = new Account(username, password, uid, userType);
            AccountManager.getDefault().addAccount(context, account);
        }
    }

    /**
     * Third-party and fusion logins return the password Base64-encoded with a suffix of username
     * length plus 6 characters, which is stripped here before saving. Example: username "abc" and
     * a decoded value of 15 characters give substring(0, 15 - 3 - 6), keeping the first 6. The
     * emptiness check runs on the decoded value.
     */
    private void saveThirdAccount(Context context, String username, String password, String uid, Account.UserType userType) {
        String pwd = Base64.decode(password);
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
            //去除末尾附加的用户名长度加6位字符
            pwd = pwd.substring(0, pwd.length() - username.length() - 6);
            saveAccount(context, username, pwd, uid, userType);
        }
    }


    /**
     * Returns the single shared instance. The JVM initializes Holder only on the first call, so
     * transport creation is lazy and happens once without explicit locking.
     */
    public static CommonApiRequest getDefault() {
        return CommonApiRequest.Holder.INSTANCE;
    }

    private static class Holder {
        private static final CommonApiRequest INSTANCE = createInstance();
    }

    /**
     * Minimal builder that only carries the delegate into the private constructor.
     */
    private static class Builder {

        private ApiRequest mApiRequest;

        public CommonApiRequest build() {
            return new CommonApiRequest(mApiRequest);
        }

        public Builder httpRequest(ApiRequest apiRequest) {
            mApiRequest = apiRequest;
            return this;
        }
    }

    private void logCompleteRegistrationEvent(String method) {
        FusionSdk.getInstance().onCompleteRegistration(method);
    }


    private void logUserLoginEvent(String method) {
        FusionSdk.getInstance().onUserLogin(method);
    }

    /**
     * Each path that uses this calls it before saving any account, so AppConfig has the LoginInfo
     * first.
     */
    private void loginSuccess(LoginInfo info) {
        //login config start
        AppConfig.loginConfig(info);
        //login config end
    }

    @Override
    public void accountLogin(final Context context, final String username, final String password, HttpRequestListener listener) {
        // The wrapped listener's onSuccess casts the payload to LoginInfo. The final password
        // parameter is captured so it can be saved once the server accepts it.
        mApiRequest.accountLogin(context, username, password, new HttpRequestSuccessListener(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                accountLoginSuccess(context, (LoginInfo) result.getData(), password);
            }
        });
    }

    @Override
    public void accountRegister(final Context context, final String username, final String password,
                                String truename, String idcard, boolean isHasUid, HttpRequestListener listener) {
        // On success the new user is treated as logged in (config, login event, saved ACCOUNT),
        // and only then is a registration event logged. truename, idcard and isHasUid go only to
        // the server.
        mApiRequest.accountRegister(context, username, password, truename, idcard, isHasUid, new HttpRequestSuccessListener(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo loginInfo = (LoginInfo) result.getData();
                accountLoginSuccess(context, loginInfo, password);
                logCompleteRegistrationEvent("official");
            }
        });
    }

    /**
     * This and the other methods that hand over the caller's listener unchanged add no local
     * effects, so results reach the caller exactly as the transport delivers them.
     */
    @Override
    public void certification(Context context, String realName, String idCard, boolean isAdult, HttpRequestListener listener) {
        mApiRequest.certification(context, realName, idCard, isAdult, listener);
    }

    @Override
    public void checkUpdate(Context context, HttpRequestListener listener) {
        mApiRequest.checkUpdate(context, listener);
    }

    @Override
    public void commonPay(Context context, SdkPayParams payParams, String payType, HttpRequestListener listener) {
        mApiRequest.commonPay(context, payParams, payType, listener);
    }

    @Override
    public void commonRequest(Context context, String url, Map<String, String> params, String vermodule, boolean showProgress, HttpRequestListener listener) {
        mApiRequest.commonRequest(context, url, params, vermodule, showProgress, listener);
    }

    @Override
    public void currencyConvert(Context context, String from, String to, HttpRequestListener listener) {
        mApiRequest.currencyConvert(context, from, to, listener);
    }

    @Override
    public void fusionInit(Context context, HttpRequestListener listener) {
        // The init payload is an InitInfo written to AppConfig.initConfig; initConfig below does
        // the same through its own request.
        mApiRequest.fusionInit(context, new HttpRequestSuccessListener(listener) {
            @SuppressWarnings("unchecked")
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                InitInfo initInfo = (InitInfo) result.getData();

                //set init info
                AppConfig.initConfig(initInfo);
            }
        });
    }

    @Override
    public void fusionLoginVerify(final Context context, String token, HttpRequestListener listener) {
        // Server check of a fusion login token. Unlike thirdLogin, no login event is logged, and
        // AppConfig.loginConfig is called directly. The stored account type comes from the current
        // login platform: GOOGLE when its name is exactly "google", and ACCOUNT otherwise,
        // including when no platform is set.
        mApiRequest.fusionLoginVerify(context, token, new HttpRequestSuccessListener(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo loginInfo = (LoginInfo) result.getData();

                //login config start
                AppConfig.loginConfig(loginInfo);
                //login config end
                Platform platform = PlatformManager.getInstance().getLoginPlatform();
                if (platform != null && platform.getPlatformName().equals("google")) {
                    saveThirdAccount(context, loginInfo.getUserName(), loginInfo.getPwd(), loginInfo.getUid(), Account.UserType.GOOGLE);
                } else {
                    saveThirdAccount(context, loginInfo.getUserName(), loginInfo.getPwd(), loginInfo.getUid(), Account.UserType.ACCOUNT);
                }
            }
        });
    }

    @Override
    public void fusionPlaceOrder(Context context, SdkPayParams payParams, String message, HttpRequestListener listener) {
        mApiRequest.fusionPlaceOrder(context, payParams, message, listener);
    }

    @Override
    public void getAuthCode(Context context, SdkPayParams payParams, boolean sandboxMode, HttpRequestListener listener) {
        mApiRequest.getAuthCode(context, payParams, sandboxMode, listener);
    }

    @Override
    public void getOrderStatus(Context context, String orderId, HttpRequestListener listener) {
        mApiRequest.getOrderStatus(context, orderId, listener);
    }

    @Override
    public void getPayConfig(Context context, String productId, HttpRequestListener listener) {
        // On success the returned PayConfig is handed to AppConfig.payConfig.
        mApiRequest.getPayConfig(context, productId, new HttpRequestSuccessListener(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                PayConfig payConfig = (PayConfig) result.getData();
                AppConfig.payConfig(payConfig);
            }
        });
    }

    @Override
    public void getRealNameInfo(Context context, HttpRequestListener listener) {
        mApiRequest.getRealNameInfo(context, listener);
    }

    @Override
    public void getVerifyCode(Context context, String mobile, HttpRequestListener listener) {
        mApiRequest.getVerifyCode(context, mobile, listener);
    }

    @Override
    public void getVisitorAccount(final Context context, final HttpRequestListener listener) {
        // Uses a plain HttpRequestListener rather than the success wrapper, so it forwards both
        // outcomes itself and null-checks the caller's listener. Results with isResult false are
        // forwarded unchanged.
        mApiRequest.getVisitorAccount(context, new HttpRequestListener() {
            @Override
            public <T> void onResponse(RequestResult<T> result) {
                if (result.isResult()) {
                    LoginInfo loginInfo = (LoginInfo) result.getData();
                    // Marks the login as a visitor and appends the query parameter hide=1, with a
                    // leading &, to the float URL.
                    loginInfo.setVisitor(true);
                    loginInfo.setFloatUrl(loginInfo.getFloatUrl() + "&hide=1");

                    //login config start
                    loginSuccess(loginInfo);
                    // Visitor credentials are kept on the device only when AppConfig reports
                    // overseas. The password is saved as returned, without the Base64 step used
                    // for third-party logins.
                    if (AppConfig.isOverseas()) {
                        //海外保存游客账号信息
                        saveAccount(context, loginInfo.getUserName(), loginInfo.getPwd(), loginInfo.getUid(), Account.UserType.ACCOUNT);
                    }
                    //login config end

                    result.setData((T) loginInfo);
                }

                if (listener != null) {
                    listener.onResponse(result);
                }
            }

            @Override
            public void onError(String message) {
                if (listener != null) {
                    listener.onError(message);
                }
            }
        });
    }

    @Override
    public void hasVisitor(Context context, HttpRequestListener listener) {
        mApiRequest.hasVisitor(context, listener);
    }

    @Override
    public void initConfig(Context context, HttpRequestListener listener) {
        mApiRequest.initConfig(context, new HttpRequestSuccessListener(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                InitInfo initInfo = (InitInfo) result.getData();

                //set init info
                AppConfig.initConfig(initInfo);
            }
        });
    }

    @Override
    public void logout(Context context, HttpRequestListener listener) {
        mApiRequest.logout(context, listener);
    }

    @Override
    public void pay(Context context, SdkPayParams payParams, String paychar, String paytarget, HttpRequestListener listener) {
        mApiRequest.pay(context, payParams, paychar, paytarget, listener);
    }

    @Override
    public void payCallback(Context context, Map<String, String> params, String vermodule, HttpRequestListener listener) {
        mApiRequest.payCallback(context, params, vermodule, listener);
    }

    @Override
    public void phoneLogin(final Context context, final String phone, final String verifyCode, HttpRequestListener listener) {
        mApiRequest.phoneLogin(context, phone, verifyCode, new HttpRequestSuccessListener(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                phoneLoginSuccess(context, (LoginInfo) result.getData(), verifyCode);
            }
        });
    }

    @Override
    public void phoneRegister(final Context context, final String phone, final String verifyCode,
                              String truename, String idcard, boolean isHasUid, HttpRequestListener listener) {
        // Same order as accountRegister, but the account is stored as PHONE, with the verification
        // code as its password.
        mApiRequest.phoneRegister(context, phone, verifyCode, truename, idcard, isHasUid, new HttpRequestSuccessListener(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo loginInfo = (LoginInfo) result.getData();
                phoneLoginSuccess(context, loginInfo, verifyCode);
                logCompleteRegistrationEvent("official");
            }
        });
    }

    @Override
    public void platformPay(Context context, SdkPayParams payParams, HttpRequestListener listener) {
        mApiRequest.platformPay(context, payParams, listener);
    }

    @Override
    public void smsPay(Context context, SdkPayParams payParams, HttpRequestListener listener) {
        mApiRequest.smsPay(context, payParams, listener);
    }

    @Override
    public void submitRealNameInfo(Context context, boolean isAdult, HttpRequestListener listener) {
        mApiRequest.submitRealNameInfo(context, isAdult, listener);
    }

    @Override
    public void thirdLogin(final Context context, final String method, String uid, HttpRequestListener listener) {
        // Third-party login where method names the provider. A registration event is logged only
        // when the server reports a new account, and always before the login event.
        mApiRequest.thirdLogin(context, method, uid, new HttpRequestSuccessListener(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo loginInfo = (LoginInfo) result.getData();
                if (loginInfo.isRegister()) {
                    //一键登录成功，并且注册成功的用户统计注册事件
                    logCompleteRegistrationEvent(method);
                }
                logUserLoginEvent(method);

                //login config start
                loginSuccess(loginInfo);
                //login config end
                Account.UserType userType = Account.UserType.ACCOUNT;
                // Maps method to the stored account type: "facebook" to FACEBOOK, "line" to LINE,
                // and anything else, including null, to ACCOUNT. The comparison is case-sensitive.
                if ("facebook".equals(method)) {
                    userType = Account.UserType.FACEBOOK;
                } else if ("line".equals(method)) {
                    userType = Account.UserType.LINE;
                }
                saveThirdAccount(context, loginInfo.getUserName(), loginInfo.getPwd(), loginInfo.getUid(), userType);
            }
        });
    }

    @Override
    public void uploadFile(Context context, File file, HttpRequestListener listener) {
        mApiRequest.uploadFile(context, file, listener);
    }

    @Override
    public void uploadLoginTime(Context context, HttpRequestListener listener) {
        mApiRequest.uploadLoginTime(context, listener);
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo, HttpRequestListener listener) {
        mApiRequest.uploadRoleInfo(context, roleInfo, listener);
    }
}
