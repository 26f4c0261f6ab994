/*
 * Turns SDK outcomes into result objects for the game. Each init, pay, exit and share outcome
 * builds a result with a code from EJYXApi.ResultCode and a message, either passed in or looked up
 * by key through WrapStringUtil, and forwards it to NotifyHandler. The failure methods that take a
 * message also show it as a toast. Login outcomes go through loginResult, which unpacks a
 * RequestResult carrying LoginInfo when the login succeeds. Pay outcomes clear AppConfig.paying
 * before they are forwarded.
 */
package com.galrelor.core;

import android.app.Activity;

import com.galrelor.common.App;
import com.galrelor.common.EJYXApi;
import com.galrelor.config.AppConfig;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.result.ExitResult;
import com.galrelor.model.result.InitResult;
import com.galrelor.model.result.LoginResult;
import com.galrelor.model.result.PayResult;
import com.galrelor.model.result.ShareResult;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;

public class Notifier {

    /**
     * Holds whatever setSdkLoginResult last stored. Nothing here clears it, so each call to
     * onLogin resends the same object.
     */
    private Object mSdkLoginResult;

    private Notifier() {
    }

    public static Notifier getInstance() {
        return Holder.INSTANCE;
    }

    public void initSuccess(String message) {
        InitResult initResult = new InitResult();
        initResult.setResultCode(EJYXApi.ResultCode.INIT_SUCCESS);
        initResult.setMsg(message);
        initResult(initResult);
    }

    public void initSuccess() {
        initSuccess(WrapStringUtil.getString("ej_msg_init_success"));
    }

    public void initFailure(String message) {
        ToastUtil.showToast(App.getContext(), message);
        InitResult initResult = new InitResult();
        initResult.setResultCode(EJYXApi.ResultCode.INIT_FAILURE);
        initResult.setMsg(message);
        initResult(initResult);
    }

    public void initFailure() {
        initFailure(WrapStringUtil.getString("ej_msg_init_failure"));
    }

    /**
     * object is expected to be a RequestResult whose data is a LoginInfo. Any other object yields
     * a LoginResult with no code set, as loginResult shows.
     */
    public void loginSuccess(Object object) {
        loginResult(EJYXApi.ResultCode.LOGIN_SUCCESS, object);
    }

    /**
     * The same message is first shown as a toast and then becomes the message of the result.
     */
    public void loginFailure(String message) {
        ToastUtil.showToast(App.getContext(), message);
        loginResult(EJYXApi.ResultCode.LOGIN_FAILURE, message);
    }

    public void loginFailure() {
        loginFailure(WrapStringUtil.getString("ej_msg_login_failure"));
    }

    /**
     * No object is passed, because loginResult supplies the cancel message itself.
     */
    public void loginCancel() {
        loginResult(EJYXApi.ResultCode.LOGIN_CANCEL, null);
    }

    /**
     * Keeps the result of a login the SDK ran by itself (LoginListener) until onLogin sends it.
     */
    public void setSdkLoginResult(Object object) {
        mSdkLoginResult = object;
    }

    /**
     * Tells the game of the login the SDK ran by itself (the play timer's re-login) as a login
     * success.
     */
    public void onLogin() {
        loginSuccess(mSdkLoginResult);
    }

    /**
     * Logout builds no result here and is delegated entirely to NotifyHandler.
     */
    public void logout(Activity activity) {
        NotifyHandler.getInstance().logoutUser(activity);
    }

    public void paySuccess(String message) {
        PayResult payResult = new PayResult();
        payResult.setResultCode(EJYXApi.ResultCode.PAY_SUCCESS);
        payResult.setMsg(message);
        payResult(payResult);
    }

    public void paySuccess() {
        paySuccess(WrapStringUtil.getString("ej_msg_pay_success"));
    }

    /**
     * The result is filled in first, then the toast is shown, and only then does payResult clear
     * paying and forward the result.
     */
    public void payFailure(String message) {
        PayResult payResult = new PayResult();
        payResult.setResultCode(EJYXApi.ResultCode.PAY_FAILURE);
        payResult.setMsg(message);
        ToastUtil.showToast(App.getContext(), message);
        payResult(payResult);
    }

    public void payFailure() {
        payFailure(WrapStringUtil.getString("ej_msg_pay_failure"));
    }

    /**
     * Unlike payFailure, the cancel path shows no toast.
     */
    public void payCancel() {
        PayResult payResult = new PayResult();
        payResult.setResultCode(EJYXApi.ResultCode.PAY_CANCEL);
        payResult.setMsg(WrapStringUtil.getString("ej_msg_pay_cancel"));
        payResult(payResult);
    }

    public void exitSuccess() {
        ExitResult exitResult = new ExitResult();
        exitResult.setResultCode(EJYXApi.ResultCode.EXIT_SUCCESS);
        exitResult.setMsg(WrapStringUtil.getString("ej_msg_exit_success"));
        exitResult(exitResult);
    }

    public void exitFailure(String message) {
        ToastUtil.showToast(App.getContext(), message);
        ExitResult exitResult = new ExitResult();
        exitResult.setResultCode(EJYXApi.ResultCode.EXIT_FAILURE);
        exitResult.setMsg(message);
        exitResult(exitResult);
    }

    public void exitFailure() {
        exitFailure(WrapStringUtil.getString("ej_msg_exit_failure"));
    }

    public void exitCancel() {
        ExitResult exitResult = new ExitResult();
        exitResult.setResultCode(EJYXApi.ResultCode.EXIT_CANCEL);
        exitResult.setMsg(WrapStringUtil.getString("ej_msg_exit_cancel"));
        exitResult(exitResult);
    }

    public void shareSuccess() {
        ShareResult shareResult = new ShareResult();
        shareResult.setResultCode(EJYXApi.ResultCode.SHARE_SUCCESS);
        shareResult.setMsg(WrapStringUtil.getString("ej_msg_share_success"));
        shareResult(shareResult);
    }

    public void shareFailure(String message) {
        ToastUtil.showToast(App.getContext(), message);
        ShareResult shareResult = new ShareResult();
        shareResult.setResultCode(EJYXApi.ResultCode.SHARE_FAILURE);
        shareResult.setMsg(message);
        shareResult(shareResult);
    }

    public void shareFailure() {
        shareFailure(WrapStringUtil.getString("ej_msg_share_failure"));
    }

    public void shareCancel() {
        ShareResult shareResult = new ShareResult();
        shareResult.setResultCode(EJYXApi.ResultCode.SHARE_CANCEL);
        shareResult.setMsg(WrapStringUtil.getString("ej_msg_share_cancel"));
        shareResult(shareResult);
    }

    /**
     * The result is always forwarded, even for an unknown code, in which case it carries no
     * fields. On success, the session id comes from AppConfig and not from the login response, so
     * it is the value that initConfig stored.
     */
    public void loginResult(int resultCode, Object object) {
        LoginResult result = new LoginResult();
        switch (resultCode) {
            case EJYXApi.ResultCode.LOGIN_SUCCESS:
                // If a success arrives with anything other than a RequestResult, this block is
                // skipped and a LoginResult with no code is forwarded.
                if (object instanceof RequestResult) {
                    RequestResult requestResult = (RequestResult) object;
                    LoginInfo loginInfo = (LoginInfo) requestResult.getData();
                    result.setResultCode(resultCode);
                    result.setMsg(requestResult.getMsg());
                    result.setTime(loginInfo.getTime());
                    result.setGameToken(loginInfo.getGameToken());
                    result.setUid(loginInfo.getUid());
                    result.setSessionId(AppConfig.getSessionId());
                    result.setGameUrl(loginInfo.getGameUrl());
                }
                break;
            case EJYXApi.ResultCode.LOGIN_FAILURE:
                result.setResultCode(resultCode);
                // String.valueOf turns a null message into the text "null".
                result.setMsg(String.valueOf(object));
                break;
            case EJYXApi.ResultCode.LOGIN_CANCEL:
                result.setResultCode(resultCode);
                result.setMsg(WrapStringUtil.getString("ej_msg_login_cancel"));
            // The cancel case continues into default, which only breaks, so the cancel result
            // keeps the code and message set above.
            default:
                break;
        }
        NotifyHandler.getInstance().loginResult(result);
    }

    private void payResult(PayResult payResult) {
        // paying is reset before forwarding, so it is already false by the time NotifyHandler
        // receives the result.
        AppConfig.paying = false;
        NotifyHandler.getInstance().payResult(payResult);
    }

    private void exitResult(ExitResult exitResult) {
        NotifyHandler.getInstance().exitResult(exitResult);
    }

    private void shareResult(ShareResult shareResult) {
        NotifyHandler.getInstance().shareResult(shareResult);
    }

    /**
     * Unlike the private forwarders, this one is public, so a caller can pass a prebuilt
     * InitResult without going through the toast in initFailure.
     */
    public void initResult(InitResult initResult) {
        NotifyHandler.getInstance().initResult(initResult);
    }

    /**
     * The holder class creates the single instance on the first call to getInstance.
     */
    private static class Holder {
        private static final Notifier INSTANCE = new Notifier();
    }

}
