package com.galrelor.widget;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;

/**
 * 加载中对话框：转圈和可选的提示文字
 */
public class CommonProgressDialog extends BaseDialog {

    private String mMessage;

    public CommonProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getLayoutId() {
        return ResIdUtil.getLayoutId(getContext(), "ej_view_progress_dialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a message only the spinner shows.
        if (!TextUtils.isEmpty(mMessage)) {
            TextView messageTv = ResUtil.getView(this, "ej_progress_dialog_msg_tv");
            messageTv.setText(mMessage);
            messageTv.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public static class Builder {

        private CommonProgressDialog mDialog;

        public Builder(Context context) {
            mDialog = new CommonProgressDialog(context, ResIdUtil.getStyleId(context, "EjThemeGeneralDialog"));
        }

        /**
         * Read when the dialog is created, so set it before create().
         */
        public Builder setMessage(String message) {
            mDialog.setMessage(message);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mDialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        /**
         * Builds without showing. As in the other dialogs, create() runs onCreate only from
         * Lollipop on; before that it runs at show().
         */
        public CommonProgressDialog create() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialog.create();
            }
            return mDialog;
        }
    }
}
