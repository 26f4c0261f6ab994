package com.galrelor.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.WindowManager;

/**
 * 基础对话框：onCreate 设置 getLayoutId 的布局，并应用设定的宽高
 */
public abstract class BaseDialog extends Dialog {

    private int mWidth;
    private int mHeight;

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable,
                         @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public abstract int getLayoutId();

    /**
     * Subclasses find their views after this super call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Setting the content lays out a floating window as wrap-content, so the size is applied
        // afterwards. Zero or less keeps that size.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (mWidth > 0) {
            lp.width = mWidth;
        }
        if (mHeight > 0) {
            lp.height = mHeight;
        }
        getWindow().setAttributes(lp);
    }

    /**
     * In pixels; call before the dialog is created.
     */
    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }
}
