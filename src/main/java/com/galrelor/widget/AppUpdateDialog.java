/*
 * Shows an update notice whose body is a web page loaded into a WebView, with a positive button
 * and an optional negative button. The setters and the Builder only store settings; onCreate
 * applies them, so they must be set before the dialog is created or first shown. Either button
 * dismisses the dialog and then passes the click to its listener, if one is set. Constraint mode
 * hides the negative row, leaving only the positive choice.
 */
package com.galrelor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrelor.utils.ResIdUtil;

public class AppUpdateDialog extends BaseDialog implements View.OnClickListener {

    private WebView mContentWv;
    private ViewGroup mNegativeLayout;
    private TextView mNegativeTv;
    private TextView mPositiveTv;

    private View.OnClickListener mNegativeListener;
    private View.OnClickListener mPositiveListener;

    private boolean isConstraint;
    private String mContentUrl;

    public AppUpdateDialog(@NonNull Context context) {
        super(context);
    }

    public AppUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AppUpdateDialog(Context context, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public int getLayoutId() {
        return ResIdUtil.getLayoutId(getContext(), "ej_view_app_update_dialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The back key cannot close the dialog, so it closes only through its buttons.
        setCancelable(false);

        initView();
        initEvent();
        initData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        mContentWv = findViewById(ResIdUtil.getViewId(getContext(),
                "ej_app_update_content_wv"));
        mNegativeLayout = findViewById(ResIdUtil.getViewId(getContext(),
                "ej_app_update_negative_ll"));
        mNegativeTv = findViewById(ResIdUtil.getViewId(getContext(),
                "ej_app_update_negative_tv"));
        mPositiveTv = findViewById(ResIdUtil.getViewId(getContext(),
                "ej_app_update_positive_tv"));

        //设置自适应屏幕，两者合用
        mContentWv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mContentWv.getSettings().setUseWideViewPort(true);
        //设置是否支持js
        mContentWv.getSettings().setJavaScriptEnabled(true);
        // Color 0 is fully transparent, so the dialog's background shows behind the page.
        mContentWv.setBackgroundColor(0);
    }

    private void initEvent() {
        mNegativeTv.setOnClickListener(this);
        mPositiveTv.setOnClickListener(this);
    }

    private void initData() {
        // A null or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(mContentUrl)) {
            mContentWv.loadUrl(mContentUrl);
        }

        // Hides the whole negative row, so the positive action is the only one left.
        if (isConstraint) {
            mNegativeLayout.setVisibility(View.GONE);
        }
    }

    public void setConstraint(boolean constraint) {
        isConstraint = constraint;
    }

    public void setContentUrl(String contentUrl) {
        mContentUrl = contentUrl;
    }

    public void setNegativeListener(View.OnClickListener negativeListener) {
        mNegativeListener = negativeListener;
    }

    public void setPositiveListener(View.OnClickListener positiveListener) {
        mPositiveListener = positiveListener;
    }

    @Override
    public void onClick(View v) {
        // Each branch dismisses before calling its listener, so the listener runs with the dialog
        // already closing.
        if (v.getId() == ResIdUtil.getViewId(getContext(), "ej_app_update_negative_tv")) {
            dismiss();
            if (mNegativeListener != null) {
                mNegativeListener.onClick(v);
            }
        } else if (v.getId() == ResIdUtil.getViewId(getContext(), "ej_app_update_positive_tv")) {
            dismiss();
            if (mPositiveListener != null) {
                mPositiveListener.onClick(v);
            }
        }
    }

    /**
     * Builds the dialog with the EjThemeGeneralDialog style. Each setter writes straight into the
     * one dialog instance and returns the Builder for chaining.
     */
    public static class Builder {

        private AppUpdateDialog mDialog;

        public Builder(Context context) {
            mDialog = new AppUpdateDialog(context,
                    ResIdUtil.getStyleId(context, "EjThemeGeneralDialog"));
        }

        public AppUpdateDialog create() {

            // On API 21 and up, create() runs onCreate now, which applies the settings. Below
            // that, onCreate waits until show().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialog.create();
            }

            return mDialog;
        }

        /**
         * show() creates the dialog first if needed, so settings made before this call take
         * effect.
         */
        public AppUpdateDialog show() {
            mDialog.show();
            return mDialog;
        }

        public Builder setConstraint(boolean constraint) {
            mDialog.setConstraint(constraint);
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            mDialog.setContentUrl(contentUrl);
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener negativeListener) {
            mDialog.setNegativeListener(negativeListener);
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener positiveListener) {
            mDialog.setPositiveListener(positiveListener);
            return this;
        }

        public Builder setWidth(int width) {
            mDialog.setWidth(width);
            return this;
        }

    }

}
