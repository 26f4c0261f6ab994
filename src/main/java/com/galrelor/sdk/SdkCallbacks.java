/*
 * Routes the outcome of each SDK step (init, login, pay, exit, real-name certification, share) to
 * the one listener registered for that kind. Methods such as loginSuccess or payCancel each map to
 * a result code and call result(int, Object), whose switch picks both the listener and which of
 * its methods to run. Setters store one listener per kind and replace any earlier one, and getters
 * hand it back. Nothing is queued: if no listener of the matching kind is set when an outcome is
 * reported, or the code matches no case, that outcome is dropped.
 */
package com.galrelor.sdk;

import com.galrelor.common.EJYXApi;
import com.galrelor.listener.CertificationCallback;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;

/**
 * sdk回调中心类
 */
public class SdkCallbacks {
    /**
     * Each field holds at most one listener of its kind; while it is null, outcomes of that kind
     * are discarded.
     */
    private SdkInitCallback mInitCallback;
    private SdkLoginCallback mLoginCallback;
    private SdkPayCallback mPayCallback;
    private SdkExitCallback mExitCallback;
    private CertificationCallback mCertificationCallback;
    private SdkShareCallback mShareCallback;

    /**
     * resultCode chooses the listener and its method, and msg is converted to suit that method.
     * Failure cases pass String.valueOf(msg), so a null msg reaches onFailure as the text "null"
     * rather than as null.
     */
    public void result(int resultCode, Object msg) {
        switch (resultCode) {
            case EJYXApi.ResultCode.INIT_SUCCESS:
                if (mInitCallback != null) {
                    mInitCallback.onSuccess();
                }
                break;
            case EJYXApi.ResultCode.INIT_FAILURE:
                if (mInitCallback != null) {
                    mInitCallback.onFailure(String.valueOf(msg));
                }
                break;
            case EJYXApi.ResultCode.LOGIN_SUCCESS:
                if (mLoginCallback != null) {
                    // Login success is the only case that passes msg through unconverted, as
                    // whatever object loginSuccess received.
                    mLoginCallback.onSuccess(msg);
                }
                break;
            case EJYXApi.ResultCode.LOGIN_FAILURE:
                if (mLoginCallback != null) {
                    mLoginCallback.onFailure(String.valueOf(msg));
                }
                break;
            case EJYXApi.ResultCode.LOGIN_CANCEL:
                if (mLoginCallback != null) {
                    mLoginCallback.onCancel();
                }
                break;
            case EJYXApi.ResultCode.PAY_SUCCESS:
                if (mPayCallback != null) {
                    mPayCallback.onSuccess();
                }
                break;
            case EJYXApi.ResultCode.PAY_FAILURE:
                if (mPayCallback != null) {
                    mPayCallback.onFailure(String.valueOf(msg));
                }
                break;
            case EJYXApi.ResultCode.PAY_CANCEL:
                if (mPayCallback != null) {
                    mPayCallback.onCancel();
                }
                break;
            case EJYXApi.ResultCode.EXIT_SUCCESS:
                if (mExitCallback != null) {
                    // The boolean from exitSuccess arrives boxed in msg and is recovered through
                    // its text: true becomes "true", and Boolean.valueOf turns that back into
                    // true. A null msg would come out as false.
                    mExitCallback.onSuccess(Boolean.valueOf(String.valueOf(msg)));
                }
                break;
            case EJYXApi.ResultCode.EXIT_FAILURE:
                if (mExitCallback != null) {
                    mExitCallback.onFailure(String.valueOf(msg));
                }
                break;
            case EJYXApi.ResultCode.EXIT_CANCEL:
                if (mExitCallback != null) {
                    mExitCallback.onCancel();
                }
                break;
            case EJYXApi.ResultCode.CERTIFICATION_SUCCESS:
                if (mCertificationCallback != null) {
                    // Same text round trip as the exit case: certificationSuccess(true) reaches
                    // onSucceeded as true.
                    mCertificationCallback.onSucceeded(Boolean.valueOf(String.valueOf(msg)));
                }
                break;
            case EJYXApi.ResultCode.CERTIFICATION_FAILURE:
                if (mCertificationCallback != null) {
                    mCertificationCallback.onFailed(String.valueOf(msg));
                }
                break;
            case EJYXApi.ResultCode.CERTIFICATION_CANCEL:
                if (mCertificationCallback != null) {
                    mCertificationCallback.onCanceled();
                }
                break;
            case EJYXApi.ResultCode.SHARE_SUCCESS:
                if (mShareCallback != null) {
                    mShareCallback.onSuccess();
                }
                break;
            case EJYXApi.ResultCode.SHARE_FAILURE:
                if (mShareCallback != null) {
                    mShareCallback.onFailure(String.valueOf(msg));
                }
                break;
            case EJYXApi.ResultCode.SHARE_CANCEL:
                if (mShareCallback != null) {
                    mShareCallback.onCancel();
                }
                break;
            // Codes that match no case are ignored without any error.
            default:
                break;
        }
    }

    /**
     * Shorthand for outcomes with no payload. msg is null, and no case reached through this
     * overload reads msg.
     */
    public void result(int code) {
        result(code, null);
    }

    /* -----------------------------------------------------初始化--------------------------------------------------------------------------*/
    public void setInitCallback(SdkInitCallback initCallback) {
        // Replaces any earlier init listener; passing null stops init notifications.
        mInitCallback = initCallback;
    }

    public void initSuccess() {
        result(EJYXApi.ResultCode.INIT_SUCCESS);
    }

    public void initFailure(String error) {
        result(EJYXApi.ResultCode.INIT_FAILURE, error);
    }

    /* -----------------------------------------------------登录--------------------------------------------------------------------------*/

    public void setLoginCallback(SdkLoginCallback loginCallback) {
        mLoginCallback = loginCallback;
    }

    public void loginSuccess(Object data) {
        result(EJYXApi.ResultCode.LOGIN_SUCCESS, data);
    }

    /**
     * Unlike the other failure methods, this one takes an Object, and result passes the listener
     * that object's String.valueOf text.
     */
    public void loginFailure(Object data) {
        result(EJYXApi.ResultCode.LOGIN_FAILURE, data);
    }

    public void loginCancel() {
        result(EJYXApi.ResultCode.LOGIN_CANCEL);
    }


    /* -----------------------------------------------------支付--------------------------------------------------------------------------*/

    public void setPayCallback(SdkPayCallback payCallback) {
        mPayCallback = payCallback;
    }

    public void paySuccess() {
        result(EJYXApi.ResultCode.PAY_SUCCESS);
    }

    public void payFailure(String error) {
        result(EJYXApi.ResultCode.PAY_FAILURE, error);
    }

    public void payCancel() {
        result(EJYXApi.ResultCode.PAY_CANCEL);
    }


    /* -----------------------------------------------------退出--------------------------------------------------------------------------*/

    public void setExitCallback(SdkExitCallback exitCallback) {
        mExitCallback = exitCallback;
    }

    /**
     * showExit travels boxed in msg and is read back by the EXIT_SUCCESS case in result.
     */
    public void exitSuccess(boolean showExit) {
        result(EJYXApi.ResultCode.EXIT_SUCCESS, showExit);
    }

    public void exitFailure(String error) {
        result(EJYXApi.ResultCode.EXIT_FAILURE, error);
    }

    public void exitCancel() {
        result(EJYXApi.ResultCode.EXIT_CANCEL);
    }


    /* -----------------------------------------------------实名认证--------------------------------------------------------------------------*/

    public void setCertificationCallback(CertificationCallback certificationCallback) {
        mCertificationCallback = certificationCallback;
    }

    /**
     * logTime takes the same boxed path as showExit and is read back in the CERTIFICATION_SUCCESS
     * case.
     */
    public void certificationSuccess(boolean logTime) {
        result(EJYXApi.ResultCode.CERTIFICATION_SUCCESS, logTime);
    }

    public void certificationFailure(String error) {
        result(EJYXApi.ResultCode.CERTIFICATION_FAILURE, error);
    }

    public void certificationCancel() {
        result(EJYXApi.ResultCode.CERTIFICATION_CANCEL);
    }

    /* -----------------------------------------------------分享--------------------------------------------------------------------------*/

    public void setShareCallback(SdkShareCallback shareCallback) {
        mShareCallback = shareCallback;
    }

    public void shareSuccess() {
        result(EJYXApi.ResultCode.SHARE_SUCCESS);
    }

    public void shareFailure(String error) {
        result(EJYXApi.ResultCode.SHARE_FAILURE, error);
    }

    public void shareCancel() {
        result(EJYXApi.ResultCode.SHARE_CANCEL);
    }

    /**
     * Each getter returns the stored listener as it is, which may be null if none was set.
     */
    public SdkInitCallback getInitCallback() {
        return mInitCallback;
    }

    public SdkLoginCallback getLoginCallback() {
        return mLoginCallback;
    }

    public SdkPayCallback getPayCallback() {
        return mPayCallback;
    }

    public SdkExitCallback getExitCallback() {
        return mExitCallback;
    }

    public CertificationCallback getCertificationCallback() {
        return mCertificationCallback;
    }

    public SdkShareCallback getShareCallback() {
        return mShareCallback;
    }

}
