package com.galrelor.listener;

import com.galrelor.common.EJYXApi;
import com.galrelor.core.Notifier;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.model.response.RequestResult;

/**
 * Result of a login the SDK starts by itself (e.g. the play timer's re-login), given as a login
 * code of EJYXApi.ResultCode and a message. The login result of a success is kept in Notifier,
 * so Notifier.onLogin() can hand it to the game.
 */
public abstract class LoginListener implements SdkLoginCallback {

    public abstract void onResult(int code, String msg);

    @Override
    public void onSuccess(Object object) {
        Notifier.getInstance().setSdkLoginResult(object);
        onResult(EJYXApi.ResultCode.LOGIN_SUCCESS, ((RequestResult<?>) object).getMsg());
    }

    @Override
    public void onFailure(String msg) {
        onResult(EJYXApi.ResultCode.LOGIN_FAILURE, msg);
    }

    @Override
    public void onCancel() {
        onResult(EJYXApi.ResultCode.LOGIN_CANCEL, null);
    }
}
