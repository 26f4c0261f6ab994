/*
 * Asks the server whether this device has a visitor account and turns the answer into one bind
 * decision for a registration. A false server result answers false at once. Otherwise a dialog
 * lets the player choose, and the chosen button answers the callback.
 */
package com.galrelor.common;

import android.content.Context;

import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;

/**
 * 注册前询问是否绑定游客账号：服务端说本机有游客账号时由玩家决定，否则不绑定
 */
public class BindVisitor {

    public interface Callback {
        /**
         * @param bind true: 把游客账号绑定到新注册的账号
         */
        void onResult(boolean bind);
    }

    /**
     * On a network error only a toast is shown and the callback is not called, so nothing is
     * registered.
     */
    public static void queryBind(final Context context, final Callback callback) {
        CommonApiRequest.getDefault().hasVisitor(context, new HttpRequestListener() {
            @Override
            public <T> void onResponse(RequestResult<T> result) {
                // A false result means there is no visitor account, so there is nothing to bind.
                if (!result.isResult()) {
                    callback.onResult(false);
                    return;
                }
                // The dialog cannot be cancelled, so only one of its two buttons answers the
                // callback.
                new CommonDialog.Builder(context)
                        .setMessage(WrapStringUtil.getString("ej_msg_bind_visitor"))
                        .setNegativeButton(WrapStringUtil.getString("ej_text_bind_visitor_no"),
                                view -> callback.onResult(false))
                        .setPositiveButton(WrapStringUtil.getString("ej_text_bind_visitor_yes"),
                                view -> callback.onResult(true))
                        .setCancelable(false)
                        .build()
                        .show();
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(context, message);
            }
        });
    }
}
