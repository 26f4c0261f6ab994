/*
 * Shared base for the login screens: it holds the context and a screen-specific Callback,
 * validates credentials, and sends account or visitor login requests through CommonApiRequest.
 * Each request result ends either in loginSucceed, which forwards to the callback, or in
 * loginFailed, which shows the message as a toast; subclasses inherit both and may override them.
 * Subclasses supply getLayoutId, and the ones here also override initView to bind their widgets.
 */
package com.galrelor.core.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;

public abstract class BaseLogin<T extends BaseLogin.Callback> {

    protected Context mContext;

    protected T mCallback;

    public interface Callback {
        void onLoginSuccess(RequestResult result);

        void onRealNameRegister();
    }

    public BaseLogin(@NonNull Context context, @NonNull T callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Empty hook for binding an inflated layout; initData is likewise a no-op unless overridden.
     */
    public void initView(View view) {

    }

    public void initData() {
    }

    /**
     * The user name is checked before the password, so when both are empty only the account
     * message appears; no request is sent unless both are non-empty.
     */
    protected void login(String userName, String password) {
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_msg_account_is_not_null"));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_msg_pwd_is_not_null"));
            return;
        }
        // onFailure and onError are handled identically, both ending in a toast of the given
        // message.
        CommonApiRequest.getDefault().accountLogin(mContext, userName, password, new HttpRequestListenerHelper() {
            @Override
            public void onFailure(String msg) {
                loginFailed(msg);
            }

            @Override
            public <M> void onSuccess(RequestResult<M> result) {
                loginSucceed(result);
            }

            @Override
            public void onError(String msg) {
                loginFailed(msg);
            }
        });
    }

    abstract public int getLayoutId();

    /**
     * Used by both account and visitor logins, so an override changes the success handling of
     * both.
     */
    protected void loginSucceed(RequestResult result) {
        mCallback.onLoginSuccess(result);
    }

    protected void loginFailed(String error) {
        ToastUtil.showToast(mContext, error);
    }

    /**
     * Requests a visitor account and casts the response data to LoginInfo; when it demands
     * real-name registration, the login is not completed, and a toast is followed by the
     * callback's onRealNameRegister.
     */
    protected void visitor() {
        CommonApiRequest.getDefault().getVisitorAccount(mContext, new HttpRequestListenerHelper() {
            @Override
            public <M> void onSuccess(RequestResult<M> result) {
                LoginInfo visitorAccountInfo = (LoginInfo) result.getData();
                if (visitorAccountInfo.isForceRealName()) {
                    ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_msg_experience_end"));
                    mCallback.onRealNameRegister();
                } else {
                    loginSucceed(result);
                }
            }

            @Override
            public void onFailure(String msg) {
                loginFailed(msg);
            }

            @Override
            public void onError(String msg) {
                loginFailed(msg);
            }
        });
    }
}
