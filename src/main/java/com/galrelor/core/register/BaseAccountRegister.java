package com.galrelor.core.register;

import android.content.Context;
import android.view.View;

import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.ToastUtil;

/**
 * Base for the account register panels. The host calls initView with the inflated
 * {@link #getLayoutId()} layout, then initEvent. T is the panel's own callback type.
 */
public abstract class BaseAccountRegister<T extends BaseAccountRegister.Callback> {

    protected Context mContext;

    private final T mCallback;

    public interface Callback {
        /**
         * 注册成功，result 的数据为新账号的 LoginInfo
         */
        void onRegisterSuccess(RequestResult result);
    }

    public BaseAccountRegister(Context context, T callback) {
        mContext = context;
        mCallback = callback;
    }

    public void initView(View rootView) {
    }

    public void initEvent() {
    }

    /**
     * 注册账号
     *
     * @param bind 是否把当前游客账号绑定到新账号
     */
    protected void register(String account, String password, String realName, String idNumber, boolean bind) {
        // Failure and error both show the message as a toast and leave the form open.
        CommonApiRequest.getDefault().accountRegister(mContext, account, password, realName, idNumber, bind,
                new HttpRequestListenerHelper() {
                    @Override
                    public <M> void onSuccess(RequestResult<M> result) {
                        mCallback.onRegisterSuccess(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showToast(mContext, msg);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(mContext, msg);
                    }
                });
    }

    public abstract int getLayoutId();
}
